/*
 * Picks one resolution from a list for a given target; SessionProviderImpl passes it to
 * CaptureSelectorImpl.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.Resolution;

import java.util.List;

public interface TargetResolutionSelector extends BaseResolutionSelector {
  Resolution select(List<? extends Resolution> list, Resolution target);
}
