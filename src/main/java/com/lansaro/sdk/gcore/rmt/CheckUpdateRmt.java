/*
 * Runs the version update check. updateCheck posts the game id, channel id and current version,
 * copies the reply's flag, url and version into public fields, and sets the result code from the
 * url instead of taking the reply's code.
 */
package com.lansaro.sdk.gcore.rmt;

import com.lansaro.sdk.gcore.LansaRoCore;
import com.lansaro.sdk.gcore.model.UpdReq;
import com.lansaro.sdk.gcore.model.UpdResp;

public class CheckUpdateRmt extends BaseRmt {

	private static final String uri = "/json_gameVersionUpdate.do";

	public int updateFlag;
	public String version;
	public String downLoadUrl;

	public int updateCheck(String gameId, String channelId, String version) {
		final UpdReq req = new UpdReq();

		req.setGameId(gameId);
		req.setChannelId(channelId);
		req.setVersion(version);

		final UpdResp respUpdate = (UpdResp) doHttpPost(uri, req, UpdResp.class);
		updateFlag = respUpdate.getFlag();
		downLoadUrl = respUpdate.getDownLoadUrl();
		this.version = respUpdate.getVersion();
		// A null url or the literal text "null" in any case means no update. Any other value, even
		// an empty string, yields GC_UPDATE_UPDATE.
		if (downLoadUrl == null || downLoadUrl.equalsIgnoreCase("null")) {
			mCode = LansaRoCore.GC_UPDATE_NON_UPDATE;
		}
		else {
			mCode = LansaRoCore.GC_UPDATE_UPDATE;
		}
		mMsg = respUpdate.getMsg();
		return getCodeBase();
	}
}
