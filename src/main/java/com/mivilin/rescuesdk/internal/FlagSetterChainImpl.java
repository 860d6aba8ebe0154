/*
 * Records which of audio and video were enabled through the fluent chain; both start false and,
 * once set, stay true since nothing clears them.
 */
package com.mivilin.rescuesdk.internal;

public class FlagSetterChainImpl implements FlagSetterChain {

    private boolean audio;
    private boolean video;

    @Override
    public FlagSetterChain enableAudio() {
        audio = true;
        return this;
    }

    @Override
    public FlagSetterChain enableVideo() {
        video = true;
        return this;
    }

    public boolean getAudio() {
        return audio;
    }

    public boolean getVideo() {
        return video;
    }
}
