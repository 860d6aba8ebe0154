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
    public void sendEmpty133() {
        sink.send(new VideoPausedMessage());
    }

    @Override
    public void sendEmpty134() {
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
    public void sendCommand139() {
        sink.send(new VideoFrozenMessage());
    }

    @Override
    public void sendCommand140() {
        sink.send(new VideoUnfrozenMessage());
    }

    @Override
    public void sendCommand141() {
        sink.send(new FlashlightOnMessage());
    }

    @Override
    public void sendCommand142() {
        sink.send(new FlashlightOffMessage());
    }

    @Override
    public void sendCommand143() {
        sink.send(new RecordingMutedMessage());
    }

    @Override
    public void sendCommand144() {
        sink.send(new RecordingUnmutedMessage());
    }

    @Override
    public void sendEmpty137() {
        sink.send(new AudioPlayoutStartedMessage());
    }

    @Override
    public void sendEmpty138() {
        sink.send(new AudioPlayoutStoppedMessage());
    }

    private static SerializableMessage toPacket(String value) {
        return new StringMessage(value);
    }

}
