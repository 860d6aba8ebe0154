/*
 * Pairs ExtensionMapModule as the primary module with DeviceModule as the secondary module,
 * creating a new instance on each call.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.Module;

/**
 * A provider for extension modules.
 */
public class ExtensionModuleProvider implements ExtensionModules {

  @Override
  public Module getPrimaryModule() {
    return new ExtensionMapModule();
  }

  @Override
  public Module getSecondaryModule() {
    return new DeviceModule();
  }
}
