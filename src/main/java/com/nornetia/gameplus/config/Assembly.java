/*
 * Holds global UI and feature switches as mutable static fields that the login views and GamePlus
 * read.
 */
package com.nornetia.gameplus.config;

/**
 * 界面和功能开关，初始化时由应用配置设置
 */
public class Assembly
{
	/**
	 * GamePlus overwrites this and isPortrait each time it shows an account view.
	 */
	public static boolean isFullscreen = false;
	public static boolean isPortrait = true;
	/** 全屏模式下是否隐藏状态栏 */
	public static boolean appFullScreen = false;
	public static boolean closeLoadingWindowAfterLogin = true;
	/** 登录界面是否显示游客登录 */
	public static boolean guestSubLoginEnable = false;
	public static boolean adBannerEnable = false;
	public static int smsLogin_enable = 0;
	public static int showGAPPEnable = 0;
	public static int accountAppLogin_enable = 0;
	public static String accountAppPackageName = "";
	public static String accountAppDownloadUrl = "";
	public static String agreementVersion = "1.0.0";
}
