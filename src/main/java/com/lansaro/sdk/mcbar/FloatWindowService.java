/*
 * Android service whose only job on each start request is to show the small floating window; the
 * running instance is kept in a static field so close() can stop it from anywhere.
 */
package com.lansaro.sdk.mcbar;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 悬浮窗服务：启动时显示小悬浮窗，close()时停止。
 */
public class FloatWindowService extends Service {

	private static FloatWindowService instance;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		instance = this;
		MyWindowManager.createSmallWindow(getApplicationContext());
		// START_NOT_STICKY: the system does not restart the service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	/**
	 * 停止悬浮窗服务
	 */
	public static void close() {
		if (instance != null) {
			instance.stopSelf();
		}
	}
}
