package com.base.android.common.http;

import a.ab;
import a.ac;
import a.r;
import a.w;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.Logger;

import java.util.Map;

public class SearchTabFragment extends HttpRequest {

	public SearchTabFragment(int tag, String url, RequestParams params, RequestListener l) {
		super(tag, url, params, l);
        r.a_2 bodyBuilder = new r.a_2();
		Logger.debug("post  url:"+ url);
        // Without params the body is the empty JSON object "{}"; with params it is built from the
        // getFormatParams pairs.
        if(params==null){
			ac body = ac.a(w.a("application/json; charset=utf-8"),"{}");
			request = new ab.a_2()
					.a(tag)
					.a(url)
					.a("User-Agent",buildUserAgent() != null ? buildUserAgent() : "")
					.a(body)
					.d();
		}else{
			addParams(bodyBuilder);
			request = new ab.a_2()
					.a(tag)
					.a(url)
					.a("User-Agent",buildUserAgent() != null ? buildUserAgent() : "")
					.a(bodyBuilder.a())
					.d();
		}
		String imei = ScreenConfig.getInstance().imei;
	}

    /**
     * 把请求参数加入表单。
     */
    private void addParams(r.a_2 bodyBuilder) {
    	if (params != null) {
			// Pairs are added in the map's iteration order, and each one is logged.
			Map<String, String> hasMap = params.getFormatParams();
			for (String mapKey : hasMap.keySet()) {
				bodyBuilder.a(mapKey, hasMap.get(mapKey));
				Logger.debug(mapKey + "=" + hasMap.get(mapKey));
			}
		}
    }
}
