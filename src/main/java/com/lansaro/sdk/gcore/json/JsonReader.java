/*
 * Builds Java objects from JSON text by reflection. fromJson parses the text and passes the object
 * with the target class name to jsonValToObj. jsonValToObj converts scalar types by matching
 * substrings of the type name; for any other type it creates an instance and fills it through
 * public single-argument void setters, using the key derived from each setter's name. Map,
 * Hashtable, List and Vector fields are filled element by element through initMap and initList,
 * with the element type that getSubType takes from the generic signature. The reader keeps no
 * state between calls.
 */
package com.lansaro.sdk.gcore.json;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonReader {
	/**
	 * A Class gives its binary name such as "java.lang.String"; any other Type, e.g. a nested
	 * parameterized type, gives its toString.
	 */
	String _getTypeName(Type type) {
		return (type instanceof Class<?>) ? ((Class<?>) type).getName() : type
				.toString();
	}

	@SuppressWarnings("unchecked")
	public Object fromJson(String jsonStr, Class clazz)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, InvocationTargetException, JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		return jsonValToObj(jsonObj, clazz.getName());
	}

	/**
	 * Returns the text between the first '<' and the next '>', or the part after its last comma;
	 * e.g. "java.util.Map<java.lang.String, com.x.Item>" gives "com.x.Item". With no '<' it
	 * returns null, and jsonValToObj then keeps the raw JSON elements.
	 */
	String getSubType(String types) {
		int idx = types.indexOf("<");
		if (idx != -1) {
			int eIdx = types.indexOf(">", idx + 1);
			if (eIdx != -1) {
				String stypes = types.substring(idx + 1, eIdx);
				if (stypes.contains(",")) {
					int b = stypes.lastIndexOf(",");
					return stypes.substring(b + 1).trim();
				} else
					return stypes;

			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	void initList(List list, JSONArray jsonArray, String componentType)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, InvocationTargetException, JSONException {
		// Elements are converted in array order with the same component type.
		for (int i = 0; i < jsonArray.length(); i++) {
			Object jsonVal = jsonArray.get(i);
			Object obj = jsonValToObj(jsonVal, componentType);
			list.add(obj);
		}
	}

	@SuppressWarnings("unchecked")
	void initMap(Map map, JSONObject jsonObj, String componentType)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, InvocationTargetException, JSONException {
		// Keys stay strings; only the values are converted.
		Iterator it = jsonObj.keys();
		while (it.hasNext()) {
			String key = it.next().toString();
			Object jsonVal = jsonObj.get(key);
			Object obj = jsonValToObj(jsonVal, componentType);
			map.put(key, obj);
		}
	}

	Object jsonValToObj(Object jsonVal, String setterParamType)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, InvocationTargetException, JSONException {
		Object retObj = null;
		if (jsonVal == null)
			return null;
		if (setterParamType == null) // 没有泛型参数的Map/List：元素保留JSON里的值
			return jsonVal;

		// Branches are tried in order and the first substring match wins; e.g. both "int" and
		// "java.lang.Integer" contain "int".
		String t = setterParamType.toLowerCase();
		String val = jsonVal.toString();

		if (t.contains("int")) {
			// JSON null stringifies to "null", which becomes a Java null here; text that is not an
			// integer makes valueOf throw NumberFormatException.
			retObj = val.equalsIgnoreCase("null") ? null : Integer.valueOf(val);
		} else if (t.contains("long")) {
			retObj = val.equalsIgnoreCase("null") ? null : Long.valueOf(val);
		} else if (t.contains("float")) {
			retObj = val.equalsIgnoreCase("null") ? null : Float.valueOf(val);
		} else if (t.contains("double")) {
			retObj = val.equalsIgnoreCase("null") ? null : Double.valueOf(val);
		} else if (t.contains("string")) {
			// Only JSONObject.NULL becomes null; the string "null" stays as text.
			retObj = jsonVal == JSONObject.NULL ? null : val;
		} else if (t.contains("boolean")) {
			retObj = val.equalsIgnoreCase("null") ? null : Boolean
					.valueOf(val);
		} else if (t.startsWith("java.lang.")) {
			// Other java.lang types, such as Short or Object, are rejected.
			throw new IllegalArgumentException("!!!Unsupported java type: "
					+ setterParamType);
		} else {
			if (!(jsonVal instanceof JSONObject)) {
				throw new IllegalArgumentException(
						"!!!Unsupported object type: " + setterParamType);
			}
			JSONObject jsonObj = (JSONObject) jsonVal;
			// The class needs an accessible no-argument constructor, or newInstance throws.
			Class<?> clazz = Class.forName(setterParamType);
			retObj = clazz.newInstance();
			for (Method method : clazz.getMethods()) {
				String methodName = method.getName();
				// getMethods also lists inherited public methods; the modifiers must equal PUBLIC
				// exactly, so static, final or synchronized setters are skipped.
				if (!methodName.startsWith("set")
						|| method.getModifiers() != Modifier.PUBLIC) {
					continue;
				}
				Class<?> ret = method.getReturnType();
				Type[] types = method.getGenericParameterTypes();

				if ((ret.equals(Void.class))
						|| (ret.equals(void.class)))
					;
				else
					continue;

				if (types.length != 1) {
					continue;
				}
				String paramType;
				if (types[0] instanceof Class<?>) {
					paramType = ((Class<?>) types[0]).getName();
				} else if (types[0] instanceof ParameterizedType) {
					ParameterizedType t1 = (ParameterizedType) types[0];
					boolean first = true;
					StringBuffer buff = new StringBuffer();
					buff.append("<");
					for (Type t2 : t1.getActualTypeArguments()) {
						if (first) {
							first = false;
						} else {
							buff.append(", ");
						}
						buff.append(_getTypeName(t2));
					}
					buff.append(">");
					// Rebuilds e.g. "java.util.Map<java.lang.String, java.lang.Integer>" so that
					// getSubType can take the value type.
					paramType = _getTypeName(t1.getRawType()) + buff.toString();
				} else {
					paramType = types[0].toString();
				}

				String subtype = getSubType(paramType);

				// Adding 32 lowercases an ASCII capital, so setUserId reads the key "userId".
				char ch = methodName.charAt(3);
				ch += 32; // To lower case!
				String javaFieldName = new StringBuffer().append(ch)
						.append(methodName.substring(4)).toString();
				// An absent key leaves the field at whatever the constructor set.
				if (!jsonObj.has(javaFieldName))
					continue;
				Object param = jsonObj.get(javaFieldName); // param is string,
															// int,...

				String temp = paramType.toLowerCase();
				// Matching is by substring, so a Map-typed setter needs a JSON object and a
				// List-typed one needs a JSON array; getJSONObject or getJSONArray throws on any
				// other kind of value.
				if (temp.contains("map")) {
					Map map = new HashMap();
					initMap(map, jsonObj.getJSONObject(javaFieldName), subtype);
					method.invoke(retObj, new Object[] { map });
				} else if (temp.contains("hashtable")) {
					Hashtable map = new Hashtable();
					initMap(map, jsonObj.getJSONObject(javaFieldName), subtype);
					method.invoke(retObj, new Object[] { map });
				} else if (temp.contains("list")) {
					List list = new ArrayList();
					JSONArray array = jsonObj.getJSONArray(javaFieldName);
					initList(list, array, subtype);
					method.invoke(retObj, new Object[] { list });
				} else if (temp.contains("vector")) {
					Vector list = new Vector();
					JSONArray array = jsonObj.getJSONArray(javaFieldName);
					initList(list, array, subtype);
					method.invoke(retObj, new Object[] { list });
				} else {
					// Covers scalars and nested objects; a null result, such as from JSON null,
					// skips the setter call.
					Object param1 = jsonValToObj(param, paramType);
					if (param1 != null)
						method.invoke(retObj, new Object[] { param1 });
				}
			}

		}
		return retObj;
	}
}
