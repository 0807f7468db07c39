/*
 * Game activity that, on creation, installs the crash handler, builds the billing Handler and
 * starts MM billing with itself as listener; the two listener callbacks turn results into messages
 * for that Handler.
 */
package com.zaldano.warofdefense;

import android.os.Bundle;
import android.os.Handler;

import com.testin.agent.crash.CrashHandler;
import com.zaldano.warofdefense.iap.IAPHelper;

import java.util.HashMap;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏入口：启动引擎，安装崩溃上报，创建计费结果的Handler并初始化MM计费。
 */
public class MainActivity extends Cocos2dxActivity implements Purchase.OnPurchaseListener {

	public static MainActivity instance;

	private Handler iapHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(getApplicationContext()));
		// The handler is created before billing starts, because both callbacks post to it.
		iapHandler = IAPHelper.initHandler();
		Purchase.getInstance().init(this, this);
	}

	@Override
	public void onInitFinish(int code) {
		// Message 10000 carries the init result code in arg1.
		iapHandler.obtainMessage(10000, code, 0).sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap info) {
		// ORDER_OK goes as 10001 and any other code as 10002, with the result map as obj.
		iapHandler.obtainMessage(code == Purchase.ORDER_OK ? 10001 : 10002, info).sendToTarget();
	}
}
