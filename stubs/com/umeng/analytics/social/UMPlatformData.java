/*
 * Stand-in for Umeng analytics' UMPlatformData, which no registry serves: the account that a social
 * sign-in gave (platform, user id, name, gender), handed to MobclickAgent.onSocialEvent. Only the
 * members the app calls.
 */
package com.umeng.analytics.social;

public class UMPlatformData {

	public enum UMedia {
		SINA_WEIBO, TENCENT_QZONE, RENREN, DOUBAN
	}

	public enum GENDER {
		MALE, FEMALE
	}

	private final UMedia media;
	private final String usid;
	private String name;
	private GENDER gender;

	public UMPlatformData(UMedia media, String usid) {
		this.media = media;
		this.usid = usid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGender(GENDER gender) {
		this.gender = gender;
	}

	public GENDER getGender() {
		return gender;
	}

	@Override
	public String toString() {
		return media + " " + usid + " " + name + " " + gender;
	}
}
