/*
 * Shared Universal Image Loader display settings for covers, albums and avatars. Every option set
 * uses a single placeholder drawable for an empty URI, a failed load and the loading state. Each
 * set caches on disk, scales to the target view exactly, decodes as RGB_565, respects EXIF
 * orientation, and fades the image in over 300 ms. All sets except the avatar set also cache in
 * memory. The sets differ only in their placeholder and, for avatars, in memory caching, so some
 * are exact duplicates kept under separate names.
 */
package com.teldatix.nn.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;

public class ImageOptions {
	/**
	 * RGB_565 takes two bytes per pixel instead of the four of ARGB_8888 and drops alpha. That
	 * halves bitmap memory, but transparent images lose their transparency.
	 */
	public static final DisplayImageOptions defaultCoverOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.default_cover_small).showImageOnFail(R.drawable.default_cover_small)
	.showImageOnLoading(R.drawable.default_cover_small).resetViewBeforeLoading(false).cacheOnDisk(true).cacheInMemory(true)
	.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
	/**
	 * Has the same settings as defaultCoverOptions, including the small cover placeholder.
	 */
	public static final DisplayImageOptions smallCoverOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.default_cover_small).showImageOnFail(R.drawable.default_cover_small)
	.showImageOnLoading(R.drawable.default_cover_small).resetViewBeforeLoading(false).cacheOnDisk(true).cacheInMemory(true)
	.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
	/**
	 * Same settings as the cover sets, but with the album cover placeholder.
	 */
	public static final DisplayImageOptions albumCoverOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.default_album_cover).showImageOnFail(R.drawable.default_album_cover)
	.showImageOnLoading(R.drawable.default_album_cover).resetViewBeforeLoading(false).cacheOnDisk(true).cacheInMemory(true)
	.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
	/**
	 * Unlike the other chains, this one has no .cacheInMemory(true) after .resetViewBeforeLoading(false).
	 */
	public static final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).showImageOnLoading(R.drawable.default_avatar).resetViewBeforeLoading(false)
	.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
	/**
	 * Same settings as albumCoverOptions.
	 */
	public static final DisplayImageOptions albumOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.default_album_cover).showImageOnFail(R.drawable.default_album_cover)
	.showImageOnLoading(R.drawable.default_album_cover).resetViewBeforeLoading(false).cacheOnDisk(true).cacheInMemory(true)
	.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
}
