/*
 * Marker event with no fields, created by VideoQuality.HIGH.
 */
package com.mivilin.rescuesdk.internal;

public class HighQualityEvent extends VideoQualityEvent {}
