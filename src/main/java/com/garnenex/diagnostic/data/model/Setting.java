/*
 * One metric record, either a setting or a diagnostic, that DBFlow stores as a row and Jackson
 * turns into JSON. Setting_Table maps its fields to columns, while the Jackson annotations decide
 * the JSON shape: the row id, the synced flag and the type stay local, createdAt is sent as
 * "timestamp" and sha1 as "app_id". Constructors fill the fields, and the static
 * makeDiagnosticMetric factories fix the type to the diagnostic value.
 */
package com.garnenex.diagnostic.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

import org.json.JSONObject;

/**
 * Unknown JSON properties are skipped on reading, and null fields are left out on writing, so a
 * record without extras sends no extras key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Setting extends BaseModel {

    /**
     * These match the column names used by Setting_Table.
     */
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_EXTRAS = "extras";
    public static final String COLUMN_CREATED_AT = "created_at";
    public static final String COLUMN_SYNCED = "synced";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_SHA1 = "sha1";

    /**
     * Values stored in the type field to tell the two kinds of record apart.
     */
    public static final String METRIC_TYPE_SETTING = "setting";
    public static final String METRIC_TYPE_DIAGNOSTIC = "diagnostic";

    /**
     * Row id. It stays 0 until Setting_Table.updateAutoIncrement copies in the id assigned on
     * insert.
     */
    @JsonIgnore
    private int id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("value")
    private String value;

    @JsonProperty("extras")
    private String extras;

    @JsonProperty("timestamp")
    private Date createdAt;

    /**
     * Local-only flag that is never serialized; Setting_Table stores it as 1 or 0.
     */
    @JsonIgnore
    private boolean synced = false;

    @JsonIgnore
    private String type;

    @JsonProperty("app_id")
    private String sha1;

    public Setting() {}

    /**
     * Leaves extras, createdAt, type and sha1 null, unlike the other value constructors, which all
     * end in the six-argument one.
     */
    public Setting(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public Setting(final String name, final String value, final String type, final String sha1) {
        // Stamps the current time and leaves extras null.
        this(name, value, null, new Date(System.currentTimeMillis()), type, sha1);
    }

    public Setting(final String name, final String value, final Date createdAt, final String type, final String sha1) {
        this(name, value, null, createdAt, type, sha1);
    }

    public Setting(final String name, final String value, final String extras, final String type, final String sha1) {
        this(name, value, extras, new Date(System.currentTimeMillis()), type, sha1);
    }

    public Setting(final String name, final String value, final String extras, final Date createdAt, final String type, final String sha1) {
        this.name = name;
        this.value = value;
        this.extras = extras;
        this.createdAt = createdAt;
        this.type = type;
        this.sha1 = sha1;
    }

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public String getName() { return name; }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setExtras(final String extras) {
        this.extras = extras;
    }

    /**
     * Stores the object's JSON text; a null argument throws NullPointerException.
     */
    public void setJsonExtras(final JSONObject jsonExtras) {
        this.extras = jsonExtras.toString();
    }

    public String getExtras() {
        return extras;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(final Date createdAt) {
        this.createdAt = createdAt;
    }

    public boolean getSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public String getType() { return type; }

    public void setType(final String type) {
        this.type = type;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(final String sha1) {
        this.sha1 = sha1;
    }

    /**
     * The parameters come in a different order from the six-argument constructor, with sha1 before
     * the timestamp. This call reorders them and sets the type to diagnostic.
     */
    public static Setting makeDiagnosticMetric(final String name, final String value, final String extras, final String sha1, final Date timestamp) {
        return new Setting(name, value, extras, timestamp, METRIC_TYPE_DIAGNOSTIC, sha1);
    }

    /**
     * This overload sets the type to METRIC_TYPE_DIAGNOSTIC and stamps the current time; extras
     * and sha1 stay null.
     */
    public static Setting makeDiagnosticMetric(final String name, final String value) {
        return new Setting(name, value, METRIC_TYPE_DIAGNOSTIC, null);
    }
}
