/*
 * Holds one speed test measurement: network name and type, whether it ran on Wi-Fi, ping, download
 * and upload rates, and when it was created. It is a DBFlow model persisted by
 * SpeedTestResultTable, whose column names match the COLUMN_ constants. It can also be
 * Java-serialized, or read from JSON through Jackson, which ignores unknown JSON properties.
 * Equality and hashing cover every field, including the generated id and the creation time.
 */
package com.garvimex.tools.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpeedTestResult extends BaseModel implements Serializable {

    /**
     * Serialized streams written with a different value fail to deserialize, so change it whenever
     * the serialized fields change.
     */
    private static final long serialVersionUID = 2;
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NETWORK_NAME = "network_name";
    public static final String COLUMN_NETWORK_TYPE_NAME = "network_type_name";
    public static final String COLUMN_IS_WIFI = "isWiFi";
    /**
     * Column for pingMs; DOWNLOAD and UPLOAD likewise store the two Mbps fields.
     */
    public static final String COLUMN_PING = "ping";
    public static final String COLUMN_DOWNLOAD = "download";
    public static final String COLUMN_UPLOAD = "upload";
    public static final String COLUMN_CREATED_AT = "created_at";
    /**
     * Defaults to 0 until set, and SpeedTestResultTable treats an id of zero or below as a row
     * that is not yet stored.
     */
    private int id;
    private String networkName;
    private String networkTypeName;
    private boolean isWiFi;
    private int pingMs;
    private float downloadMbps;
    private float uploadMbps;
    private Date createdAt;

    /**
     * Stamps the creation time with the current clock, so a newly built result is already dated;
     * loading from a cursor overwrites it.
     */
    public SpeedTestResult() {
        createdAt = new Date();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkTypeName() {
        return networkTypeName;
    }

    public void setNetworkTypeName(String networkTypeName) {
        this.networkTypeName = networkTypeName;
    }

    public boolean isWiFi() {
        return isWiFi;
    }

    public void setWiFi(boolean WiFi) {
        isWiFi = WiFi;
    }

    public int getPingMs() {
        return pingMs;
    }

    public void setPingMs(int pingMs) {
        this.pingMs = pingMs;
    }

    public float getDownloadMbps() {
        return downloadMbps;
    }

    public void setDownloadMbps(float downloadMbps) {
        this.downloadMbps = downloadMbps;
    }

    public float getUploadMbps() {
        return uploadMbps;
    }

    public void setUploadMbps(float uploadMbps) {
        this.uploadMbps = uploadMbps;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SpeedTestResult)) return false;

        SpeedTestResult that = (SpeedTestResult) o;

        // Two results with the same measurements but different ids or creation times are unequal.
        if (id != that.id) return false;
        if (isWiFi != that.isWiFi) return false;
        if (pingMs != that.pingMs) return false;
        // Float.compare counts NaN as equal to NaN and tells 0.0f from -0.0f, unlike ==.
        if (Float.compare(that.downloadMbps, downloadMbps) != 0) return false;
        if (Float.compare(that.uploadMbps, uploadMbps) != 0) return false;
        if (networkName != null ? !networkName.equals(that.networkName) : that.networkName != null)
            return false;
        if (networkTypeName != null ? !networkTypeName.equals(that.networkTypeName) : that.networkTypeName != null)
            return false;
        return createdAt != null ? createdAt.equals(that.createdAt) : that.createdAt == null;

    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (networkName != null ? networkName.hashCode() : 0);
        result = 31 * result + (networkTypeName != null ? networkTypeName.hashCode() : 0);
        result = 31 * result + (isWiFi ? 1 : 0);
        result = 31 * result + pingMs;
        // Raw bits are zero only for +0.0f, which hashes to 0; -0.0f and NaN go through
        // floatToIntBits, which folds every NaN to one value, so hashCode stays consistent with
        // the Float.compare checks in equals.
        result = 31 * result + (Float.floatToRawIntBits(downloadMbps) != 0 ? Float.floatToIntBits(downloadMbps) : 0);
        result = 31 * result + (Float.floatToRawIntBits(uploadMbps) != 0 ? Float.floatToIntBits(uploadMbps) : 0);
        result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
        return result;
    }
}
