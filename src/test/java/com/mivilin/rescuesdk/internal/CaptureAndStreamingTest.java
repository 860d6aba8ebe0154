package com.mivilin.rescuesdk.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.mivilin.mediaclientlibjava.Resolution;
import com.mivilin.mediaclientlibjava.ToggleFlashResult;
import com.mivilin.rescuesdk.api.event.Event;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.internal.ext.CameraStreamingExtensionImpl;
import com.mivilin.rescuesdk.internal.ext.StreamingController;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.zip.Inflater;

import belsaTro.Drawing;
import belsaTro.DrawingCompleted;
import belsaTro.Line;
import belsaTro.Message;
import belsaTro.Payload;
import belsaTro.Point;
import belsaTro.Rect;
import belsaTro.Shape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screen capture loop's diff and encoding, the technician's quality choice, the camera resolution
 * choice, the state reports a camera stream sends back, audio sending and playout, and area tracking
 * over the native tracker's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureAndStreamingTest {

    /** A capture session that hands out the frames it is given, one per call. */
    static class FrameQueue extends AbstractQualityAware {
        final List<Frame> frames = new ArrayList<>();

        @Override
        public Frame createFrame(QualityLevel quality) {
            return frames.isEmpty() ? null : frames.remove(0);
        }

        @Override
        public Frame getLatestFrame() {
            return createFrame(QualityLevel.defaultLevel());
        }

        @Override
        public void start() {
        }

        @Override
        public PixelFormat getFrameSink() {
            return PixelFormat.RGBA32_LOWENDIAN;
        }

        @Override
        public void addCallback(CaptureSession.CaptureCallback callback) {
        }
    }

    @Test
    public void screenCapturerSendsOnlyChangedFrames() {
        int[] pixels = new int[8 * 4];
        Arrays.fill(pixels, 0xff336699);
        FrameQueue session = new FrameQueue();
        session.frames.add(new Frame(8, 4, pixels.clone(), 0));
        session.frames.add(new Frame(8, 4, pixels.clone(), 0));
        List<SerializableMessage> config = new ArrayList<>();
        List<SerializableMessage> frames = new ArrayList<>();

        ScreenCapturer capturer = new ScreenCapturer();
        assertTrue(capturer.capture(session));
        capturer.encodeFrame(config::add, frames::add);
        assertEquals(1, config.size());
        assertTrue(config.get(0) instanceof ConfigMessage);
        assertEquals(2, frames.size());
        assertTrue(frames.get(0) instanceof FrameMessage);
        assertTrue(frames.get(1) instanceof CompressedFrameMessage);

        // The same picture again has no changed row.
        assertFalse(capturer.capture(session));
        // No frame at all is no capture either.
        assertFalse(capturer.capture(session));
    }

    @Test
    public void noisyFrameOfOddWidthIsSentWhole() throws Exception {
        // Each noisy row of 151 pixels takes 153 bytes, so the first chunk nearly fills the
        // capturer's buffer and deflates to more bytes than it holds.
        int[] pixels = new int[151 * 3500];
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextInt();
        }
        FrameQueue session = new FrameQueue();
        session.frames.add(new Frame(151, 3500, pixels, 0));
        List<SerializableMessage> frames = new ArrayList<>();

        ScreenCapturer capturer = new ScreenCapturer();
        assertTrue(capturer.capture(session));
        capturer.encodeFrame(message -> { }, frames::add);

        int rows = 0;
        for (SerializableMessage message : frames.subList(1, frames.size())) {
            byte[] data = message.serialize();
            byte[] raw = new byte[ByteCodec.readInt(data, 12)];
            Inflater inflater = new Inflater();
            inflater.setInput(data, CompressedFrameMessage.HEADER_LENGTH, data.length - CompressedFrameMessage.HEADER_LENGTH);
            assertEquals(raw.length, inflater.inflate(raw));
            assertTrue(inflater.finished());
            rows += raw.length / 153;
        }
        assertEquals(3500, rows);
    }

    @Test
    public void technicianQualityChoiceSetsTheFormatOfTheNextFrames() {
        ScreenCapturer capturer = new ScreenCapturer();
        QualityCommandHandler commands = new QualityCommandHandler(capturer);

        assertTrue(commands.handle(new IntPacket(25)));
        assertEquals(3, frameFormat(capturer));
        assertTrue(commands.handle(new IntPacket(31)));
        assertEquals(1, frameFormat(capturer));
        assertTrue(commands.handle(new IntPacket(27)));
        assertEquals(4, frameFormat(capturer));
        assertFalse(commands.handle(new IntPacket(99)));
        assertTrue(commands.handle(new IntPacket(42)));
        assertEquals(5, frameFormat(capturer));
    }

    private static int frameFormat(ScreenCapturer capturer) {
        int[] pixels = new int[8 * 4];
        Arrays.fill(pixels, 0xff336699);
        FrameQueue session = new FrameQueue();
        session.frames.add(new Frame(8, 4, pixels, 0));
        List<SerializableMessage> frames = new ArrayList<>();
        assertTrue(capturer.capture(session));
        capturer.encodeFrame(message -> { }, frames::add);
        return ((FrameMessage) frames.get(0)).getFormat();
    }

    @Test
    public void resolutionSelectorPicksTheFittingSizeNearestTheScreen() {
        ResolutionSelector selector = new ResolutionSelector(() -> 16f / 9f);
        List<Resolution> sizes = Arrays.<Resolution>asList(new SimpleResolution(1920, 1080),
                new SimpleResolution(1280, 722), new SimpleResolution(1280, 720),
                new SimpleResolution(640, 480), new SimpleResolution(352, 288));

        assertEquals(new SimpleResolution(1280, 720), selector.select(sizes));
        assertEquals(new SimpleResolution(352, 288), selector.select(sizes, new SimpleResolution(352, 288)));
        assertEquals(null, selector.select(sizes, new SimpleResolution(100, 100)));
    }

    @Test
    public void cameraStreamReportsItsVideoStateThroughTheSession() {
        List<String> calls = new ArrayList<>();
        MediaStreamingSession session = (MediaStreamingSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {MediaStreamingSession.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                });
        ConnectionParams states = new ConnectionParams() {
            @Override
            public String getSessionKey() {
                return "paused";
            }

            @Override
            public String getSessionId() {
                return "resumed";
            }

            @Override
            public String getClientId() {
                return "frozen";
            }

            @Override
            public String getToken() {
                return "unfrozen";
            }
        };
        VideoStateSender sender = new VideoStateSender(session, states);
        RemoteStreamingClient client = new RemoteStreamingClient(session, sender);

        client.pause();
        client.resume();
        sender.sendVideoFrozen();
        sender.sendVideoUnfrozen();
        sender.sendAudioPlayoutStarted();
        client.stop();
        client.pause();

        assertEquals(Arrays.asList("pauseVideo", "sendMessage paused", "resumeVideo", "sendMessage resumed",
                "sendMessage frozen", "sendMessage unfrozen"), calls);
    }

    @Test
    public void audioIsSentAndPlayedOutWhileTheTechnicianTurnsItOn() {
        List<String> calls = new ArrayList<>();
        List<String> events = new ArrayList<>();
        EventBusDispatcher bus = new EventBusDispatcher();
        bus.add(new Object() {
            @Subscribe
            public void onEvent(Event event) {
                events.add(event.getClass().getSimpleName());
            }
        });
        StreamingGate gate = recorder(StreamingGate.class, calls);
        AudioStreamController audio = new AudioStreamController(bus, () -> false,
                new RetryingNotifier(gate, Runnable::run, null, 0), new CallStreamingAdapter(gate),
                recorder(com.mivilin.mediaclientlibjava.MediaSession.class, calls));
        StreamController.StreamFlags on = new StreamController.StreamFlags();
        on.setSending(true);
        StreamController.StreamFlags off = new StreamController.StreamFlags();

        audio.onSessionChanged(recorder(ControlCommands.class, calls), EnumSet.noneOf(CapabilityFlag.class));
        audio.apply(on);
        assertEquals(Collections.emptyList(), calls);

        audio.onSessionChanged(recorder(ControlCommands.class, calls), EnumSet.of(CapabilityFlag.AUDIO_STREAM));
        audio.apply(on);
        audio.apply(off);
        assertEquals(Arrays.asList("request", "startPlayout", "addToggle", "isActive", "setEnabled",
                "sendAudioPlayoutStarted", "startLocalStreamSending", "start", "stopLocalStreamSending", "stopPlayout",
                "isActive", "setEnabled", "removeToggle", "sendAudioPlayoutStopped", "release", "stop"), calls);
        assertTrue(events.indexOf("AudioStreamingAvailableEvent") < events.indexOf("AudioStreamingUnavailableEvent"));
    }

    @Test
    public void cameraFlashTurnsTheTorchOnAndOff() {
        List<String> calls = new ArrayList<>();
        MediaStreamingSession session = recorder(MediaStreamingSession.class, calls);
        SharedResource<MediaStreamingSession> pipeline = new RefCountedResource<>(
                new RefCountedResource.ResourceProvider<MediaStreamingSession>() {
                    public void acquire(SharedResource.ResourceCallback<MediaStreamingSession> callback) {
                        callback.onResource(session);
                    }

                    public void dispose(MediaStreamingSession resource) {
                    }
                }, Runnable::run);
        pipeline.obtain(s -> { });
        CameraStreamingExtensionImpl extension = new CameraStreamingExtensionImpl(Runnable::run,
                new StreamingController(pipeline), null);
        extension.flashOn();
        extension.flashOff();
        assertEquals(Arrays.asList("turnFlashOn", "turnFlashOff"), calls);

        calls.clear();
        EventBusDispatcher bus = new EventBusDispatcher();
        com.mivilin.mediaclientlibjava.MediaSession media = (com.mivilin.mediaclientlibjava.MediaSession)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {com.mivilin.mediaclientlibjava.MediaSession.class},
                        (proxy, method, args) -> {
                            calls.add(method.getName() + " " + args[0]);
                            return ToggleFlashResult.RESULT_OK;
                        });
        CameraStreamingController camera = new CameraStreamingController(bus, Collections.singleton(
                new FlashlightController(bus, true, s -> new FlashlightHandlerImpl(bus, s), media)));
        camera.turnFlashOn();
        camera.turnFlashOff();
        assertEquals(Arrays.asList("toggleFlash true", "toggleFlash false"), calls);
    }

    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return method.getReturnType() == boolean.class
                    ? !method.getName().equals("isActive") : null;
        });
    }

    @Test
    public void completedLineDrawingIsLeftOutOfTheDrawnAndTrackedShapes() {
        List<String> calls = new ArrayList<>();
        ShapeFactory shapes = new DrawingShapeFactory();
        Point.Builder[] ends = {new Point.Builder().x(-0.5f).y(0.5f), new Point.Builder().x(0.5f).y(-0.5f)};
        Message line = new FlatBufferMessageFactory().createMessage(1, Payload.asPayload(new DrawingCompleted.Builder()
                .drawingId(7).drawing(new Drawing.Builder().shape(Shape.asShape(new Line.Builder().points(ends))))));
        Message rect = new FlatBufferMessageFactory().createMessage(2, Payload.asPayload(new DrawingCompleted.Builder()
                .drawingId(8).drawing(new Drawing.Builder().shape(Shape.asShape(new Rect.Builder().topLeft(ends[0]).bottomRight(ends[1]))))));

        for (Message message : Arrays.asList(line, rect)) {
            message.acceptPayloadVisitor(new DrawingVisitor(recorder(TrackingService.class, calls), shapes, message));
            message.acceptPayloadVisitor(new MessageVisitor(new DrawingUpdateDispatcher(recorder(ShapeSink.class, calls)), shapes, message));
        }

        assertEquals(Arrays.asList("addArea", "drawRect"), calls);
    }

    @Test
    public void drawingAreasFollowTheTrackedFrame() {
        CalibratedTrackingService service = new CalibratedTrackingService(
                new AreaTrackingService(new NativeTrackerBackend()), new MatrixInverter());
        service.addArea(3, new RectF(-0.5f, 0.5f, 0.5f, -0.5f));
        service.addArea(5, new RectF(0f, 0.5f, 0.5f, 0f));
        VideoFrames.Frame frame = new VideoFrames.Frame(64, 48, new int[] {64, 32, 32},
                new ByteBuffer[] {ByteBuffer.allocateDirect(4 * 64 * 48)});

        TrackedAreas areas = service.track(frame);

        assertEquals(2, service.getCount());
        assertEquals(2, areas.size());
        assertEquals(5, areas.get(5).getId());
        assertArrayEquals(Matrix3.IDENTITY, areas.get(3).getTransform().getValues(), 0f);

        service.removeArea(3);
        service.removeArea(5);
        assertEquals(0, service.getCount());
    }
}
