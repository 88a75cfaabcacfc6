package com.teldatix.nn.net;

/**
 * Request codes of ApiClient: the ids of the ApiRequest calls it makes.
 */
public class RequestCode {
	public static final int TOPIC_CATEGORIES = ApiCodes.TOPIC_CATEGORYS;
	public static final int WRITE_TOPIC = ApiCodes.SAVE_TOPIC_GROUP;
}
