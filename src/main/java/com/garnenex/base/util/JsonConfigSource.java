/*
 * Exposes a JSONObject as a config source whose lookups throw JSONException.
 */
package com.garnenex.base.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonConfigSource implements ConfigSource<JSONException> {
  private final JSONObject json;

  public JsonConfigSource(JSONObject json) {
    this.json = json;
  }

  @Override
  public boolean containsKey(String key) {
    return json.has(key);
  }

  @Override
  public int getInt(String key) throws JSONException {
    // org.json throws JSONException when the key is missing or the value cannot be coerced to an
    // int; a numeric string such as "42" is accepted.
    return json.getInt(key);
  }

  @Override
  public String getString(String key) throws JSONException {
    return json.getString(key);
  }
}
