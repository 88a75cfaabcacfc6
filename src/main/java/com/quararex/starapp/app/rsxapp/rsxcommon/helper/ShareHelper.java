package com.quararex.starapp.app.rsxapp.rsxcommon.helper;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Shares a page of the older version through Umeng social and reports the outcome to a
 * ShareListener: code 200 when shared, 40000 on an error or a cancel.
 */
public class ShareHelper {

	public interface ShareListener {
		void onShareStart();

		void onShareComplete(SHARE_MEDIA platform, int eCode, SocializeEntity socializeEntity);
	}

	public static void share(Activity activity, String title, String url, final ShareListener listener) {
		listener.onShareStart();
		new ShareAction(activity)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
				.withTitle(title).withText(title).withTargetUrl(url)
				.setCallback(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA platform) {
						listener.onShareComplete(platform, 200, new SocializeEntity());
					}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						listener.onShareComplete(platform, 40000, new SocializeEntity());
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						listener.onShareComplete(platform, 40000, new SocializeEntity());
					}
				}).open();
	}

	/** Shares the text and its address with no one told of the outcome; the settings' share. */
	public static void share(Activity activity, String title, UMSocialService socialService, String text, String url) {
		new ShareAction(activity)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
				.withTitle(title).withText(text).withTargetUrl(url).open();
	}
}
