/*
 * Fluent setter chain that switches audio and video on, each call returning the chain.
 */
package com.mivilin.rescuesdk.internal;

public interface FlagSetterChain {

    FlagSetterChain enableAudio();

    FlagSetterChain enableVideo();
}
