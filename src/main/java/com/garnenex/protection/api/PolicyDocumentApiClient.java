/*
 * Fetches the device's policy document text from the server, returning null when the server has
 * none and throwing PolicyDocumentProvider.Exception for other failures.
 */
package com.garnenex.protection.api;

import android.content.Context;
import android.support.annotation.Nullable;

import com.garnenex.api.DeviceApiClient;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.protection.provider.PolicyDocumentProvider;

import java.net.HttpURLConnection;

public final class PolicyDocumentApiClient extends DeviceApiClient implements PolicyDocumentProvider {
	
	public PolicyDocumentApiClient( Context context ) {
		super( context );
	}
	
	@Nullable
	@Override
	public final String getDocument() throws PolicyDocumentProvider.Exception {
		
		Path path = new Path( "device/{device_id}/policy_documents" );
		
		try {
			// The body is requested as a wrapped String, not as a single object as the deductibles
			// call does.
			HttpResult<String> result = get( path, Auth.Default, ResultType.wrapped( String.class ) );
			if ( result.isSuccess() ) {
				return result.body();
			}
			else if ( result.code() == HttpURLConnection.HTTP_NOT_FOUND ) {
				return null;
			}
			else {
				HttpError error = result.error();
				
				// Other statuses throw with the server's message when one was parsed, otherwise a
				// fixed one; client exceptions are wrapped with their cause.
				if ( error != null ) {
					throw new PolicyDocumentProvider.Exception( error.getMessage() );
				}
				else {
					throw new PolicyDocumentProvider.Exception( "Error getting policy documents" );
				}
			}
		}
		catch ( ApiClient.Exception e ) {
			throw new PolicyDocumentProvider.Exception( e );
		}
	}
}
