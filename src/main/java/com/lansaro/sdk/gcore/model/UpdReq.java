/*
 * Request model for the game ID, channel ID and version strings, with plain getters and setters
 * and no checks; each field stays null until set.
 */
package com.lansaro.sdk.gcore.model;

public class UpdReq extends Req {
	private String gameId;
	private String channelId;
	private String version;

	public String getChannelId() {
		return channelId;
	}

	public String getGameId() {
		return gameId;
	}

	public String getVersion() {
		return version;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
