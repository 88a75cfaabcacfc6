/*
 * Opens the Umeng share panel for an article and reports the outcome with a toast. share builds
 * several ShareContent variants from the same title, publication date, article URL and image, and
 * hands them to a ShareAction. The shared listener field receives the panel's result callback.
 * Toasts are shown on the activity given to the constructor, while the image and panel use the
 * activity passed to share, so the two can differ.
 */
package com.teldatix.nn.helper;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {

	/**
	 * Used only as the context for the result toasts.
	 */
	private Activity activity;
	public ShareHelper(Activity activity){
		this.activity = activity;
	}

    /**
     * One listener per helper instance, reused by every share call; each callback shows a short
     * toast for success, failure or cancellation.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            Toast.makeText(activity, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            Toast.makeText(activity, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
	
	/**
	 * imgUrl is wrapped in a single UMImage that every content variant shares.
	 */
	public void share(Activity activity,String title,String pubDate,String articleUrl,String imgUrl)
	{
		UMImage image = new UMImage(activity , imgUrl);
		// sb is the title followed by the date in corner brackets, e.g. title T and date D give
		// "T「D」".
		StringBuffer sb = new StringBuffer();
		sb.append(title);
		sb.append("「");
		sb.append(pubDate);
		sb.append("」");
		// sb2 is the same text with the article URL appended directly, e.g. "T「D」" followed by the
		// URL with no separator.
		StringBuffer sb2 = new StringBuffer();
		sb2.append(title);
		sb2.append("「");
		sb2.append(pubDate);
		sb2.append("」");
		sb2.append(articleUrl);
		
		// Base variant, with the date alone as body text; it is used for WeChat, QQ and Qzone.
		ShareContent shareContent = new ShareContent();
		shareContent.mTitle = title;
		shareContent.mTargetUrl = articleUrl;
		shareContent.mText = pubDate;
		shareContent.mMedia = image;
		
		// Used for WeChat Moments, where both title and text carry the bracketed title and date.
		ShareContent shareContent2 = new ShareContent();
		shareContent2.mTitle = sb.toString();
		shareContent2.mText = sb.toString();
		shareContent2.mTargetUrl = articleUrl;
		shareContent2.mMedia = image;
		
		// Used for Sina, with the bracketed title and date as text.
		ShareContent shareContent3 = new ShareContent();
		shareContent3.mTitle = title;
		shareContent3.mTargetUrl = articleUrl;
		shareContent3.mText = sb.toString();
		shareContent3.mMedia = image;
		
		// Used for Douban; it sets no target URL, so the link reaches the post only through sb2 in
		// the text.
		ShareContent shareContent4 = new ShareContent();
		shareContent4.mTitle = title;
		shareContent4.mText = sb2.toString();
		shareContent4.mMedia = image;

        // One content entry per platform, in the order of the display list
        new ShareAction(activity).setDisplayList(
                                                com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN,
                                                com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE,
                                                com.umeng.socialize.bean.SHARE_MEDIA.QQ,
                                                com.umeng.socialize.bean.SHARE_MEDIA.QZONE,
                                                com.umeng.socialize.bean.SHARE_MEDIA.SINA,
                                                com.umeng.socialize.bean.SHARE_MEDIA.DOUBAN )
                .setContentList(shareContent,
                		shareContent2,
                        shareContent,
                        shareContent,
                        shareContent3,
                        shareContent4)
                .setCallback(shareListener).open();
	}
	
	


}
