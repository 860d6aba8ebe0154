package com.mivilin.rescuesdk.internal;

/**
 * Pairs a Runnable with the tags stored for it.
 */
public class RunnableWithTags {
	private Runnable callback;
	private String[] tags;

	public RunnableWithTags(Runnable callback, String... tags) {
		this.callback = callback;
		this.tags = tags;
	}

	/**
	 * Returns the internal array itself, not a copy.
	 */
	public String[] getTags() {
		return tags;
	}

	public Runnable getCallback() {
		return callback;
	}
}
