/*
 * Keeps client feature flags and answers yes/no questions about them. Each row has a name and the
 * md_enabled, user_enabled and override_server flags. persistFeatures upserts a feature list by
 * name, and on update it writes only md_enabled and override_server, so the user's choice in
 * user_enabled survives. The query methods return true when at least one row matches and false on
 * any error. userEnable and userDisable change only user_enabled on an existing row.
 */
package com.garnenex.base.data.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.helper.Logger;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.Maybe;

import java.sql.SQLException;
import java.util.List;

public class ClientFeatureDao extends BaseDaoImpl<ClientFeature, String> implements ClientFeatureStore {
    private static final Logger log = new Logger("ClientFeatureDao");

    public ClientFeatureDao(ConnectionSource connectionSource, Class<ClientFeature> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public void persistFeatures(List<ClientFeature> featureList) {
        try {
            for (ClientFeature feature : featureList) {
                // getFeatureByName yields nothing when the name is absent, duplicated or the query
                // fails; in each of these cases a create is attempted.
                Maybe<ClientFeature> existingCheck = getFeatureByName(feature.name);
                if (!existingCheck.hasValue()) {
                    this.create(feature);
                } else {
                    UpdateBuilder<ClientFeature, String> updateBuilder = this.updateBuilder();
                    // The column values add up on the same builder, and the second where() call
                    // sets the same name filter again, so one UPDATE sets both columns for that
                    // name.
                    updateBuilder.updateColumnValue("md_enabled", feature.mdEnabled)
                            .where()
                            .eq("name", feature.name);
                    updateBuilder.updateColumnValue("override_server", feature.overrideServer)
                            .where()
                            .eq("name", feature.name);
                    updateBuilder.update();
                }
            }
        } catch (SQLException e) {
            // A failure stops the loop, so features after the failing one are not persisted.
            CrashReporter.getInstance().logError("Unable to persist client features", e);
        }
    }

    /**
     * Checks only md_enabled; user_enabled is ignored here.
     */
    public boolean isMDEnabled(String featureName) {
        try {
            QueryBuilder<ClientFeature, String> queryBuilder = queryBuilder();
            queryBuilder.where()
                    .eq("name", featureName)
                    .and()
                    .eq("md_enabled", true);
            return !queryBuilder.query().isEmpty();
        } catch (Exception e) {
            CrashReporter.getInstance().logError("Could not verify feature mdEnabled", e);
            return false;
        }
    }

    /**
     * Checks only user_enabled; md_enabled is ignored here.
     */
    public boolean isUserEnabled(String featureName) {
        try {
            QueryBuilder<ClientFeature, String> queryBuilder = queryBuilder();
            queryBuilder.where()
                    .eq("name", featureName)
                    .and()
                    .eq("user_enabled", true);
            return !queryBuilder.query().isEmpty();
        } catch (Exception e) {
            CrashReporter.getInstance().logError("Could not verify feature userEnabled", e);
            return false;
        }
    }

    /**
     * String.matches needs the whole name to match the regex. With testIsEnabled false, returns
     * true at the first matching feature that has both flags set, else false. With testIsEnabled
     * true, returns false at the first matching feature missing either flag, and true only if at
     * least one feature matched and all matches were fully enabled. Example: a1 has both flags, a2
     * only md, regex "a.*": false-mode returns true at a1, true-mode returns false at a2.
     */
    public boolean isEnabledByRegex(String regex, boolean testIsEnabled) {
        List<ClientFeature> featuresList;
        try {
            featuresList = this.queryForAll();
        } catch (Exception e) {
            CrashReporter.getInstance().logError("There was an error querying enabled features", e);
            return false;
        }
        boolean isEnabled = false;
        for (ClientFeature feature : featuresList) {
            if (feature.name.matches(regex)) {
                if (feature.mdEnabled && feature.userEnabled) {
                    if (!testIsEnabled) {
                        return true;
                    }
                } else if (testIsEnabled) {
                    return false;
                }
                isEnabled = true;
            }
        }
        // When no name matched, isEnabled stays false, so both modes return false.
        return isEnabled && testIsEnabled;
    }

    /**
     * Both flags must be true, so a feature the server enables but the user turned off counts as
     * disabled.
     */
    @Override
    public boolean isEnabled(String featureName) {
        try {
            QueryBuilder<ClientFeature, String> queryBuilder = queryBuilder();
            queryBuilder.where()
                    .eq("name", featureName)
                    .and()
                    .eq("md_enabled", true)
                    .and()
                    .eq("user_enabled", true);
            return !queryBuilder.query().isEmpty();
        } catch (Exception e) {
            CrashReporter.getInstance().logError("Could not verify feature enabled", e);
            return false;
        }
    }

    /**
     * True when the server enables the feature but the user turned it off. Errors give false
     * without being logged.
     */
    public boolean isIgnored(String featureName) {
        try {
            QueryBuilder<ClientFeature, String> queryBuilder = queryBuilder();
            queryBuilder.where()
                    .eq("name", featureName)
                    .and()
                    .eq("md_enabled", true)
                    .and()
                    .eq("user_enabled", false);
            return !queryBuilder.query().isEmpty();
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Errors give false without being logged, so the server value is kept on failure.
     */
    @Override
    public boolean shouldOverrideServer(String featureName) {
        try {
            QueryBuilder<ClientFeature, String> queryBuilder = queryBuilder();
            queryBuilder.where()
                    .eq("name", featureName)
                    .and()
                    .eq("override_server", true);
            return !queryBuilder.query().isEmpty();
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Returns a value only when exactly one row has the name; zero rows, several rows or a query
     * error all give nothing.
     */
    public Maybe<ClientFeature> getFeatureByName(String featureName) {
        Maybe<ClientFeature> retVal = Maybe.nothing();
        try {
            List<ClientFeature> queryResult;
            queryResult = queryBuilder().where().eq("name", featureName).query();
            if (queryResult != null) {
                if (queryResult.size() == 1) {
                    retVal = Maybe.just(queryResult.get(0));
                }
            }
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("There was an error querying for client feature named" + featureName, e);
        }
        return retVal;
    }

    /**
     * A missing feature is a no-op. update writes the whole fetched object back with user_enabled
     * cleared.
     */
    public void userDisable(String featureName) {
        try {
            Maybe<ClientFeature> query = getFeatureByName(featureName);
            if (query.hasValue()) {
                query.getValue().userEnabled = false;
                this.update(query.getValue());
            }
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("Failed to update client feature", e);
        }
    }

    public void userEnable(String featureName) {
        try {
            Maybe<ClientFeature> query = getFeatureByName(featureName);
            if (query.hasValue()) {
                query.getValue().userEnabled = true;
                update(query.getValue());
            }
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("Failed to update client feature", e);
        }
    }
}
