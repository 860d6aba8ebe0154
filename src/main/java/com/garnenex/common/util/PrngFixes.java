package com.garnenex.common.util;

import android.os.Build;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.Provider;
import java.security.SecureRandomSpi;
import java.security.Security;

/**
 * Works around the weak seeding of SecureRandom on Android 4.1 to 4.3: the OpenSSL generator is
 * seeded from /dev/urandom, and a provider reading /dev/urandom is put first for SecureRandom.
 * Other versions are left as they are.
 */
public final class PrngFixes {

    private static final int JELLY_BEAN = 16;
    private static final int JELLY_BEAN_MR2 = 18;
    private static final File URANDOM = new File("/dev/urandom");

    private static boolean applied = false;

    private PrngFixes() {
    }

    public static synchronized void apply() {
        if (applied) {
            return;
        }
        if (Build.VERSION.SDK_INT >= JELLY_BEAN && Build.VERSION.SDK_INT <= JELLY_BEAN_MR2) {
            seedOpenSsl();
            installUrandomProvider();
        }
        applied = true;
    }

    private static void seedOpenSsl() {
        try {
            Class<?> nativeCrypto = Class.forName("org.apache.harmony.xnet.provider.jsse.NativeCrypto");
            Method seed = nativeCrypto.getMethod("RAND_seed", byte[].class);
            seed.invoke(null, (Object) readUrandom(1024));
            Method loadFile = nativeCrypto.getMethod("RAND_load_file", String.class, long.class);
            loadFile.invoke(null, URANDOM.getPath(), 1024L);
        } catch (Exception e) {
            throw new SecurityException("Failed to seed the OpenSSL PRNG", e);
        }
    }

    private static void installUrandomProvider() {
        Provider[] providers = Security.getProviders("SecureRandom.SHA1PRNG");
        if (providers == null || providers.length == 0 || !UrandomProvider.NAME.equals(providers[0].getName())) {
            Security.insertProviderAt(new UrandomProvider(), 1);
        }
    }

    private static byte[] readUrandom(int count) throws IOException {
        byte[] bytes = new byte[count];
        DataInputStream in = new DataInputStream(new FileInputStream(URANDOM));
        try {
            in.readFully(bytes);
        } finally {
            in.close();
        }
        return bytes;
    }

    private static final class UrandomProvider extends Provider {
        static final String NAME = "LinuxPRNG";

        UrandomProvider() {
            super(NAME, 1.0, "SecureRandom reading /dev/urandom");
            put("SecureRandom.SHA1PRNG", UrandomSpi.class.getName());
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }

    /**
     * Reads from and mixes seeds into /dev/urandom; one stream pair is shared by all instances.
     */
    public static final class UrandomSpi extends SecureRandomSpi {
        private static final Object lock = new Object();
        private static DataInputStream in;
        private static OutputStream out;

        @Override
        protected void engineSetSeed(byte[] seed) {
            try {
                synchronized (lock) {
                    if (out == null) {
                        out = new FileOutputStream(URANDOM);
                    }
                    out.write(seed);
                    out.flush();
                }
            } catch (IOException e) {
                // Seeds only add to the kernel's pool; a failed write leaves it as good as before.
            }
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            try {
                synchronized (lock) {
                    if (in == null) {
                        InputStream stream = new FileInputStream(URANDOM);
                        in = new DataInputStream(stream);
                    }
                    in.readFully(bytes);
                }
            } catch (IOException e) {
                throw new SecurityException("Failed to read from " + URANDOM, e);
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            byte[] seed = new byte[numBytes];
            engineNextBytes(seed);
            return seed;
        }
    }
}
