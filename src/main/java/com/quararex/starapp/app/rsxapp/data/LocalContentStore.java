package com.quararex.starapp.app.rsxapp.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Contentall;

/**
 * Drafts kept on the device while the server can't take them, one per local_id, and the writing
 * screen's guide flag.
 */
public class LocalContentStore {

	private static final String DRAFTS = "local_drafts";
	private static final String GUIDE_SHOWN = "write_guide_shown";

	/** Stores the draft, giving it a local_id when it has none. */
	public static boolean save(Context context, Contentall content) {
		if (content.getLocal_id() == null || content.getLocal_id().length() == 0) {
			content.setLocal_id(String.valueOf(System.currentTimeMillis()));
		}
		return drafts(context).edit().putString(content.getLocal_id(), JSON.toJSONString(content)).commit();
	}

	/** The draft stored under local_id, or null. */
	public static Contentall load(Context context, String localId) {
		String json = drafts(context).getString(localId, null);
		return json == null ? null : JSON.parseObject(json, Contentall.class);
	}

	/** Removes the draft; true when there was one. */
	public static boolean delete(Context context, String localId) {
		SharedPreferences drafts = drafts(context);
		return localId != null && drafts.contains(localId) && drafts.edit().remove(localId).commit();
	}

	/** True the first time only: the guide is shown once. */
	public static boolean shouldShowGuide(Context context) {
		SharedPreferences drafts = drafts(context);
		if (drafts.getBoolean(GUIDE_SHOWN, false)) {
			return false;
		}
		drafts.edit().putBoolean(GUIDE_SHOWN, true).commit();
		return true;
	}

	private static SharedPreferences drafts(Context context) {
		return context.getSharedPreferences(DRAFTS, Context.MODE_PRIVATE);
	}
}
