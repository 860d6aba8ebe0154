package com.mivilin.rescuesdk.internal;

import java.nio.ByteBuffer;

public interface FrameHandler {
    void handleFrame(ByteBuffer content);
}
