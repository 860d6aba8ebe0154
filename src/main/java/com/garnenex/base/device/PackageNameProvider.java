/*
 * Supplies the app and PDF viewer package names, and the nested factory builds the context-backed
 * implementation.
 */
package com.garnenex.base.device;

import android.content.Context;

public interface PackageNameProvider {

	String getPackageName();

	String getPdfViewerPackage();

	final class PackageNameProviderFactory {
		public static PackageNameProvider create(Context context) {
			return new ContextPackageName(context);
		}
	}
}
