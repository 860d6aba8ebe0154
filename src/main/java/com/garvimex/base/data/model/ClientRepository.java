/*
 * Keeps the client's registration in a file-backed key-value store. That covers the API key, app
 * key, client id and group id written after a successful registration, plus a deactivation flag.
 * One FileKeyValueDao backs both the key store and the deactivation registry built in create.
 * Reading the client id doubles as a consistency check, because a missing id wipes the other
 * stored keys, and getClientInfo builds on that read.
 */
package com.garvimex.base.data.model;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garvimex.base.data.device.DeactivatedKeyRegistry;
import com.garvimex.base.data.device.DeactivatedKeyStore;
import com.garvimex.base.data.device.KeyValueStore;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.registration.data.model.RegistrationResponse;

import java.sql.SQLException;

public final class ClientRepository {

  public final DeactivatedKeyRegistry stateStore;

  public final AppInfo appInfo;

  private final KeyValueStore store;

  @VisibleForTesting
  private ClientRepository(KeyValueStore store, AppInfo appInfo, DeactivatedKeyRegistry stateStore){
    this.store = store;
    this.appInfo = appInfo;
    this.stateStore = stateStore;
  }

  public static synchronized ClientRepository create(Context context) {
    FileKeyValueDao dao = new FileKeyValueDao(context);
    return new ClientRepository(dao, AppInfo.fromContext(context), new DeactivatedKeyStore(dao));
  }


  /**
   * Stored as the text "true" or "false"; a failure is reported to the bug tracker and otherwise
   * ignored.
   */
  public final void putBoolean(String key, boolean value) {
    tryStore(key, String.valueOf(value), false);
  }

  public final boolean hasApiKey() {
    return this.store.contains(Keys.API_KEY) && StringUtils.notEmpty(getApiKey());
  }


  /**
   * Records the reason in the registry first, then drops the app key, sets the deactivated flag
   * and clears the remaining registration keys. The flag survives because clearKeys does not touch
   * it.
   */
  public final void deactivate(String reason){
    stateStore.deactivate(reason);
    store.remove(Keys.APP_KEY);
    putBoolean(Keys.CLIENT_DEACTIVATED, true);
    clearKeys();
  }
  /**
   * @throws IllegalArgumentException on storing empty keys
   */
  public final synchronized boolean saveRegistration(RegistrationResponse response, ClientInfo clientInfo) throws RuntimeException, SQLException {
    // Rejects incomplete input with false before anything is written, so the strict stores below
    // cannot throw for an empty key or value.
    if (response == null || StringUtils.isEmpty(response.apiKey) || StringUtils.isEmpty(clientInfo.appKey) || StringUtils.isEmpty(clientInfo.clientId)) {
      return false;
    }
    store(Keys.API_KEY, response.apiKey, false);
    store(Keys.APP_KEY, clientInfo.appKey, false);
    store(Keys.CLIENT_ID, clientInfo.clientId, false);
    // The group may be empty or null, which the relaxed store accepts. Any failure is reported
    // instead of thrown, leaving the other three keys saved.
    tryStore(Keys.GROUP_ID, response.group, true);
    return true;
  }

  /**
   * @return null if not present. Apikey otherwise
   */
  public final String getApiKey() {
    return this.store.getString(Keys.API_KEY);
  }

  /**
   * @return nothing if not present, in which case the stored keys are cleared
   */
  public final Maybe<String> getClientId(){
    String clientId = this.store.getString(Keys.CLIENT_ID);
    // An absent id is treated as an incomplete registration, so the API and app keys are removed
    // as a side effect of this read.
    if (clientId != null) {
      return Maybe.just(clientId);
    } else {
      clearKeys();
      return Maybe.nothing();
    }
  }

  /**
   * @return null if not present. App key otherwise
   */
  @Nullable
  public final String getAppKey() {
    return this.store.getString(Keys.APP_KEY);
  }

  private boolean tryStore(String key, String value, boolean trimValue) {
    try {
      store(key, value, trimValue);
      return true;
    } catch (Exception ex) {
      BugTracker.report("Unable to store key " + key, ex);
      return false;
    }
  }

  /**
   * Stores a value under the given key
   * @throws IllegalArgumentException on storing empty keys
   */
  private synchronized void store(final String key, final String value, final boolean trimValue) throws IllegalArgumentException {
    // trimValue only lifts the empty-value check; no trimming happens and the value is stored
    // exactly as given.
    if (StringUtils.isEmpty(key) || (!trimValue && StringUtils.isEmpty(value))) {
      throw new IllegalArgumentException("Invalid input: name or value can not be empty!");
    }
    this.store.putString(key, value);
  }

  public final Maybe<ClientInfo> getClientInfo() {
    Maybe<String> clientId = getClientId();
    if (clientId.hasValue()) {
      // The stored app key and client id are filled in alongside the app and device fields.
      return Maybe.just(ClientInfo.create(getAppKey(), appInfo, clientId.getValue()));
    }
    return Maybe.nothing();
  }

  private void clearKeys() {
    store.remove(ClientRepository.Keys.CLIENT_ID);
    store.remove(ClientRepository.Keys.API_KEY);
    store.remove(ClientRepository.Keys.APP_KEY);
  }

  public static class Keys {
    private Keys() {
    }

    private static final String API_KEY = "api_key";
    private static final String APP_KEY = "app_key";
    public static final String GROUP_ID = "group_id";
    public static final String CLIENT_ID = "client_id";
    public static final String CLIENT_DEACTIVATED = "client_deactivated";

  }
}
