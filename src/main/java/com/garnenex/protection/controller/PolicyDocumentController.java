/*
 * Fetches policy document data from the provider in the background and downloads the document into
 * one fixed file under a "policy" folder of the app cache directory. getDocumentFile gives the
 * path used for downloads and creates the folder if needed. deleteDocument removes that same file.
 */
package com.garnenex.protection.controller;

import android.content.Context;
import android.os.AsyncTask;

import com.garnenex.api.FileDownloader;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ControllerAction;
import com.garnenex.protection.api.PolicyDocumentApiClient;
import com.garnenex.protection.provider.PolicyDocumentProvider;

import java.io.File;
import java.util.concurrent.Callable;

public final class PolicyDocumentController {

    private static final String POLICY_DOCUMENTS_FILE = "policy_documents.pdf";

    private final PolicyDocumentProvider documentProvider;
    private final File cacheDirectory;

    private PolicyDocumentController(
            final PolicyDocumentProvider documentProvider,
            final File cacheDirectory) {
        this.documentProvider = documentProvider;
        this.cacheDirectory = cacheDirectory;
    }

    public static PolicyDocumentController create(final Context context) {
        return new PolicyDocumentController(
                new PolicyDocumentApiClient(context),
                new File(context.getCacheDir(), "policy"));
    }

    public AsyncTask<?, ?, ?> fetchPolicyDocument(final Callback<String> callback) {
        return ControllerAction.create(String.class, new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The provider's string reaches the callback through whenFinished once the task
                // completes.
                return documentProvider.getDocument();
            }
        }).whenFinished(callback).execute();
    }

    public void downloadPolicyDocument(final String url, final Callback<Void> callback) {
        // Resolves the target file first, which creates the folder, so the downloader writes into
        // an existing directory.
        FileDownloader.downloadFile(url, getDocumentFile(), callback);
    }

    public File getDocumentFile() {
        if (!cacheDirectory.exists()) {
            // mkdir creates only this last folder level; the parent cache directory is expected to
            // exist already.
            cacheDirectory.mkdir();
        }
        return new File(cacheDirectory, POLICY_DOCUMENTS_FILE);
    }

    public void deleteDocument() {
        // Built directly rather than through getDocumentFile, so deleting never creates the
        // folder.
        final File file = new File(cacheDirectory, POLICY_DOCUMENTS_FILE);
        if (file.exists()) {
            try {
                file.delete();
            } catch (SecurityException e) {
                // The file is left in place when it may not be deleted
            }
        }
    }
}
