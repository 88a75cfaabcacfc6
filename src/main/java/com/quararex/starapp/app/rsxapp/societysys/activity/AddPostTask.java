package com.quararex.starapp.app.rsxapp.societysys.activity;

import android.common.framework.exception.RequestException;
import android.common.framework.request.BaseRequest;
import android.common.framework.util.ErrorLogger;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.GroupAddGroupResponse;

/**
 * Posts the page's title and content to its group (off the UI thread); a post the server takes
 * (state 1) closes the page with RESULT_OK.
 */
class AddPostTask implements Runnable {

	/** The post's form: its group, title, content and the user's token. */
	static class AddPostRequest extends BaseRequest {
		int g_id;
		String title;
		String content;
		String md5_token;
	}

	private final AddPostActivity activity;

	AddPostTask(AddPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AddPostRequest request = new AddPostRequest();
		request.g_id = activity.getIntent().getIntExtra(AddPostActivity.EXTRA_GROUP_ID, 0);
		request.title = activity.titleEdit.getEditableText().toString();
		request.content = activity.contentEdit.getEditableText().toString();
		request.md5_token = activity.getRsxService().getMd5Token();
		activity.showProgress("正在发布");
		GroupAddGroupResponse response = null;
		try {
			response = activity.getRsxCommonModule().call("/group/addpost", request, GroupAddGroupResponse.class);
		} catch (RequestException e) {
			ErrorLogger.log(e);
		}
		activity.hideProgress();
		if (response != null && response.getState() == 1) {
			activity.showShortToast("发布成功");
			activity.setResult(AddPostActivity.RESULT_OK);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.finish();
				}
			});
		} else {
			activity.showShortToast(activity.getString(R.string.system_error));
		}
	}
}
