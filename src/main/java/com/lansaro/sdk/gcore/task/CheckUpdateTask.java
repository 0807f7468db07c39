package com.lansaro.sdk.gcore.task;

import android.content.Context;

import com.lansaro.sdk.gcore.LansaRoCore;
import com.lansaro.sdk.gcore.rmt.CheckUpdateRmt;

public class CheckUpdateTask extends BaseTask {
	public abstract interface UpdateTaskListener
	{
		public abstract void onFinished(int code, String msg, int updateFlag, String version, String downLoadUrl);
	}

	final CheckUpdateRmt bu;
	final UpdateTaskListener mTaskListener;

	public CheckUpdateTask(Context context, UpdateTaskListener listener) {
		super(context, true);
		mTaskListener = listener;
		bu = new CheckUpdateRmt();
	}

	@Override
	protected void onTaskFinished(final String result) {
		if (mTaskListener != null) {
			final int code = Integer.valueOf(result);
			mTaskListener.onFinished(code, bu.getMsgBase(), bu.updateFlag, bu.version, bu.downLoadUrl);
		}
	}

	@Override
	protected String performTask(String... params) {
		publishProgress(new String[] { "更新中,请稍候..." });

		final String version = params[0];
		int ret = -1;
		try {
			ret = bu.updateCheck(LansaRoCore.getInstance().getGameId(), LansaRoCore.getInstance().getChannelId(), version);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		return String.valueOf(ret);
	}
}
