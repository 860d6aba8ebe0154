/*
 * Marker event with no fields, created by VideoQuality.MEDIUM.
 */
package com.mivilin.rescuesdk.internal;

public class MediumQualityEvent extends VideoQualityEvent {}
