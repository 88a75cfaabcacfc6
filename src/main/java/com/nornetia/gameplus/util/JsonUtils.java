/*
 * Parses JSON text into the given class with fastjson, giving null instead of throwing for null,
 * empty or unparsable text.
 */
package com.nornetia.gameplus.util;

import com.alibaba.fastjson.JSON;

public class JsonUtils
{
	/** JSON文本转为对象，null、空或无法解析时返回null */
	public static <T> T bindData(String json, Class<T> type)
	{
		if (json == null || json.length() == 0)
		{
			return null;
		}
		try
		{
			return JSON.parseObject(json, type);
		} catch (Exception e)
		{
			return null;
		}
	}
}
