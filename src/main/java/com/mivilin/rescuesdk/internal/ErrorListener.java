/*
 * Listener handed a ResultCallback; ReconnectPolicy adds and removes these.
 */
package com.mivilin.rescuesdk.internal;

public interface ErrorListener {

	void onResult(ResultCallback result);

}
