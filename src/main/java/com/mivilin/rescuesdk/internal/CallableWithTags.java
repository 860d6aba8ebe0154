package com.mivilin.rescuesdk.internal;

import java.util.concurrent.Callable;

/**
 * Pairs a Callable with its tags; DeviceInfoRequestHandler gathers the tags as permissions to
 * request.
 */
public class CallableWithTags<T> {
	private Callable<T> callable;
	private String[] tags;

	public CallableWithTags(Callable<T> callable, String ... tags) {
		this.callable = callable;
		this.tags = tags;
	}

	public String[] getTags() {
		return tags;
	}

	public T call() throws Exception {
		return callable.call();
	}
}
