/*
 * Drives local audio sending and playout on one media session from incoming stream flags. Calls
 * pass through a playout-notifying wrapper, then a mute-tracking wrapper, then the given session.
 * Turning sending on registers a debounced listener and announces audio availability; turning it
 * off stops audio and playout and withdraws both. onSessionChanged must run first, as it supplies
 * the command listener and the audio capability.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.mivilin.mediaclientlibjava.MediaSession;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.streaming.audio.event.AudioStreamingAvailableEvent;
import com.mivilin.rescuesdk.api.streaming.audio.event.AudioStreamingUnavailableEvent;

import java.util.Set;

public class AudioStreamController implements StreamController, StreamListener {

    private final EventDispatcher eventDispatcher;
    private final ListenerRegistry listenerRegistry;
    private final DebouncedListener debouncer;

    private MediaSession mediaSession;
    private ControlCommands listener;
    private StreamFlags flags;

    private boolean audioCapable;

    @Inject
    public AudioStreamController(EventDispatcher eventDispatcher, CallStateChecker callStateChecker,
                                 ListenerRegistry listenerRegistry,
                                 CallStreamingAdapter streamingAdapter,
                                 @Assisted MediaSession session) {
        this.eventDispatcher = eventDispatcher;
        this.listenerRegistry = listenerRegistry;
        debouncer = new DebouncedListener(callStateChecker, this);

        // Order matters: the muting wrapper sits innermost, so its duplicate-call filtering
        // decides whether PlayoutNotifyingSession sees a true result and notifies the streaming
        // adapter.
        session = new MutingMediaSession(session, eventDispatcher);
        mediaSession = new PlayoutNotifyingSession(session, streamingAdapter);

        flags = defaultFlags();
    }

    @Override
    public void onSessionChanged(ControlCommands listener, Set<CapabilityFlag> flags) {
        this.listener = listener;

        // Without AUDIO_STREAM every later apply call is ignored; the reset lets the next
        // onStarted pass the debouncer again.
        audioCapable = flags.contains(CapabilityFlag.AUDIO_STREAM);
        debouncer.reset();
    }

    @Override
    public void apply(StreamFlags newFlags) {
        // flagsChanged looks only at sending and playout, so a change to any other flag is neither
        // acted on nor stored.
        if (audioCapable && flagsChanged(newFlags)) {
            applyFlags(newFlags);
        }
    }

    private void applyFlags(StreamFlags newFlags) {
        // Both sides are copies, so later edits by the caller to newFlags cannot change the stored
        // state. Example: sending false to true starts the stream; true to true with playout
        // flipped only refreshes sending.
        StreamFlags oldFlags = flags.copy();
        flags = newFlags.copy();

        if (flags.getSending() && !oldFlags.getSending()) startAudioStream();
        if (!flags.getSending() && oldFlags.getSending()) stopAudioStream();

        if (flags.getSending() && oldFlags.getSending()) {
            refreshAudio();
        }
    }

    private void refreshAudio() {
        syncAudioSending();
    }

    private void stopAudioStream() {
        mediaSession.stopLocalStreamSending(true, false);
        // Skips the sending check on purpose, because flags already say not sending by the time
        // this runs.
        forceStopPlayout();
        listenerRegistry.removeListener(debouncer);
        eventDispatcher.dispatch(new AudioStreamingUnavailableEvent());
    }

    private void startAudioStream() {
        listenerRegistry.addListener(debouncer);
        eventDispatcher.dispatch(new AudioStreamingAvailableEvent());
    }

    private void startPlayoutIfEnabled() {
        if (flags.getSending() && mediaSession.startPlayout()) {
            listener.sendAudioPlayoutStarted();
        }
    }

    private void stopPlayoutIfActive() {
        if (flags.getSending() && mediaSession.stopPlayout()) {
            listener.sendAudioPlayoutStopped();
        }
    }

    private void forceStopPlayout() {
        if (mediaSession.stopPlayout()) {
            listener.sendAudioPlayoutStopped();
        }
        debouncer.reset();
    }

    private void stopAudioSending() {
        mediaSession.stopLocalStreamSending(true, false);
    }

    private void startAudioSending() {
        mediaSession.startLocalStreamSending(true, false);
    }

    /**
     * Playout true mutes local audio sending and false resumes it; for example playout turning on
     * while sending stays on stops sending.
     */
    private void syncAudioSending() {
        if (flags.getPlayout()) {
            stopAudioSending();
        } else {
            startAudioSending();
        }
    }

    @Override
    public void onStopped() {
        stopPlayoutIfActive();
        stopAudioSending();
    }

    @Override
    public void onStarted() {
        startPlayoutIfEnabled();
        if (flags.getSending()) {
            syncAudioSending();
        }
    }

    private boolean flagsChanged(StreamFlags newFlags) {
        return flags.getSending() != newFlags.getSending() || flags.getPlayout() != newFlags.getPlayout();
    }

    private static StreamFlags defaultFlags() {
        StreamFlags flags = new StreamFlags();
        flags.setSending(false);
        flags.setPlayout(false);
        return flags;
    }
}
