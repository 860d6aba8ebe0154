/*
 * Contract for per-session stream controllers: each is told about session changes, then fed stream
 * flags, and is built for a media session by a factory. StreamFlags carries both requested states
 * (sending, rendering, flashlight, muted, recording, playout, paused) and controller bookkeeping
 * (audioLocal and videoLocal, whose setters are package-private).
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.MediaSession;

import java.util.Set;

public interface StreamController {

    void onSessionChanged(ControlCommands listener, Set<CapabilityFlag> flags);

    void apply(StreamFlags flags);

    /**
     * Every field is a boolean, so the shallow copy made by Object.clone is fully independent of
     * the source.
     */
    class StreamFlags implements Cloneable {

        private boolean sending;
        private boolean rendering;
        private boolean flashlight;
        private boolean muted;
        private boolean recording;

        /**
         * In FlashlightController, paused is written back with the flashlight's actual on state.
         */
        private boolean paused;

        private boolean playout;

        private boolean audioLocal;
        private boolean videoLocal;

        /**
         * Relies on Object.clone; since the class implements Cloneable, the catch branch is not
         * reached.
         */
        public StreamFlags copy() {
            try {
                return (StreamFlags) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Delegates to copy, which calls Object.clone directly, so the two do not recurse into
         * each other.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }

        public boolean getSending() {
            return sending;
        }

        public void setSending(boolean sending) {
            this.sending = sending;
        }

        public boolean getRendering() {
            return rendering;
        }

        public void setRendering(boolean rendering) {
            this.rendering = rendering;
        }

        public boolean getAudioLocal() {
            return audioLocal;
        }

        void setAudioLocal(boolean audioLocal) {
            this.audioLocal = audioLocal;
        }

        boolean getVideoLocal() {
            return videoLocal;
        }

        void setVideoLocal(boolean videoLocal) {
            this.videoLocal = videoLocal;
        }

        public boolean getFlashlight() {
            return flashlight;
        }

        public void setFlashlight(boolean flashlight) {
            this.flashlight = flashlight;
        }

        public boolean getMuted() {
            return muted;
        }

        public void setMuted(boolean muted) {
            this.muted = muted;
        }

        public boolean getRecording() {
            return recording;
        }

        public void setRecording(boolean recording) {
            this.recording = recording;
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }

        public void setPlayout(boolean playout) {
            this.playout = playout;
        }

        public boolean getPlayout() {
            return playout;
        }

        public boolean isPaused() {
            return paused;
        }
    }

    interface StreamControllerFactory {
        StreamController create(MediaSession session);
    }
}
