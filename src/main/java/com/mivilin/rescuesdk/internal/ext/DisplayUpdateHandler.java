/*
 * Implements drawing updates by looking up the current streaming controller through the injected
 * Provider on every call. It applies added shapes, erasures and point moves to that controller's
 * secondary channel.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.Provider;
import com.mivilin.rescuesdk.internal.DrawingUpdates;
import com.mivilin.rescuesdk.internal.DrawingShape;

/**
 * Forwards drawing updates to the secondary channel of the current {@link StreamingController}.
 */
public class DisplayUpdateHandler implements DrawingUpdates {

  private Provider<StreamingController>  provider;

  public DisplayUpdateHandler(Provider<StreamingController> provider) {
    this.provider = provider;
  }

  @Override
  public void addShapes(DrawingShape[] patterns) {
    for (DrawingShape pattern : patterns) {
      pattern.draw(provider.get().getSecondaryChannel());
    }
  }

  @Override
  public void removeDrawings(int[] removedPatterns) {
    for (int removedPattern : removedPatterns) {
      provider.get().getSecondaryChannel().eraseDrawing(removedPattern);
    }
  }

  @Override
  public void updatePoints(int[] movedPatterns, float[][] trans3) {
      // trans3 must have at least as many rows as movedPatterns; row i holds the new points for id
      // movedPatterns[i], and the provider is queried again on each iteration.
      for (int i = 0; i < movedPatterns.length; ++i) {
          provider.get().getSecondaryChannel().updatePoints(movedPatterns[i], trans3[i]);
      }
  }

}
