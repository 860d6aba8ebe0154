/*
 * Connects Android's AudioManager to the streaming gate. Callers request or release voice-call
 * audio focus, switch the audio mode for a call, turn the speakerphone on or off, and check
 * whether a wired headset is plugged in. Focus changes reported by the system go to every
 * registered StreamListener: gain calls onStarted and any kind of loss calls onStopped. Headset
 * plug broadcasts reach the registered StreamingToggles through an inner receiver. That receiver
 * is registered when the first toggle is added and unregistered when the last one is removed.
 */
package com.mivilin.rescuesdk.internal.streaming.audio;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.internal.StreamListener;
import com.mivilin.rescuesdk.internal.StreamingGate;
import com.mivilin.rescuesdk.internal.StreamingToggle;

import java.util.ArrayList;
import java.util.List;

public class AudioManagerAdapterImpl implements
    AudioManager.OnAudioFocusChangeListener, StreamingGate {

  private final Context context;
  private final AudioManager audioManager;
  private final List<StreamListener> focusListeners = new ArrayList<>();
  private final List<StreamingToggle> headsetListeners = new ArrayList<>();
  private final AudioUpdatesReceiver updatesReceiver = new AudioUpdatesReceiver();
  private IntentFilter headsetFilter;

  @Inject
  public AudioManagerAdapterImpl(Context context, AudioManager audioManager) {
    this.context = context;
    this.audioManager = audioManager;
    this.headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
  }

  @Override
  public boolean request(StreamListener streamListener) {
    // The listener is kept even when focus is not granted, so it still hears later focus changes
    // until it is released.
    focusListeners.add(streamListener);
    // Focus is requested for the voice-call stream with a lasting gain, and true means the system
    // granted the request.
    return audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL,
        AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
  }

  @Override
  public boolean release(StreamListener streamListener) {
    focusListeners.remove(streamListener);
    // Focus is abandoned for this adapter as a whole, even if other listeners are still
    // registered.
    return audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void start() {
    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
  }

  @Override
  public void stop() {
    audioManager.setMode(AudioManager.MODE_NORMAL);
  }

  @Override
  public void setEnabled(boolean on) {
    audioManager.setSpeakerphoneOn(on);
  }

  @Override
  public boolean isActive() {
    return audioManager.isWiredHeadsetOn();
  }

  @Override
  public void addToggle(StreamingToggle toggle) {
    // Registration happens only when the list goes from empty to one entry, so the receiver is
    // registered once however many toggles are added.
    if (headsetListeners.isEmpty()) {
      context.registerReceiver(updatesReceiver, headsetFilter);
    }
    headsetListeners.add(toggle);
  }

  @Override
  public void removeToggle(StreamingToggle toggle) {
    headsetListeners.remove(toggle);
    if (headsetListeners.isEmpty()) {
      try {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is swallowed here, for example when removeToggle is called with no toggle ever added.
        context.unregisterReceiver(updatesReceiver);
      } catch (IllegalArgumentException ignored) {}
    }
  }

  @Override
  public void onAudioFocusChange(int focusChange) {
    // Focus values other than the four listed are ignored.
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_GAIN:
        notifyFocusGained();
        break;
      case AudioManager.AUDIOFOCUS_LOSS:
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        notifyFocusLost();
        break;
    }
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void notifyFocusLost() {
    for (StreamListener listener : focusListeners) {
      listener.onStopped();
    }
  }

  private void notifyFocusGained() {
    for (StreamListener listener : focusListeners) {
      listener.onStarted();
    }
  }

  public class AudioUpdatesReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      switch (intent.getAction()) {
        case Intent.ACTION_HEADSET_PLUG:
          // A plugged-in headset disables every toggle and an unplugged one enables them all; the
          // state is read from AudioManager rather than from the intent's extras.
          if (audioManager.isWiredHeadsetOn()) {
            for (StreamingToggle toggle : headsetListeners) {
              toggle.disable();
            }
          } else {
            for (StreamingToggle toggle : headsetListeners) {
              toggle.enable();
            }
          }
      }
    }
  }
}
