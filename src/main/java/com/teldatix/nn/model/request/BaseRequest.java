package com.teldatix.nn.model.request;

import com.base.android.common.http.RequestParams;

/**
 * 封装request
 */
public class BaseRequest extends RequestParams {

}
