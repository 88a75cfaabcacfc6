/*
 * Stand-in for Umeng social's ShareContent, which no registry serves: what one share carries.
 * Only the members the app sets.
 */
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

public class ShareContent {
	public String mTitle;
	public String mText;
	public String mTargetUrl;
	public UMImage mMedia;

	@Override
	public String toString() {
		return mTitle + "\t" + mText + "\t" + mTargetUrl + "\t" + mMedia;
	}
}
