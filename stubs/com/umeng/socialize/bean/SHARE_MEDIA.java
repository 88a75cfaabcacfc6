/*
 * Stand-in for Umeng social's SHARE_MEDIA, which no registry serves: the platforms that the app
 * shares to and signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, DOUBAN, RENREN
}
