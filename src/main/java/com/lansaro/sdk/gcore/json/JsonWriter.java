/*
 * Serializes objects to JSON text by reflection. toJson quotes strings and prints other java.lang
 * values with toString. For any other object it collects the non-null results of public
 * no-argument get/is methods into a map that mapObjToJsonStr renders. mapObjToJsonStr recurses for
 * nested maps and calls toJson for list, set and scalar values, so nested beans become nested
 * objects.
 */
package com.lansaro.sdk.gcore.json;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class JsonWriter {
	@SuppressWarnings("unchecked")
	String mapObjToJsonStr(Map mapObj) throws IllegalAccessException,
			InvocationTargetException {
		StringBuffer jsonpart = new StringBuffer();
		boolean first = true;
		// Keys come out in the map's iteration order, which is unspecified for the HashMap that
		// toJson builds.
		for (Object k : mapObj.keySet()) {
			String key = k.toString();
			Object mapVal = mapObj.get(k);
			if (first) {
				first = false;
			} else {
				jsonpart.append(",");
			}
			// A nested map recurses directly, while lists and sets both become arrays of toJson
			// values.
			if (mapVal instanceof Map) {
				jsonpart.append(String.format("\"%s\":{%s}", key,
						mapObjToJsonStr((Map) mapVal)));
			} else if (mapVal instanceof List) {
				List l = (List) mapVal;
				jsonpart.append(String.format("\"%s\":[", key));
				boolean firstEle = true;
				for (Object ele : l) {
					if (firstEle) {
						firstEle = false;
					} else {
						jsonpart.append(",");
					}
					jsonpart.append(toJson(ele));
				}
				jsonpart.append("]");
			} else if (mapVal instanceof Set) {
				Set s = (Set) mapVal;
				jsonpart.append(String.format("\"%s\":[", key));
				boolean firstEle = true;
				for (Object ele : s) {
					if (firstEle) {
						firstEle = false;
					} else {
						jsonpart.append(",");
					}
					jsonpart.append(toJson(ele));
				}
				jsonpart.append("]");
			} else {
				// Anything else goes through toJson, so a bean becomes an object and a Boolean
				// prints as true or false.
				jsonpart.append(String.format("\"%s\":%s", key, toJson(mapVal)));
			}
		}
		return jsonpart.toString();
	}

	@SuppressWarnings("unchecked")
	public String toJson(Object obj) throws IllegalAccessException,
			InvocationTargetException {
		if (obj == null)
			return "null";

		String type = obj.getClass().getName();

		String retStr = null;

		if (obj instanceof String) {
			// quote adds the surrounding quotes and escapes special characters.
			retStr = JSONObject.quote(obj.toString());
		} else if (type.startsWith("java.lang.")) {
			// Numbers and Booleans print as bare text, e.g. Integer 5 becomes 5.
			retStr = String.format("%s", obj.toString());
		} else {
			Class<?> clazz = obj.getClass();
			StringBuffer jsonpart = new StringBuffer();
			Map mapObj = new HashMap();
			for (Method method : clazz.getMethods()) {
				String methodName = method.getName();
				if ((!methodName.startsWith("get"))
						&& (!methodName.startsWith("is"))) {
					continue;
				}
				// Requiring exactly PUBLIC drops final and static getters, which also excludes
				// Object.getClass, since it is public final native.
				if ((method.getModifiers() != Modifier.PUBLIC)) {
					continue;
				}
				Class params[] = method.getParameterTypes();
				if (!(params == null || params.length == 0)) {
					continue;
				}
				int b = (methodName.startsWith("get")) ? 3 : 2; // length of the get/is prefix
				// getName becomes "name" and isActive becomes "active".
				char ch = (char) (methodName.charAt(b) + 32); // tolower
				String javaFieldName = new StringBuffer().append(ch)
						.append(methodName.substring(b + 1)).toString();

				Object retObj = method.invoke(obj);
				// Null values are left out, so the key is absent from the output rather than set
				// to null.
				if (retObj == null)// filter null value
				{
					continue;
				}
				mapObj.put(javaFieldName, retObj);
			}

			retStr = jsonpart.append(String.format("{%s}", mapObjToJsonStr(mapObj)))
					.toString();
		}

		return retStr;
	}
}
