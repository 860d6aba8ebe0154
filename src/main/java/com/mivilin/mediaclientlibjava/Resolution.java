package com.mivilin.mediaclientlibjava;

/**
 * A video size in pixels. ResolutionSwigImpl keeps it in a native object, SimpleResolution in
 * plain fields; Resolution_GetInterfaceCPtr hands the native side its pointer (0 when there is
 * none).
 */
public interface Resolution {
  long getWidth();

  long getHeight();

  void setWidth(long width);

  void setHeight(long height);

  boolean equals(Resolution other);

  boolean nequals(Resolution other);

  boolean lessThan(Resolution other);

  long Resolution_GetInterfaceCPtr();
}
