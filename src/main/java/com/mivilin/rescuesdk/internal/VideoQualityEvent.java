/*
 * Abstract base class for the low, medium and high video-quality events.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;

public abstract class VideoQualityEvent extends Event {}
