package com.teldatix.nn.net;

import android.content.Context;

import com.teldatix.nn.model.param.TopicCategoryListParam;
import com.teldatix.nn.model.request.AlbumInfo;

/**
 * The topic calls of ApiRequest under the names the topic writing screen uses; each answer goes to
 * the RequestCallback with its RequestCode code.
 */
public class ApiClient implements ResultCallback {
	private final ApiRequest request;
	private final RequestCallback callback;

	public ApiClient(Context context, RequestCallback callback) {
		this.callback = callback;
		this.request = new ApiRequest(context, this);
	}

	/** 话题分类 */
	public void getTopicCategories(TopicCategoryListParam param) {
		request.getTopicCategorys(param);
	}

	/** 发话题 */
	public void writeTopic(AlbumInfo param) {
		request.saveTopicGroup(param);
	}

	@Override
	public void onResult2(int requestId, boolean isSuccess, Object result) {
		if (callback != null) {
			callback.onResult(requestId, isSuccess, result);
		}
	}
}
