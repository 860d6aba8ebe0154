package com.mivilin.rescuesdk.internal;

import java.io.Serializable;

/**
 * A key and value pair that can be serialized.
 */
public interface NamedValue2 extends Serializable {
	String getKey();
	String getValue();
}
