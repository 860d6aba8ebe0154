package com.garvimex.diagnostic.data.snapshot;

import com.garvimex.diagnostic.data.model.Setting;

/**
 * Interface which should be implemented by the several types of
 * data that can be obtained from the device.
 */
public interface SnapshotSource {

  /**
   * Take a snapshot of the source data.
   */
  void takeSnapshot();

  /**
   * Load settings that are configured to this snapshot source.
   */
  void configure(Setting setting) throws SnapshotException;
}
