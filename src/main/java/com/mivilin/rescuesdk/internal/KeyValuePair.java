package com.mivilin.rescuesdk.internal;

import java.io.Serializable;

/**
 * A key and value pair that can be serialized.
 */
public interface KeyValuePair extends Serializable {
	String getKey();
	String getValue();
}
