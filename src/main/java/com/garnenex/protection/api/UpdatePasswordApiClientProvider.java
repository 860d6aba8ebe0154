/*
 * Declares Status, a source-only annotation marking the integer results of updatePassword.
 */
package com.garnenex.protection.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface UpdatePasswordApiClientProvider {
	
	@Retention( RetentionPolicy.SOURCE )
	@interface Status {
	}
	
}
