/*
 * Marker event with no fields, created by VideoQuality.LOW.
 */
package com.mivilin.rescuesdk.internal;

public class LowQualityEvent extends VideoQualityEvent {}
