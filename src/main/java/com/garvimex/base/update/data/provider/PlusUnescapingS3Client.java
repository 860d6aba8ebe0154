/*
 * S3 client used for metric uploads; its one override lets the normal endpoint resolution run,
 * then rewrites the request's resource path.
 */
package com.garvimex.base.update.data.provider;

import com.amazonaws.Request;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;

import java.net.URI;

public class PlusUnescapingS3Client extends AmazonS3Client {

    public PlusUnescapingS3Client(AWSCredentials credentials) {
        super(credentials);
    }

    /**
     * Reverts the encoding of the "+" character in the resource path.
     */

    @Override
    public void resolveRequestEndpoint(Request<?> request, String bucketName, String key, URI endpoint) {
        super.resolveRequestEndpoint(request, bucketName, key, endpoint);
        // Runs after super so it sees the final encoded path; for example "a%2Bb.gz" becomes
        // "a+b.gz".
        request.setResourcePath(request.getResourcePath().replace("%2B", "+"));
    }
}
