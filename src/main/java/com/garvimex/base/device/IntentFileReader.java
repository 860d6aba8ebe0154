/*
 * Persists an Intent to a file and restores it by way of an Android Parcel. writeIntent writes the
 * Intent into a Parcel and stores its marshalled bytes, and readIntent loads those bytes back,
 * unmarshalls them into a fresh Parcel and rebuilds the Intent with Intent.CREATOR. Read failures
 * are logged and reported as an empty Maybe, while write failures are only logged. Each method
 * obtains its own Parcel and recycles it in finally, so the only shared state is the logger.
 */
package com.garvimex.base.device;

import android.content.Intent;
import android.os.Parcel;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.IOUtil;
import com.garnenex.common.util.Maybe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class IntentFileReader implements IntentStorage {
    private LogHelper logger;

    private IntentFileReader(LogHelper logger) {
        this.logger = logger;
    }

    public IntentFileReader() {
        this(new LogHelper(IntentFileReader.class.getSimpleName()));
    }

    @Override
    public final Maybe<Intent> readIntent(File intentFile) {
        Parcel parcel = Parcel.obtain();

        parcel.setDataPosition(0);

        final int bufferSize = 4096;
        FileInputStream fis = null;
        FileChannel fc = null;

        try {
            fis = new FileInputStream(intentFile);
            fc = fis.getChannel();
            // The whole file is buffered at the size the channel reports when opened, then filled
            // in 4096-byte chunks; a 10000-byte file is copied as 4096, 4096 and then 1808 bytes.
            byte[] dataArray = new byte[(int) fc.size()];
            ByteBuffer bf = ByteBuffer.allocate(bufferSize);
            int bytesRead = 0, destOffset = 0;
            while ((bytesRead = fc.read(bf)) != -1) {
                bf.flip();
                bf.get(dataArray, destOffset, bytesRead);
                destOffset += bytesRead;
                bf.clear();
            }
            bf.clear();

            parcel.unmarshall(dataArray, 0, dataArray.length);

            logger.info("Successfully read intent from disk");

            // unmarshall leaves the position at the end of the data, so it is rewound before the
            // Intent is recreated from the start.
            parcel.setDataPosition(0);
            return Maybe.just(Intent.CREATOR.createFromParcel(parcel));
        } catch (FileNotFoundException fnEx) {
            logger.error("File for Intent " + intentFile + " Does not exist", fnEx);
            return Maybe.nothing();
        } catch (IOException ioEx) {
            logger.error("Unable to read Intent from " + intentFile, ioEx);
            return Maybe.nothing();
        } finally {
            IOUtil.closeQuietly(fc);
            IOUtil.closeQuietly(fis);
            parcel.recycle();
        }
    }

    @Override
    public final void writeIntent(Intent intent , File intentFile) {

        Parcel parcel = Parcel.obtain();

        parcel.setDataPosition(0);

        intent.writeToParcel(parcel, 0);

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(intentFile);
            // The bytes from marshall are exactly what readIntent feeds to unmarshall, so the two
            // methods must keep the same raw format.
            fos.write(parcel.marshall());
            logger.info("Successfully wrote intent to disk");

        } catch (FileNotFoundException fnEx) {

            logger.error("Unable to create or open " + intentFile.getName() + " for storing the intent", fnEx);

        } catch (IOException ioEx) {

            logger.error("Error writing intent to " + intentFile.getName(), ioEx);

        } finally {

            parcel.recycle();
            IOUtil.closeQuietly(fos);

        }
    }
}
