/*
 * Measures and empties the app's internal and external cache directories by walking their trees
 * recursively. getCacheSize adds the sizes of both trees and formats the total. clearCache also
 * drops the memory cache of Universal Image Loader when the loader has been set up.
 */
package com.teldatix.nn.util;

import android.content.Context;
import android.text.format.Formatter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 缓存大小与清除：应用的缓存目录（内部与外部），Universal Image Loader 的磁盘缓存默认就在这里。
 */
public class CacheUtils {

	/** 缓存占用的大小，如 "1.20 MB"。 */
	public static String getCacheSize(Context context) {
		long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
		return Formatter.formatFileSize(context, size);
	}

	/** 清除图片的内存缓存和缓存目录里的文件；目录都保留，图片的磁盘缓存随后照常写入。 */
	public static void clearCache(Context context) {
		// Checked first because the loader may not have been initialised at this point.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long sizeOf(File file) {
		// A null directory, which getExternalCacheDir returns when external storage is
		// unavailable, counts as 0. Example: a file of 1000 bytes next to a folder holding 24
		// bytes gives 1024.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		// Only files are deleted; each directory is walked and then left in place.
		File[] children = dir == null ? null : dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					deleteContents(child);
				} else {
					child.delete();
				}
			}
		}
	}
}
