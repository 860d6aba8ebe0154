package com.garnenex.base.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garnenex.base.data.dao.ClientFeatureDao;

/**
 * One feature flag row of the core database, keyed by its name. A feature is on when the server
 * (md_enabled) and the user (user_enabled) both have it on; override_server keeps the client's
 * value against the server's.
 */
@DatabaseTable(daoClass = ClientFeatureDao.class, tableName = "client_features")
public class ClientFeature
{
    @DatabaseField(columnName = "name", id = true)
    public String name;

    @DatabaseField(columnName = "md_enabled")
    public boolean mdEnabled;

    @DatabaseField(columnName = "user_enabled")
    public boolean userEnabled;

    @DatabaseField(columnName = "override_server")
    public boolean overrideServer;

    /**
     * ORMLite needs a no-arg constructor
     */
    public ClientFeature() {
    }

    /**
     * A feature the server turns on or off; the user's choice starts on. A null value counts as
     * off.
     */
    public ClientFeature(String name, Boolean mdEnabled) {
        this(name, mdEnabled != null && mdEnabled, true, false);
    }

    public ClientFeature(String name, boolean mdEnabled, boolean overrideServer) {
        this(name, mdEnabled, true, overrideServer);
    }

    public ClientFeature(String name, boolean mdEnabled, boolean userEnabled, boolean overrideServer) {
        this.name = name;
        this.mdEnabled = mdEnabled;
        this.userEnabled = userEnabled;
        this.overrideServer = overrideServer;
    }

    /**
     * Features are the same when their names are, so a list of stored features can have the
     * defined ones removed by name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClientFeature)) {
            return false;
        }
        return name != null ? name.equals(((ClientFeature) o).name) : ((ClientFeature) o).name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name + "(md=" + mdEnabled + ", user=" + userEnabled + ", override=" + overrideServer + ")";
    }
}
