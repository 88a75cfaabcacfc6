/*
 * Stand-in for Umeng social's ShareAction, which no registry serves. There is no share platform
 * here: a share is kept in memory (records: platform and content) and reported to the listener as
 * done, on the main thread. open() shows the share board as a plain list of the platforms; picking
 * one shares the content given for it, backing out of it reports the share cancelled. Only the members the app calls.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {

	/** Shares made, one line each: platform, title, text, target URL, image. */
	public static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

	private final Activity activity;
	private SHARE_MEDIA platform;
	private ShareContent content = new ShareContent();
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private ShareContent[] contentList = new ShareContent[0];
	private UMShareListener listener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public ShareAction withText(String text) {
		content.mText = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		content.mTitle = title;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		content.mTargetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		content.mMedia = image;
		return this;
	}

	/** The platforms that open() offers, in order. */
	public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
		displayList = platforms;
		return this;
	}

	/** The content for each platform of the display list, by position; the last serves the rest. */
	public ShareAction setContentList(ShareContent... contents) {
		contentList = contents;
		return this;
	}

	public void share() {
		final SHARE_MEDIA sharedTo = platform;
		records.add(sharedTo + "\t" + content);
		if (listener != null) {
			final UMShareListener target = listener;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					target.onResult(sharedTo);
				}
			});
		}
	}

	public void open() {
		String[] names = new String[displayList.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = displayList[i].name();
		}
		new AlertDialog.Builder(activity)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						platform = displayList[which];
						if (contentList.length > 0) {
							content = contentList[Math.min(which, contentList.length - 1)];
						}
						share();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (listener != null) {
							listener.onCancel(platform);
						}
					}
				})
				.show();
	}
}
