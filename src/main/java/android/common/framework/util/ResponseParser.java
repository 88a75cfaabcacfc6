package android.common.framework.util;

import com.alibaba.fastjson.JSON;

/**
 * Reads an answer's text as JSON (fastjson).
 */
public class ResponseParser {

	public static final ResponseParser parser = new ResponseParser();

	public Object decode(String text) {
		return JSON.parse(text);
	}
}
