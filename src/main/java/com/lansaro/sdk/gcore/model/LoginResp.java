/*
 * Login reply carrying a numeric user id, a sign string and an extra map, with the EXTRA_
 * constants naming keys that may appear in it. LoginRmt.login copies all three into its own
 * fields.
 */
package com.lansaro.sdk.gcore.model;

import java.util.HashMap;
import java.util.Map;

public class LoginResp extends Rsp {

	public static final String EXTRA_channelUserName = "channelUserName";
	public static final String EXTRA_channelUserId = "channelUserId";

	private Integer userNumId;
	private String sign;
	private final HashMap extra = new HashMap();

	public HashMap getExtra() {
		return extra;
	}

	public String getSign() {
		return sign;
	}

	public Integer getUserNumId() {
		return userNumId;
	}

	/**
	 * Clears and then copies, so a null argument yields an empty map and the final field keeps one
	 * identity.
	 */
	public void setExtra(Map extra) {
		this.extra.clear();
		if (extra != null) {
			this.extra.putAll(extra);
		}
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setUserNumId(Integer userNumId) {
		this.userNumId = userNumId;
	}
}
