package com.mivilin.rescuesdk.internal;

/**
 * Maps each control call to a single packet and sends it through the sink.
 */
public class RemoteControlCommands implements StringHandler, ControlCommands {

    private final PacketSink sink;

    public RemoteControlCommands(PacketSink sink) {
        this.sink = sink;
    }

    @Override
    public void sendVideoPaused() {
        sink.send(new VideoPausedMessage());
    }

    @Override
    public void sendVideoResumed() {
        sink.send(new VideoResumedMessage());
    }

    @Override
    public void sendIntPair(int first, int second) {
        sink.send(new IntPairMessage(first, second));
    }

    /**
     * The text is wrapped in a StringMessage and sent as one packet.
     */
    @Override
    public void handle(String value) {
        SerializableMessage packet = toPacket(value);
        sink.send(packet);
    }

    @Override
    public void sendVideoFrozen() {
        sink.send(new VideoFrozenMessage());
    }

    @Override
    public void sendVideoUnfrozen() {
        sink.send(new VideoUnfrozenMessage());
    }

    @Override
    public void sendFlashlightOn() {
        sink.send(new FlashlightOnMessage());
    }

    @Override
    public void sendFlashlightOff() {
        sink.send(new FlashlightOffMessage());
    }

    @Override
    public void sendRecordingMuted() {
        sink.send(new RecordingMutedMessage());
    }

    @Override
    public void sendRecordingUnmuted() {
        sink.send(new RecordingUnmutedMessage());
    }

    @Override
    public void sendAudioPlayoutStarted() {
        sink.send(new AudioPlayoutStartedMessage());
    }

    @Override
    public void sendAudioPlayoutStopped() {
        sink.send(new AudioPlayoutStoppedMessage());
    }

    private static SerializableMessage toPacket(String value) {
        return new StringMessage(value);
    }

}
