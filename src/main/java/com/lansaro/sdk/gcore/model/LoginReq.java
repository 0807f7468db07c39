/*
 * Login request body built by LoginRmt.login, holding the user id, password, game and channel ids,
 * the device id in the imei field, and an extra map of further values. BaseRmt.doHttpPost
 * serializes it to JSON and encrypts it before posting.
 */
package com.lansaro.sdk.gcore.model;

import java.util.HashMap;
import java.util.Map;

public class LoginReq extends Req {

	/**
	 * Key names that callers may use in the extra map; nothing in this class reads them.
	 */
	public static final String EXTRA_channelType = "channelType";
	public static final String EXTRA_appId = "appId";
	public static final String EXTRA_appKey = "appKey";
	public static final String EXTRA_tokenenc = "tokenenc";
	public static final String EXTRA_token = "token";

	private String userId;
	private String password;
	private String gameId;
	private String channelId;
	private String imei;
	/**
	 * Final and never replaced, so getExtra always returns the same live map that setExtra
	 * refills.
	 */
	private final HashMap extra = new HashMap();

	public String getChannelId() {
		return channelId;
	}

	public HashMap getExtra() {
		return extra;
	}

	public String getGameId() {
		return gameId;
	}

	public String getImei() {
		return imei;
	}

	public String getPassword() {
		return password;
	}

	public String getUserId() {
		return userId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	/**
	 * Replaces the contents, not the reference: it clears first and then copies the given entries.
	 * A null argument therefore leaves the map empty, and later changes to the caller's map are
	 * not seen here.
	 */
	public void setExtra(Map extra) {
		this.extra.clear();
		if (extra != null) {
			this.extra.putAll(extra);
		}
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
