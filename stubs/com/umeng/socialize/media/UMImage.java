/*
 * Stand-in for Umeng social's UMImage, which no registry serves: the image attached to a share, by
 * its address. Only the members the app calls.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return url;
	}
}
