package com.garnenex.api;

import android.content.Context;

import com.jalrorio.mediamagnet.MagnetDatabase;
import com.jalrorio.mediamagnet.MediaMagnet;
import com.jalrorio.mediamagnet.S3Backend;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The S3 service the backup plug-in stores in (it always picks AMAZON_S3), on this machine: s3proxy, served by
 * Maven (its jar from the pom's s3proxy.jar), with its filesystem store in target/s3. It runs in its own JVM, one
 * for the run, since its jar bundles newer versions of the app's libraries. Its bucket is the one the account
 * server's keys name; the plug-in's AWS-ENDPOINT setting points the S3 client at it.
 */
public final class LocalS3 {
    private static final File STORE = new File("target/s3");
    private static String endpoint;

    private LocalS3() { }

    /** Starts the service once, points the app's setting at it and returns the bucket's folder. */
    public static synchronized File start(Context context) throws Exception {
        if (endpoint == null) {
            int port;
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = free.getLocalPort();
            }
            new File(STORE, "local").mkdirs();
            File settings = new File(STORE, "s3proxy.properties");
            try (Writer out = new FileWriter(settings)) {
                out.write("s3proxy.endpoint=http://127.0.0.1:" + port + "\ns3proxy.authorization=none\ns3proxy.ignore-unknown-headers=true\n"
                        + "jclouds.provider=filesystem\n"
                        + "jclouds.filesystem.basedir=" + STORE.getAbsolutePath() + "\n");
            }
            final Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-jar",
                    System.getProperty("s3proxy.jar"), "--properties", settings.getPath())
                    .redirectErrorStream(true).redirectOutput(new File(STORE, "s3proxy.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            for (int i = 0; ; i++) {
                try (Socket up = new Socket("127.0.0.1", port)) {
                    break;
                } catch (java.io.IOException notYet) {
                    if (i == 300 || !server.isAlive()) {
                        throw notYet;
                    }
                    Thread.sleep(100);
                }
            }
            endpoint = "http://127.0.0.1:" + port;
        }
        MagnetDatabase db = MediaMagnet.getDatabaseInstance(context);
        MediaMagnet.PutKeyValue(db, S3Backend.AWS_ENDPOINT_KEY, endpoint);
        MediaMagnet.releaseDatabaseInstance(db);
        return new File(STORE, "local");
    }
}
