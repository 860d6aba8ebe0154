/*
 * Accepts or rejects a TLS session based on the server certificate's identity. verify pulls the
 * peer chain from an SSLSession, rejects an empty chain, and hands the chain to checkCertificates.
 * checkCertificates extracts the leaf's subject CN and asks isTrustedHost whether it ends in a dot
 * plus one of a fixed list of domains. Every outcome other than a match ends in
 * SSLPeerUnverifiedException, so a normal return from verify means acceptance.
 */
package com.mivilin.rescuesdk.internal;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.slf4j.Logger;

/**
 * Accepts a TLS peer only if the leaf certificate's subject CN ends in one of the trusted domains.
 */
public class CertificateHostVerifier {

    /**
     * Built once when the class loads and shared by every instance; isTrustedHost only reads it.
     */
    private static final List<String> trustedDomains = defaultTrustedDomains();

    private final Logger logger;

    public CertificateHostVerifier() {
        logger = InternalLoggerFactory.getLogger(getClass());
    }

    public void verify(SSLSession session) throws SSLPeerUnverifiedException {
        // getPeerCertificates itself throws SSLPeerUnverifiedException when the peer was not
        // authenticated, so that case propagates before the empty check.
        Certificate[] serverCerts = session.getPeerCertificates();
        if (serverCerts == null || serverCerts.length == 0) {
            throw new SSLPeerUnverifiedException("No server certificates found!");
        }
        checkCertificates(serverCerts);
    }

    /**
     * Checks only the leaf certificate of the chain. A trusted CN ends the
     * check.
     */
    private void checkCertificates(Certificate[] certificates) throws SSLPeerUnverifiedException {
        for (Certificate tempcert : new Certificate[] { certificates[0] }) {
            // The cast throws ClassCastException if the leaf is not an X.509 certificate.
            String subjectDN = ((X509Certificate) tempcert).getSubjectDN()
                    .getName();
            int cnPos = subjectDN.indexOf("CN=");
            if (cnPos != -1) {
                // The extracted text keeps the "CN=" prefix. Subject
                // "CN=app.support-vendor.example, O=Org" yields "CN=app.support-vendor.example",
                // which ends with ".support-vendor.example" and passes. A bare
                // "CN=support-vendor.example" does not pass, because the suffix includes the
                // leading dot.
                String cnString = subjectDN.substring(cnPos);
                int comma = cnString.indexOf(",");
                if (comma > 0) {
                    cnString = cnString.substring(0, comma);
                }
                logger.debug("SUBJECT CN: " + cnString);
                if (isTrustedHost(cnString)) {
                    logger.debug("Cert passed.");
                    return;
                }
            }
        }
        throw new SSLPeerUnverifiedException("Failed to find accepted server certificate!");
    }

    private static boolean isTrustedHost(String host) {
        for (String domain : trustedDomains) {
            if (host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> defaultTrustedDomains() {
        List<String> result = new ArrayList<String>();
        result.add("support-vendor.example");
        result.add("support-vendor-help.example");
        result.add("support-vendor-eu.example");
        result.add("support-vendor-help-eu.example");
        return result;
    }
}
