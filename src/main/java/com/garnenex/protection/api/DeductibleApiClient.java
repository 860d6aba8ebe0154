/*
 * Fetches the device's deductibles from the server and turns every failure into a
 * DeductibleProvider.Exception, so callers handle one exception type.
 */
package com.garnenex.protection.api;

import android.content.Context;

import com.garnenex.api.DeviceApiClient;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.protection.model.Deductibles;
import com.garnenex.protection.provider.DeductibleProvider;

public final class DeductibleApiClient extends DeviceApiClient implements DeductibleProvider {
	
	public DeductibleApiClient( Context context ) {
		super( context );
	}
	
	@Override
	public final Deductibles getDeductibles() throws DeductibleProvider.Exception {
		
		Path path = new Path( "device/{device_id}/my_deductibles" );
		
		try {
			HttpResult<Deductibles> result = get( path, Auth.Default, ResultType.single( Deductibles.class ) );
			
			// Only a success status yields a value; unlike the policy clients, a not-found status
			// is treated as an error here.
			if ( result.isSuccess() ) {
				return result.body();
			}
			else {
				HttpError error = result.error();
				
				// The server's error message is used when one was parsed, otherwise a fixed
				// message.
				if ( error != null ) {
					throw new DeductibleProvider.Exception( error.getMessage() );
				}
				else {
					throw new DeductibleProvider.Exception( "Error getting individual deductibles" );
				}
			}
		}
		catch ( ApiClient.Exception e ) {
			// Exceptions raised by the client keep their cause by being wrapped.
			throw new DeductibleProvider.Exception( e );
		}
		
	}
}
