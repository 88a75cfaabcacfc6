/*
 * Runs for one RecordRow off the main thread. It builds the request from the account's token and
 * user id and the row's date, then blocks on execute. The answer goes back to the row on the UI
 * thread.
 */
package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.common.framework.exception.RequestException;
import android.common.framework.util.ErrorLogger;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SecondcontentMylistRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondcontentMylistResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;

/**
 * Loads a day's pictures and writings of the records page (/secondcontent/mylist) on the
 * background executor, then shows them in the day's row on the main thread.
 */
class RowContentLoader implements Runnable {

	private final RecordActivity.RecordRow row;

	RowContentLoader(RecordActivity.RecordRow row) {
		this.row = row;
	}

	@Override
	public void run() {
		// The activity comes from whichever container the row has. At least one container must be
		// non-null, and the cast holds only while rows sit inside a RecordActivity.
		final RecordActivity activity = (RecordActivity) (row.imageContainer != null ? row.imageContainer : row.wordContainer).getContext();
		AccountService service = activity.getRsxService();
		SecondcontentMylistRequest request = new SecondcontentMylistRequest();
		request.setMd5_token(service.getMd5Token());
		request.setAuthor_id(service.getUserId());
		request.setDatetime(row.dateMap.getDatetime());
		try {
			final SecondcontentMylistResponse response = activity.getRsxCommonModule().execute(null, null, request);
			// The response is stored and bind() called together on the UI thread, so views are
			// touched only there and bind() always sees the new response.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					row.response = response;
					row.bind();
				}
			});
		} catch (RequestException e) {
			// On failure the row keeps its earlier response and is not bound again.
			ErrorLogger.log(e);
		}
	}
}
