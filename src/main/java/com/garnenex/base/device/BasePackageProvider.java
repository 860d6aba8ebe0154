/*
 * Fixes the PDF viewer package so subclasses supply only getPackageName.
 */
package com.garnenex.base.device;

public abstract class BasePackageProvider implements PackageNameProvider {

	@Override public final String getPdfViewerPackage() {
		return "com.google.android.apps.pdfviewer";
	}
}
