/*
 * Builds a POST request with the int tag and the User-Agent from buildUserAgent, for HttpManager
 * to send. With no params the body is the JSON text "{}"; otherwise it is a form body built from
 * params.getFormatParams().
 */
package com.base.android.common.http;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.Logger;

import java.util.Map;

public class SearchTabFragment extends HttpRequest {

	public SearchTabFragment(int tag, String url, RequestParams params, RequestListener l) {
		super(tag, url, params, l);
        FormBody.Builder bodyBuilder = new FormBody.Builder();
		Logger.debug("post  url:"+ url);
        if(params==null){
			RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),"{}");
			request = new Request.Builder()
					.tag(tag)
					.url(url)
					.header("User-Agent",buildUserAgent() != null ? buildUserAgent() : "")
					.post(body)
					.build();
		}else{
			addParams(bodyBuilder);
			request = new Request.Builder()
					.tag(tag)
					.url(url)
					.header("User-Agent",buildUserAgent() != null ? buildUserAgent() : "")
					.post(bodyBuilder.build())
					.build();
		}
		String imei = ScreenConfig.getInstance().imei;
	}

    /**
     * 把请求参数加入表单。
     */
    private void addParams(FormBody.Builder bodyBuilder) {
    	if (params != null) {
			Map<String, String> formParams = params.getFormatParams();
			// Adds each key once, in the map's iteration order, and logs every pair at debug
			// level.
			for (String mapKey : formParams.keySet()) {
				bodyBuilder.add(mapKey, formParams.get(mapKey));
				Logger.debug(mapKey + "=" + formParams.get(mapKey));
			}
		}
    }
}
