/*
 * Sends one activation request. activate gathers the device id, handset model and package map from
 * SDKHelper, posts them to the activation uri through BaseRmt.doHttpPost, and returns the reply's
 * code while keeping its message for getMsgBase.
 */
package com.lansaro.sdk.gcore.rmt;

import com.lansaro.sdk.gcore.model.ActivtionReq;
import com.lansaro.sdk.gcore.model.ActivtionResp;
import com.lansaro.sdk.gcore.util.SDKHelper;

import java.util.HashMap;

public class ActivationRmt extends BaseRmt {

	private static final String uri = "/json_activate.do";

	public int activate(String gameId, String channelId) {
		final ActivtionReq req = new ActivtionReq();
		final String combinedId = SDKHelper.getCombinedId();
		final String model = SDKHelper.getModel();

		// A fresh map takes a copy of the package list's entries, so the request does not hold
		// SDKHelper's own map object.
		HashMap map = new HashMap();
		map.putAll(SDKHelper.getPkgList());

		req.setGameId(gameId);
		req.setChannelId(channelId);
		req.setImei(combinedId);
		req.setHandsetModel(model);
		req.setMap(map);

		// The cast holds because doHttpPost parses the JSON into the class passed as rspType.
		final ActivtionResp resp = (ActivtionResp) doHttpPost(uri, req, ActivtionResp.class);
		mCode = resp.getCode();
		mMsg = resp.getMsg();
		return getCodeBase();
	}
}
