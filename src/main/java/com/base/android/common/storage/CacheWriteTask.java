package com.base.android.common.storage;

import android.content.Context;

/**
 * Writes a cache entry (a private app file) in the background, replacing the old one:
 * FileWriteTask under the cache's names.
 */
public class CacheWriteTask extends FileWriteTask {

	/** A null callback writes silently. */
	public CacheWriteTask(Context context, TaskCallback callback) {
		super(context, callback);
	}

	/** Call before execute. */
	public CacheWriteTask setEntry(String key, String content) {
		setParams(key, content);
		return this;
	}
}
