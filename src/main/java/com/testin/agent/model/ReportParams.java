/*
 * Pairs an action name with its data and writes them as the JSON keys "action" and "data".
 */
package com.testin.agent.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报的一项：动作（submit、exception、cache）和它的数据。
 */
public class ReportParams {
	private String action;
	private Object data;

	public void setAction(String action) {
		this.action = action;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("action", action);
			// A null action or data leaves that key out, because JSONObject.put with a null value
			// removes the key.
			json.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
