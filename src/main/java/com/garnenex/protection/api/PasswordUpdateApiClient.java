/*
 * Sends the user object to the server as JSON in a PUT and reduces the outcome to a status code
 * instead of throwing.
 */
package com.garnenex.protection.api;

import android.content.Context;

import com.garnenex.api.ConsentApiClient;
import com.garnenex.base.data.model.User;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.JsonRequestBody;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;

import java.net.HttpURLConnection;

public final class PasswordUpdateApiClient extends ConsentApiClient implements UpdatePasswordApiClientProvider {
	
	public PasswordUpdateApiClient( Context context ) {
		super( context );
	}
	
	/**
	 * @return 0 on success, 1 if the server rejected the user, 2 on any other failure.
	 */
	public final @Status int updatePassword( User user ) {
		
		Path path = new Path( "user" );
		
		try {
			HttpResult<Void> result = put( path, new JsonRequestBody( user ), Auth.Default, ResultType.empty );
			
			if ( result.isSuccess() ) {
				return 0;
			}
			// Forbidden is the only failure status told apart; any other non-success status falls
			// through to the final return of 2.
			if ( result.code() == HttpURLConnection.HTTP_FORBIDDEN ) {
				return 1;
			}
		}
		catch ( ApiClient.Exception e ) {
			// Client exceptions are logged and swallowed, so callers never see them and only get
			// 2.
			CrashReporter.getInstance().logError( "Failed to update password", e );
			return 2;
		}
		
		return 2;
	}
	
}
