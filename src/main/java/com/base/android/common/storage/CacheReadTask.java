package com.base.android.common.storage;

import android.content.Context;

/**
 * Reads a cache entry (a private app file) in the background: FileReadTask under the cache's
 * names. SUCCESS with the text, or FAILURE with null when there is no such entry.
 */
public class CacheReadTask extends FileReadTask {

	public CacheReadTask(Context context, TaskCallback callback) {
		super(context, callback);
	}

	/** Call before execute: the entry's name and the id the callback gets back. */
	public CacheReadTask setQuery(String key, int requestId) {
		setTarget(key, requestId);
		return this;
	}
}
