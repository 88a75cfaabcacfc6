/*
 * Stand-in for Umeng analytics' MobclickAgent, which no registry serves. It sends nothing: it keeps
 * what the app tells it (pages with the time they were shown, resumed and paused screens, events,
 * social sign-ins, settings) in memory, in the order told. Only the members the app calls.
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.social.UMPlatformData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

	/** What the app told the agent, one line a call, e.g. "event rsx3_write_free". */
	public static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

	private static final Map<String, Long> pageStarts = new HashMap<String, Long>();

	public static void onPageStart(String page) {
		synchronized (pageStarts) {
			pageStarts.put(page, System.currentTimeMillis());
		}
		records.add("page_start " + page);
	}

	/** Records the page with the milliseconds since its onPageStart (-1 without one). */
	public static void onPageEnd(String page) {
		Long start;
		synchronized (pageStarts) {
			start = pageStarts.remove(page);
		}
		long shown = start == null ? -1 : System.currentTimeMillis() - start;
		records.add("page_end " + page + " " + shown);
	}

	public static void onResume(Context context) {
		records.add("resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		records.add("pause " + context.getClass().getName());
	}

	public static void onEvent(Context context, String eventId) {
		records.add("event " + eventId);
	}

	public static void onSocialEvent(Context context, UMPlatformData... platforms) {
		for (UMPlatformData data : platforms) {
			records.add("social " + data);
		}
	}

	public static void setDebugMode(boolean debug) {
		records.add("debug_mode " + debug);
	}

	public static void setCatchUncaughtExceptions(boolean catchExceptions) {
		records.add("catch_uncaught_exceptions " + catchExceptions);
	}
}
