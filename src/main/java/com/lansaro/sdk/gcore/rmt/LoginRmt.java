/*
 * Performs the login call. login builds a LoginReq carrying the device id from SDKHelper, posts it
 * through BaseRmt.doHttpPost, and keeps the reply's numeric user id, sign and extra map for the
 * getters, returning the reply's code.
 */
package com.lansaro.sdk.gcore.rmt;

import com.lansaro.sdk.gcore.model.LoginReq;
import com.lansaro.sdk.gcore.model.LoginResp;
import com.lansaro.sdk.gcore.util.SDKHelper;

import java.util.HashMap;
import java.util.Map;

public class LoginRmt extends BaseRmt {

	private static final String uri = "/json_login.do";

	private int userNumId = 0;
	private String sign;
	/**
	 * Final map that collects the extra entries of every reply. It is never cleared, so a second
	 * login on the same instance keeps earlier keys unless the new reply overwrites them.
	 */
	private final Map respExtra = new HashMap();

	public Map getExtra() {
		return respExtra;
	}

	public String getSign() {
		return sign;
	}

	public int getUserNumId() {
		return userNumId;
	}

	/**
	 * Same as the five-argument form with no extra values, which LoginReq.setExtra turns into an
	 * empty map.
	 */
	public int login(String userId, String password, String gameId, String channelId) {
		return login(userId, password, gameId, channelId, null);
	}

	public int login(String userId, String password, String gameId, String channelId, Map extra) {
		final LoginReq req = new LoginReq();

		req.setUserId(userId);
		req.setPassword(password);
		req.setGameId(gameId);
		req.setChannelId(channelId);
		req.setImei(SDKHelper.getCombinedId());
		req.setExtra(extra);

		final LoginResp respLogin = (LoginResp) doHttpPost(uri, req, LoginResp.class);
		userNumId = respLogin.getUserNumId();
		sign = respLogin.getSign();
		if (respLogin.getExtra() != null) {
			respExtra.putAll(respLogin.getExtra());
		}
		mCode = respLogin.getCode();
		mMsg = respLogin.getMsg();
		return getCodeBase();
	}
}
