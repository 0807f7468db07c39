/*
 * Static entry points over JsonWriter and JsonReader; each call builds a fresh writer or reader,
 * so no state is kept between calls.
 */
package com.lansaro.sdk.gcore.util;

import com.lansaro.sdk.gcore.json.JsonReader;
import com.lansaro.sdk.gcore.json.JsonWriter;

public final class JsonAdapter {

	public static String toJson(Object obj) throws Exception {
		return new JsonWriter().toJson(obj);
	}

	public static Object fromJson(String json, Class clazz) throws Exception {
		return new JsonReader().fromJson(json, clazz);
	}
}
