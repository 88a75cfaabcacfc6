/*
 * Loads a bitmap for a URL by checking a memory cache, then a file cache, and only then
 * downloading on a pool of three threads. Every instance shares one static BitmapCache, memory
 * map, in-progress URL set and executor, so a cache directory set through any instance applies to
 * all of them. A cache hit calls the callback before the method returns. A download posts its
 * result through the instance's Handler, which runs the callback and then clears the URL from the
 * in-progress set.
 */
package com.base.android.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;

import com.base.android.common.util.Logger;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
	/**
	 * Holds URLs whose download is in flight. A request for one of these is dropped, and its
	 * callback is never called.
	 */
	private static HashSet<String> downloadingUrls = new HashSet<String>();
	/**
	 * This map is handed to BitmapCache, which fills it. Soft references let the collector reclaim
	 * bitmaps under memory pressure, after which lookups miss and the file cache or network is
	 * used.
	 */
	private static Map<String, SoftReference<Bitmap>> memoryCache = new HashMap<String, SoftReference<Bitmap>>();
	private static BitmapCache cache = new BitmapCache(memoryCache);
	private String TAG = "AsyncImageLoader";
	/**
	 * The Handler is bound to the Looper of the thread that constructs the loader, so download
	 * callbacks arrive on that thread.
	 */
	private Handler handler = new Handler();
	private static ExecutorService executor;

	/**
	 * Prefers the app's external Pictures directory and falls back to internal storage when
	 * getExternalFilesDir returns null. A null context leaves the shared cache directory
	 * unchanged. Any exception is printed and swallowed.
	 */
	public AsyncImageLoader(Context context) {
		initExecutor();
		try {
			if (context!= null) {
				File extDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
				String dir = extDir != null ? extDir.getAbsolutePath() : null;
				if(null==dir){
					dir = context.getFilesDir().getAbsolutePath();
				}
				setCacheDir(dir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 
	 * 是否开启文件缓存
	 * 
	 * @param fileCacheEnabled
	 */
	public void setFileCacheEnabled(boolean fileCacheEnabled) {
		cache.setFileCacheEnabled(fileCacheEnabled);
	}

	/***
	 * 
	 * 设置缓存的路径
	 * 
	 * @param dir
	 */
	public void setCacheDir(String dir) {
		Logger.debug("setCachedDir:dir:" + dir);
		cache.setCacheDir(dir);
	}

	/**
	 * A new pool is built only when none exists or the old one was shut down, so later
	 * constructions reuse the same three threads.
	 */
	public static void initExecutor() {
		if (executor == null || executor.isShutdown() || executor.isTerminated()) {
			executor = Executors.newFixedThreadPool(3);
		}
	}

	/**
	 * 
	 * 异步下载图片，并缓存在内存中
	 * 
	 * @param url
	 * @param callback
	 */
	public void loadImage(final String url, final ImageCallback callback) {
		Logger.debug("downloadImage---url:" + url);
		// Always asks for memory caching; whether a file is also written depends on
		// setFileCacheEnabled.
		downloadImage(url, true, callback);
	}

	/***
	 * 
	 * 异步下载图片
	 * 
	 * @param url
	 *            需要下载的图片
	 * @param cacheInMemory
	 *            是否需要缓存在内存中,若到文件缓存,请确保设置过{@link setCacheDir}和{@link
	 *            setFileCacheEnabled}
	 * @param callback
	 *            回调接口
	 */
	public void downloadImage(final String url, final boolean cacheInMemory, final ImageCallback callback) {
		Logger.info("downloadImage123:"+url);
		if (downloadingUrls.contains(url)) {
			Logger.info("###该图片正在下载，不能重复下载！");
			return;
		}
		// Lookups run memory first, then file. A file hit is not copied into memory, so the next
		// request decodes the file again.
		if (cache.getBitmapFromMemory(url) != null) {
			Bitmap bitmap = cache.getBitmapFromMemory(url);
			if (callback != null) {
				callback.onImageLoaded(bitmap, url);
			}
		} else if (cache.getBitmapFromFile(url) != null) {
			Bitmap bitmap = cache.getBitmapFromFile(url);
			if (callback != null) {
				callback.onImageLoaded(bitmap, url);
			}
		} else {
			Logger.debug( "从网络端下载图片下载图片:"+url);
			// The URL is marked before the task is submitted, so a repeat call made before the
			// task runs is already dropped.
			downloadingUrls.add(url);
			executor.submit(new Runnable() {
				public void run() {
					// downloadBitmap returns null on failure, and the callback still runs with
					// that null, so callbacks must handle it.
					final Bitmap bitmap = cache.downloadBitmap(url, cacheInMemory);
					Logger.debug("成功图片下载图片:"+url);
					handler.post(new Runnable() {
						public void run() {
							if (callback != null) {
								callback.onImageLoaded(bitmap, url);
							}
							downloadingUrls.remove(url);
						}
					});
				}
			});
		}
	}

	/***
	 * 
	 * 查看缓存中是否有该图片
	 * 
	 * @param url
	 * @return
	 */
	public boolean isCached(String url) {
		boolean result = false;
		Logger.warn("hasCacheBitmap--url:" + url);
		// A null or empty URL returns false before either cache is consulted.
		if (url == null || url.length() < 1)
			return false;
		if (cache.getBitmapFromMemory(url) != null) {
			Logger.warn("hasCacheBitmap--getBitmapFromMemory:true");
			result = true;
		} else if (cache.getBitmapFromFile(url) != null) {
			Logger.warn("hasCacheBitmap--getBitmapFromFile:true");
			result = true;
		}
		return result;
	}

	/**
	 * 
	 * 获取缓存中的图片
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getCachedBitmap(String url) {
		Bitmap result = null;
		if (url == null || url.length() < 1)
			return null;
		if (cache.getBitmapFromMemory(url) != null) {
			result = cache.getBitmapFromMemory(url);
		} else if (cache.getBitmapFromFile(url) != null) {
			result = cache.getBitmapFromFile(url);
		}
		return result;
	}

	/**
	 * Receives the bitmap, which may be null after a failed download, together with its URL, so
	 * one callback can serve several requests.
	 */
	public interface ImageCallback {
		public void onImageLoaded(Bitmap bitmap, String url);
	}
}
