/*
 * Captures the screen by mirroring the default display into an ImageReader through a virtual
 * display created on a MediaProjection. requestProjection comes first: when the projection is
 * granted, onProjectionReady stores it, reads the display density and builds the reader and
 * virtual display. Image callbacks on the main looper keep only the newest Image. createFrame
 * copies that Image into an int array under frameLock, and rebuilds the pipeline whenever the
 * rotation or quality level changes. start releases the reader, the virtual display and the
 * projection.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.inject.Inject;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;

/**
 * Captures screen frames through a {@link MediaProjection} backed virtual display.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenshotSource extends AbstractQualityAware implements ImageReader.OnImageAvailableListener {
    /**
     * The reader holds at most three images; acquiring beyond that makes acquireLatestImage throw
     * IllegalStateException, which onImageAvailable catches.
     */
    private static final int MAX_IMAGES = 3;
    private static final String VIRTUAL_DISPLAY_NAME = "com.mivilin.rescuesdk.devicescreenstreaming.ScreenCapture";

    private final Logger log = InternalLoggerFactory.getLogger(getClass());
    private final Display display;
    private final ProjectionRequestSender.ProjectionRequesterFactory projectionFactory;

    /**
     * Fair lock taken around use of imageReader, latestImage, imageReady and pixels by the
     * main-looper image callback and by frame readers; waiting threads get it in arrival order.
     */
    public final Lock frameLock = new ReentrantLock(true);

    private final Handler handler = new Handler(Looper.getMainLooper());

    private int densityDpi;
    private int rotation;

    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;

    private int width;
    private int height;
    private Image latestImage;
    private boolean imageReady;
    private int[] pixels;

    private CaptureSession.CaptureCallback stopListener;
    /**
     * Compared by reference in createFrame, so only the same QualityLevel instance counts as
     * unchanged.
     */
    private QualityLevel config = QualityLevel.defaultLevel();
    private MediaProjection.Callback projectionCallback;
    private QualityAware scaler;

    @Override
    public ScreenTransformer getTransformer() {
        return getScaler();
    }

    @Inject
    public ScreenshotSource(WindowManager windowManager, ProjectionRequestSender.ProjectionRequesterFactory projectionFactory) {
        super();
        scaler = new QualityAware();
        this.projectionFactory = projectionFactory;
        display = windowManager.getDefaultDisplay();
    }

    @Override
    public Frame createFrame(QualityLevel config) {
        int rotation = display.getRotation();
        // On the first call rotation starts at 0 and config at the default instance, so a default
        // config on an unrotated display skips the rebuild.
        if (rotation != this.rotation || config != this.config) {
            this.rotation = rotation;
            this.config = config;
            scaler.setSource(config);
            releaseResources();
            createVirtualDisplay();
            // Null tells the caller that no frame exists yet; the new reader must deliver an image
            // first.
            return null;
        } else {
            return readLatestFrame();
        }
    }

    @Override
    public Frame getLatestFrame() {
        return createFrame(QualityLevel.defaultLevel());
    }

    private void createVirtualDisplay() {
        Point size = new Point();
        display.getRealSize(size);
        // The real display size is scaled by the quality-aware scaler, so the reader and the
        // virtual display use the scaled width and height.
        Point point = scaler.mapPoint(size);
        width = point.x;
        height = point.y;

        imageReady = false;
        frameLock.lock();
        try {
            imageReader = ImageReader.newInstance(width, height, android.graphics.PixelFormat.RGBA_8888, MAX_IMAGES);
            imageReader.setOnImageAvailableListener(this, handler);
        } finally {
            frameLock.unlock();
        }
        // Needs the projection set by onProjectionReady. The virtual display renders into the
        // reader's surface, which triggers onImageAvailable.
        virtualDisplay = projection.createVirtualDisplay(VIRTUAL_DISPLAY_NAME,
                width, height, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.getSurface(), null, null);
    }

    private void releaseResources() {
        // Releasing the virtual display before closing the reader means nothing still renders into
        // a closed surface.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        frameLock.lock();
        try {
            try {
                if (latestImage != null) {
                    latestImage.close();
                    latestImage = null;
                }
            } catch (IllegalStateException e) {
                // ignored
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
        } finally {
            frameLock.unlock();
        }
    }

    private Frame readLatestFrame() {
        Frame result = null;
        frameLock.lock();

        try {
            if (imageReady) {
                imageReady = false;
                Image.Plane[] planes = latestImage.getPlanes();
                ByteBuffer data = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                // Rows may be wider than width pixels. With width 720, pixel stride 4 and row
                // stride 2944 bytes, rowPadding is 2944 - 2880 = 64 bytes, so 16 ints are skipped
                // after each row.
                int rowPadding = planes[0].getRowStride() - pixelStride * width;
                pixels = new int[width * height];
                IntBuffer intBuffer = data.asIntBuffer();
                for (int i = 0; i < height; i++) {
                    intBuffer.get(pixels, i * width, width);
                    int next = intBuffer.position() + rowPadding / 4;  // 4 bytes in a pixel
                    // After the last row the padding can reach past the buffer end, and setting a
                    // position beyond the limit throws, so the skip happens only while inside
                    // capacity.
                    if (next < intBuffer.capacity()) {
                        ((Buffer) intBuffer).position(next);
                    }
                }
                // The frame wraps the freshly allocated array; imageReady is already cleared, so
                // the same image is not copied twice.
                result = new Frame(width, height, pixels, 0);
            }
        } catch (Exception e) {
            log.debug("Exception in creating screnshot: {}", e.toString());
        } finally {
            frameLock.unlock();
        }
        return result;
    }

    @Override
    public PixelFormat getFrameSink() {
        return PixelFormat.RGBA32_LOWENDIAN;
    }

    @Override
    public void start() {
        // Unregistering the callback before stop means this projection stop does not reach
        // stopListener through onStop.
        releaseResources();
        if (projection != null) {
            if (projectionCallback != null) {
                projection.unregisterCallback(projectionCallback);
            }
            projection.stop();
            projection = null;
        }
        pixels = null;
    }

    @Override
    public void addCallback(CaptureSession.CaptureCallback callback) {
        this.stopListener = callback;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        if (reader != imageReader) {
            return; // callback from a reader that has since been replaced or released
        }

        // If a frame read holds the lock, the newest image is still acquired and closed so the
        // reader's three slots do not fill up.
        if (!frameLock.tryLock()) {
            try {
                Image image = reader.acquireLatestImage();
                if (image != null) {
                    image.close();
                }
            } catch (RuntimeException e) {
                // Ignore this exception
            }
            return; // the frame lock is busy, drop this image
        }
        try {
            Image image = reader.acquireLatestImage();
            if (image != null) {
                // The previous image is closed before being replaced, so this class holds only one
                // image at a time.
                if (latestImage != null) {
                    latestImage.close();
                    latestImage = null;
                }
                imageReady = true;
                latestImage = image;
            }
        } catch (IllegalStateException e) {
            log.error("acquireLatestImage() tried to acquire more than maxImages");
        } finally {
            frameLock.unlock();
        }
    }

    public PauseNotifierSource requestProjection() {
        return projectionFactory.createRequester(new ProjectionRequestSender.ProjectionListener() {
            @Override
            public void onProjectionGranted(MediaProjection projection) {
                onProjectionReady(projection);
            }
        });
    }

    private void onProjectionReady(MediaProjection projection) {
        this.projection = projection;
        projectionCallback = new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
                if (stopListener != null) {
                    stopListener.onReady();
                }
            }
        };
        // A null handler makes the projection callbacks run on the calling thread's looper.
        projection.registerCallback(projectionCallback, null);

        // display metrics
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        // Density is read before createVirtualDisplay, which passes it to the virtual display.
        densityDpi = metrics.densityDpi;
        createVirtualDisplay();
    }

    public QualityAware getScaler() {
        return scaler;
    }
}
