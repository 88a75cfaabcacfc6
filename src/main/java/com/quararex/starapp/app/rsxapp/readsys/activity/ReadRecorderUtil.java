package com.quararex.starapp.app.rsxapp.readsys.activity;

import android.common.framework.util.ErrorLogger;

import com.quararex.starapp.app.rsxapp.readsys.widget.ReadBookPager;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondContentInfoResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;

/**
 * Notes what the reader shows. The older API names no path for reading records, so they go to the
 * log only.
 */
class ReadRecorderUtil {

	private static final String TAG = "ReadRecorderUtil";

	static void start(ReadBookPager pager, String contentId, AccountService account) {
		ErrorLogger.info(TAG, "reading " + contentId + " as " + account.getUserId());
	}

	static void addBook(SecondContentInfoResponse response) {
		if (response != null && response.isSuccess() && response.getContent() != null) {
			ErrorLogger.info(TAG, "read " + response.getContent().getC_id());
		}
	}
}
