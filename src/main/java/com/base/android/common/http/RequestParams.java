package com.base.android.common.http;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the request parameter classes: their fields are the form fields, under the field names
 * (e.g. md5_token), superclass fields first.
 */
public class RequestParams {

	/**
	 * Each non-static field that holds a value, as its text; null fields are left out, numbers keep
	 * theirs (an unset int is sent as "0").
	 */
	public Map<String, String> getFormatParams() {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> c = getClass(); c != null && c != RequestParams.class; c = c.getSuperclass()) {
			classes.add(0, c);
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(this);
					if (value != null) {
						params.put(field.getName(), String.valueOf(value));
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return params;
	}
}
