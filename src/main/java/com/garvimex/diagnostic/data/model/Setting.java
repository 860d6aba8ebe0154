/*
 * Row type for one named value with its creation date, type tag and app id. SettingAdapter stores
 * it and SettingSerializer writes it to JSON. The adapter reads and sets the package-private id,
 * extras and synced directly.
 */
package com.garvimex.diagnostic.data.model;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.garnenex.common.api.CustomObjectMapper;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class Setting extends BaseModel {
    int id;

    public String name;
    public String value;

    String extras;

    public Date createdAt;

    boolean synced = false;

    public String type;

    public String appId;

    public Setting() {

    }

    private Setting(String name, String value, Date createdAt, String type, String appId) {
        this.name = name;
        this.value = value;
        this.extras = null;
        this.createdAt = createdAt;
        this.type = type;
        this.appId = appId;
    }

    /**
     * Fixes type to "diagnostic" and leaves id 0, extras null and synced false until the row is
     * saved.
     */
    public static Setting create(String name, String value, String appId, Date createdAt) {
        return new Setting(name, value, createdAt, "diagnostic", appId);
    }

    /**
     * Registers SettingSerializer for Setting on the mapper from CustomObjectMapper.getDefault and
     * returns that mapper.
     */
    public static ObjectMapper createObjectMapper() {
        ObjectMapper objectMapper = CustomObjectMapper.getDefault();
        SimpleModule simpleModule = new SimpleModule(Setting.class.getSimpleName());
        SettingSerializer serializer = new SettingSerializer();
        simpleModule.addSerializer(Setting.class, serializer);
        objectMapper.registerModule(simpleModule);
        return objectMapper;
    }
}
