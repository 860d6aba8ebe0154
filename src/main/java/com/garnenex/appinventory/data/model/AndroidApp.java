package com.garnenex.appinventory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garnenex.appinventory.data.AppInventoryDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Unknown JSON properties are ignored, so new server fields do not break parsing. Each field maps
 * to both a table column and a JSON property.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(database = AppInventoryDatabase.class, name = AndroidApp.TABLE_NAME)
public class AndroidApp extends BaseModel {
	/**
	 * Also used by RecreateTablesMigration to build the drop statement, so renaming it changes
	 * which table gets dropped.
	 */
	public static final String TABLE_NAME = "android_app";

	/**
	 * The id field is the only column without a matching JSON name, because it is excluded from
	 * JSON.
	 */
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_PACKAGE_NAME = "package_name";
	public static final String COLUMN_DISPLAY_NAME = "display_name";
	public static final String COLUMN_INSTALLER_PACKAGE_NAME = "installer_package_name";
	public static final String COLUMN_CONFIDENCE_HASH = "confidence_hash";
	public static final String COLUMN_NEEDS_UPLOAD = "needs_upload";
	/**
	 * This column name differs from its field name and has no JSON counterpart; changing it needs
	 * a migration.
	 */
	public static final String COLUMN_NEEDS_ID = "identify";
	public static final String COLUMN_SYSTEM = "system_app";
	public static final String COLUMN_CLASSIFICATION = "classification";
	public static final String COLUMN_INSTALL_TIME = "install_time";
	public static final String COLUMN_MONTHLY_MOBILE_DATA_TOTAL = "monthly_mobile_data_total";
	public static final String COLUMN_MONTHLY_MOBILE_DATA_MIN = "monthly_mobile_data_min";
	public static final String COLUMN_MONTHLY_MOBILE_DATA_MAX = "monthly_mobile_data_max";
	public static final String COLUMN_MONTHLY_MOBILE_DATA_AVERAGE = "monthly_mobile_data_average";
	public static final String COLUMN_MONTHLY_WIFI_DATA_TOTAL = "monthly_wifi_data_total";
	public static final String COLUMN_MONTHLY_WIFI_DATA_MIN = "monthly_wifi_data_min";
	public static final String COLUMN_MONTHLY_WIFI_DATA_MAX = "monthly_wifi_data_max";
	public static final String COLUMN_MONTHLY_WIFI_DATA_AVERAGE = "monthly_wifi_data_average";

	public static final String JSON_PACKAGE_NAME = "package_name";
	public static final String JSON_DISPLAY_NAME = "display_name";
	public static final String JSON_INSTALLER_PACKAGE_NAME = "installer_package_name";
	public static final String JSON_CONFIDENCE_HASH = "confidence_hash";
	/**
	 * Read through setTransmitPackage into the needs_upload column, so the JSON name differs from
	 * the column name.
	 */
	public static final String JSON_NEEDS_UPLOAD = "upload";
	public static final String JSON_SYSTEM = "system_app";
	/**
	 * Classification is ignored on the field itself but written by setClassification, so it is
	 * read from JSON and never written to it.
	 */
	public static final String JSON_CLASSIFICATION = "classification";
	public static final String JSON_INSTALL_TIME = "install_time";
	public static final String JSON_MONTHLY_MOBILE_DATA_TOTAL = "monthly_mobile_data_total";
	public static final String JSON_MONTHLY_MOBILE_DATA_MIN = "monthly_mobile_data_min";
	public static final String JSON_MONTHLY_MOBILE_DATA_MAX = "monthly_mobile_data_max";
	public static final String JSON_MONTHLY_MOBILE_DATA_AVERAGE = "monthly_mobile_data_average";
	public static final String JSON_MONTHLY_WIFI_DATA_TOTAL = "monthly_wifi_data_total";
	public static final String JSON_MONTHLY_WIFI_DATA_MIN = "monthly_wifi_data_min";
	public static final String JSON_MONTHLY_WIFI_DATA_MAX = "monthly_wifi_data_max";
	public static final String JSON_MONTHLY_WIFI_DATA_AVERAGE = "monthly_wifi_data_average";

	/**
	 * The local ID of the app, 0 if it doesn't exist locally
	 */
	@JsonIgnore
	@PrimaryKey(autoincrement = true, rowId = true)
	public int id;
	/**
	 * The package name as known by the Android platform
	 */
	@JsonProperty(JSON_PACKAGE_NAME)
	@Column(name = COLUMN_PACKAGE_NAME)
	public String packageName;
	/**
	 * The display name as known by the Android platform
	 */
	@JsonProperty(JSON_DISPLAY_NAME)
	@Column(name = COLUMN_DISPLAY_NAME)
	public String displayName;
	/**
	 * The package name of the installer app, may be null if it cannot be determined.
	 */
	@JsonProperty(JSON_INSTALLER_PACKAGE_NAME)
	@Column(name = COLUMN_INSTALLER_PACKAGE_NAME)
	public String installerPackageName;
	/**
	 * Whether this app still needs to be identified.
	 */
	@JsonIgnore
	@Column(name = COLUMN_NEEDS_ID)
	public boolean identify = false;
	/**
	 * The classification for this app
	 */
	@JsonIgnore
	@Column(name = COLUMN_CLASSIFICATION)
	public String classification = "unknown";
	/**
	 * Flag to tell if we should transmit the package, read from the "upload" JSON property
	 */
	@JsonIgnore
	@Column(name = COLUMN_NEEDS_UPLOAD)
	public boolean transmitPackage = true;

	/**
	 * When this app was initially installed
	 */
	@JsonProperty(JSON_INSTALL_TIME)
	@Column(name = COLUMN_INSTALL_TIME)
	public long installTime;

	/**
	 * The total mobile data used in the past month
	 */
	@JsonProperty(JSON_MONTHLY_MOBILE_DATA_TOTAL)
	@Column(name = COLUMN_MONTHLY_MOBILE_DATA_TOTAL)
	public long monthlyMobileDataTotal;

	/**
	 * The minimum mobile data usage in the past month
	 */
	@JsonProperty(JSON_MONTHLY_MOBILE_DATA_MIN)
	@Column(name = COLUMN_MONTHLY_MOBILE_DATA_MIN)
	public long monthlyMobileDataMin;

	/**
	 * The maximum mobile data usage in the past month
	 */
	@JsonProperty(JSON_MONTHLY_MOBILE_DATA_MAX)
	@Column(name = COLUMN_MONTHLY_MOBILE_DATA_MAX)
	public long monthlyMobileDataMax;

	/**
	 * The average mobile data usage in the past month
	 */
	@JsonProperty(JSON_MONTHLY_MOBILE_DATA_AVERAGE)
	@Column(name = COLUMN_MONTHLY_MOBILE_DATA_AVERAGE)
	public long monthlyMobileDataAverage;

	/**
	 * The total wifi data used in the past month
	 */
	@JsonProperty(JSON_MONTHLY_WIFI_DATA_TOTAL)
	@Column(name = COLUMN_MONTHLY_WIFI_DATA_TOTAL)
	public long monthlyWifiDataTotal;

	/**
	 * The minimum wifi data usage in the past month
	 */
	@JsonProperty(JSON_MONTHLY_WIFI_DATA_MIN)
	@Column(name = COLUMN_MONTHLY_WIFI_DATA_MIN)
	public long monthlyWifiDataMin;

	/**
	 * The maximum wifi data usage in the past month
	 */
	@JsonProperty(JSON_MONTHLY_WIFI_DATA_MAX)
	@Column(name = COLUMN_MONTHLY_WIFI_DATA_MAX)
	public long monthlyWifiDataMax;

	/**
	 * The average wifi data usage in the past month
	 */
	@JsonProperty(JSON_MONTHLY_WIFI_DATA_AVERAGE)
	@Column(name = COLUMN_MONTHLY_WIFI_DATA_AVERAGE)
	public long monthlyWifiDataAverage;

	/**
	 * If the app is a system app or not
	 */
	@JsonProperty(JSON_SYSTEM)
	@Column(name = COLUMN_SYSTEM)
	public boolean systemApp;
	/**
	 * The fingerprint hash of this app
	 */
	@JsonProperty(JSON_CONFIDENCE_HASH)
	@Column(name = COLUMN_CONFIDENCE_HASH)
	public String confidenceHash;

	/**
	 * Jackson calls this setter when reading JSON, because the field itself is marked JsonIgnore.
	 * Parsing never overwrites the stored "unknown" default unless classification is present.
	 */
	@JsonProperty(JSON_CLASSIFICATION)
	public void setClassification(String classification) {
		this.classification = classification;
	}

	/**
	 * Maps the "upload" property onto transmitPackage. When the property is absent, the default of
	 * true stays.
	 */
	@JsonProperty(JSON_NEEDS_UPLOAD)
	public void setTransmitPackage(boolean transmitPackage) {
		this.transmitPackage = transmitPackage;
	}
}
