/*
 * Holds one request's tag, url, params and listener, plus the OkHttp Request that a subclass
 * builds in its constructor and the Call that HttpManager stores when it sends it.
 */
package com.base.android.common.http;

import okhttp3.Call;
import okhttp3.Request;

import com.base.android.common.device.ScreenConfig;

import java.util.Map;

public class HttpRequest {
        public RequestListener listener;
        public int tag;
        public RequestParams params;
        public String url;
        public Request request;
        public Map<String,String> headers;
        public Call call;

    public HttpRequest(int tag, String url, RequestParams params,RequestListener l) {
        this.listener = l;
		this.tag = tag;
		this.url = url;
		this.params = params;
	}

	/**
	 * With osVersion "10", a 1080*1920 screen, maker "M", model "X" and appVersion "1.2", this
	 * gives "Android10;1080*1920;M;X;nn/1.2".
	 */
	public String buildUserAgent() {
		return new StringBuffer().append(ScreenConfig.getInstance().osName).append(ScreenConfig.getInstance().osVersion).append(";")
				.append(ScreenConfig.getInstance().displayWidth).append("*").append(ScreenConfig.getInstance().displayHeight).append(";")
				.append(ScreenConfig.getInstance().manufacturer).append(";").append(ScreenConfig.getInstance().model).append(";").append("nn/")
				.append(ScreenConfig.getInstance().appVersion).toString();
	}

    /**
     * 自定义错误码。
     */
    public static final class Codes {
        public static final int ERROR = -1;	//失败
        public static final int EXCEPTION = -2; //异常
    }
}
