package android.common.framework.request;

import com.base.android.common.http.RequestParams;

/**
 * Base of the older version's request classes: their fields are the form fields that the API
 * module sends.
 */
public class BaseRequest extends RequestParams {

}
