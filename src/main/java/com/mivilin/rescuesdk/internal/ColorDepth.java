/*
 * Output depths for which ConverterFactory selects a pixel converter.
 */
package com.mivilin.rescuesdk.internal;

public enum ColorDepth {
	GRAYSCALE4,
	GRAYSCALE8,
	RGB8,
	RGB15,
	RGB24
}
