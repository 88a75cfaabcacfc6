package com.base.android.common.util;

import java.util.regex.Pattern;

/**
 * String checks. isEmpty does not trim (" " is not empty); isBlank does.
 */
public class StringUtils {

	/** Mainland mobile numbers: 11 digits starting with 1, nothing around them. */
	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNullOrEmpty(String s) {
		return isEmpty(s);
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** Null-safe equality: two nulls are equal. */
	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean equals(String a, String b) {
		return isEqual(a, b);
	}

	public static boolean isMobileNumber(String s) {
		return s != null && MOBILE.matcher(s).matches();
	}

	public static boolean isMobile(String s) {
		return isMobileNumber(s);
	}
}
