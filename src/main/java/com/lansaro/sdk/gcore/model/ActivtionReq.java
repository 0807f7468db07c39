/*
 * Request body for the activation call: ActivationRmt.activate fills in the game and channel ids,
 * the device id from SDKHelper.getCombinedId() in the imei field, the handset model and a map.
 * BaseRmt.doHttpPost then serializes it to JSON.
 */
package com.lansaro.sdk.gcore.model;

import java.util.HashMap;

public class ActivtionReq extends Req {
	private String gameId;
	private String channelId;
	private String imei;
	private String handsetModel;
	/**
	 * Holds the entries of SDKHelper.getPkgList(), which ActivationRmt copies into a fresh map
	 * before setting it here.
	 */
	private HashMap map;

	public String getChannelId() {
		return channelId;
	}

	public String getGameId() {
		return gameId;
	}

	public String getHandsetModel() {
		return handsetModel;
	}

	public String getImei() {
		return imei;
	}

	public HashMap getMap() {
		return map;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setHandsetModel(String handsetModel) {
		this.handsetModel = handsetModel;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setMap(HashMap map) {
		this.map = map;
	}
}
