/*
 * Wraps one Jackson ObjectMapper that ignores unknown JSON properties on read and applies a chosen
 * inclusion rule on write. The three factories differ only in that rule. Both reads and writes
 * catch IOException, print it and return null.
 */
package com.teldatix.nn.model;

import java.io.IOException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class JsonMapper {
	private ObjectMapper mapper;

	public JsonMapper(JsonSerialize.Inclusion inclusion) {
		mapper = new ObjectMapper();
		this.mapper.getSerializationConfig().setSerializationInclusion(inclusion);
		this.mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public static JsonMapper createAlways() {
		return new JsonMapper(JsonSerialize.Inclusion.ALWAYS);
	}

	public static JsonMapper createNonNull() {
		return new JsonMapper(JsonSerialize.Inclusion.NON_NULL);
	}

	public static JsonMapper createNonDefault() {
		return new JsonMapper(JsonSerialize.Inclusion.NON_DEFAULT);
	}

	public <T> T fromJson(String jsonString, Class<T> clazz) {
		// Only null and zero-length strings take this shortcut. Whitespace or invalid text still
		// goes to Jackson.
		if (jsonString == null || jsonString.length() == 0) {
			return null;
		}

		T t = null;
		try {
			t = mapper.readValue(jsonString, clazz);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return t;
	}

	public String toJson(Object object) {
		String json = null;
		try {
			json = mapper.writeValueAsString(object);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Changes made through the returned mapper affect this instance's later reads and writes.
	 */
	public ObjectMapper getMapper() {
		return mapper;
	}
}
