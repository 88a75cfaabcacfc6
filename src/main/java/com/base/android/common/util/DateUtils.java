package com.base.android.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/** The current time in the given pattern, e.g. "yyyy-MM-dd" gives "2016-03-09". */
	public static String getCurrentTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}
}
