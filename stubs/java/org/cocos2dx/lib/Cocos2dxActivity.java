package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Cocos2d-x engine's activity (the engine is not here): no GL surface, but runOnGLThread runs
 * its tasks in order on one thread named "GLThread", as the engine's GL thread would.
 */
public abstract class Cocos2dxActivity extends Activity {

	private final ExecutorService glThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "GLThread");
		}
	});

	public void runOnGLThread(Runnable runnable) {
		glThread.execute(runnable);
	}
}
