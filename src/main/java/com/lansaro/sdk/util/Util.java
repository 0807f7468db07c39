/*
 * Persists string settings in one private SharedPreferences file, "FTGData", which the getters
 * read back, and converts between JSON objects and flat maps of strings.
 */
package com.lansaro.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	public static final String VERSION1 = "2";
	public static String VERSION2 = null;
	
	public static String getProperty(Context context, String key, String defaultValue) {
		return context.getSharedPreferences("FTGData", Context.MODE_PRIVATE).getString(key,defaultValue);
	}
	
	/**
	 * Parses the stored text with Integer.valueOf, so "12" gives 12, a missing key gives
	 * defaultValue and non-numeric text throws NumberFormatException.
	 */
	public static int getPropertyAsInt(Context context, String key, int defaultValue) {
		String v = getProperty(context, key, null);
		return v!=null ? Integer.valueOf(v) : defaultValue; 
	}
	
	/**
	 * Each value is read with getString, so numbers and nested objects become their text;
	 * malformed JSON prints a stack trace and returns null.
	 */
	public static Map jsonToMap(String json){
        JSONObject jsonObject;  
		try {
			jsonObject = new JSONObject(json);
	        Iterator<String> its = jsonObject.keys();
	        Map keyValues = new HashMap();
	        
	        while (its.hasNext()) {  
		        String key = its.next();
		        String s = jsonObject.getString(key);
		        keyValues.put(key, s);
	        }
	        
	        return keyValues;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;  
   }
	
	public static String mapToJson(Map map) {
		JSONObject jsonPurchaseObj = new JSONObject();
        Set<String> keys = map.keySet();

        for(Iterator iterator = keys.iterator(); iterator.hasNext();)
		{
           // Keys must be Strings or this cast throws; a key whose put fails is logged and left
           // out of the result.
           String key = (String) iterator.next();
            try {
				jsonPurchaseObj.put(key, map.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        return jsonPurchaseObj.toString();
	}
	
	public static void setProperties(Context context, Bundle bundle) {
		SharedPreferences.Editor editor = context.getSharedPreferences("FTGData", Context.MODE_PRIVATE).edit();
		Set<String> keys = bundle.keySet();
		for (String key : keys) {
			// getString yields null for values that are not Strings.
			String v = bundle.getString(key);
			editor.putString(key, v);
		}
		// commit blocks until the values are written to disk.
		editor.commit();
	}
	
	public static void setProperty(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("FTGData", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
}
