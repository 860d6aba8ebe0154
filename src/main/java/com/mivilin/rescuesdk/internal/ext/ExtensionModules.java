package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.Module;

/**
 * An interface that represents the modules that together handle a certain client extension functionality
 */
public interface ExtensionModules {
  /**
   * A module that binds the extension into the {@link Extensions} map.
   */
  public Module getPrimaryModule();

  /**
   * A module that adds further bindings the extension needs.
   */
  public Module getSecondaryModule();
}
