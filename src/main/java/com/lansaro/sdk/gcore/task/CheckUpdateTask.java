/*
 * Checks for a game update behind a progress dialog. The first execute parameter is the current
 * version; performTask passes it with LansaRoCore's game and channel ids to
 * CheckUpdateRmt.updateCheck. onTaskFinished then hands the code, along with the flag, version and
 * url left on the remote object, to the listener.
 */
package com.lansaro.sdk.gcore.task;

import android.content.Context;

import com.lansaro.sdk.gcore.LansaRoCore;
import com.lansaro.sdk.gcore.rmt.CheckUpdateRmt;

public class CheckUpdateTask extends BaseTask {
	public interface UpdateTaskListener
	{
		void onFinished(int code, String msg, int updateFlag, String version, String downLoadUrl);
	}

	final CheckUpdateRmt checkUpdateRmt;
	final UpdateTaskListener mTaskListener;

	public CheckUpdateTask(Context context, UpdateTaskListener listener) {
		super(context, true);
		mTaskListener = listener;
		checkUpdateRmt = new CheckUpdateRmt();
	}

	@Override
	protected void onTaskFinished(final String result) {
		if (mTaskListener != null) {
			final int code = Integer.valueOf(result);
			mTaskListener.onFinished(code, checkUpdateRmt.getMsgBase(), checkUpdateRmt.updateFlag, checkUpdateRmt.version, checkUpdateRmt.downLoadUrl);
		}
	}

	@Override
	protected String performTask(String... params) {
		// Replaces the dialog's default message before the network call starts.
		publishProgress(new String[] { "更新中,请稍候..." });

		final String version = params[0];
		// Kept at -1 if updateCheck throws, and the listener then receives the remote object's
		// fields as they were before the call.
		int ret = -1;
		try {
			ret = checkUpdateRmt.updateCheck(LansaRoCore.getInstance().getGameId(), LansaRoCore.getInstance().getChannelId(), version);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		return String.valueOf(ret);
	}
}
