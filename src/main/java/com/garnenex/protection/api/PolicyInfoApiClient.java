/*
 * Fetches the device's policy details from the server, parsing them with a dedicated object
 * mapper, and maps not found to an empty value instead of an error.
 */
package com.garnenex.protection.api;

import android.content.Context;

import com.garnenex.api.ConsentApiClient;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.protection.model.PolicyInfo;
import com.garnenex.protection.provider.PolicyInfoJsonMapper;
import com.garnenex.protection.provider.PolicyInfoProvider;

import java.net.HttpURLConnection;

public final class PolicyInfoApiClient extends ConsentApiClient implements PolicyInfoProvider {
	
	public PolicyInfoApiClient( Context context ) {
		super( context );
	}
	
	@Override
	public final PolicyInfo getPolicyInfo() throws PolicyInfoProvider.Exception {
		
		Path path = new Path( "devices/{device_id}/policy" );
		
		try {
			// The mapper from PolicyInfoJsonMapper replaces the default one, so JSON field
			// handling for PolicyInfo is set there.
			HttpResult<PolicyInfo> result = get( path, Auth.Default,
					ResultType.single( PolicyInfo.class, PolicyInfoJsonMapper.createObjectMapper() ) );
			
			if ( result.isSuccess() ) {
				return result.body();
			}
			else if ( result.code() == HttpURLConnection.HTTP_NOT_FOUND ) {
				// Not found yields PolicyInfo.EMPTY instead of throwing, so callers can test for
				// that value to spot a device with no policy.
				return PolicyInfo.EMPTY;
			}
			else {
				HttpError error = result.error();
				
				// Any other status throws, with the server's message if one was parsed.
				if ( error != null ) {
					throw new PolicyInfoProvider.Exception( error.getMessage() );
				}
				else {
					throw new PolicyInfoProvider.Exception( "Error getting device policy info" );
				}
			}
		}
		catch ( ApiClient.Exception e ) {
			throw new PolicyInfoProvider.Exception( e );
		}
		
	}
	
}
