/*
 * Holds the payment state shared with IAPHandler and the SMS receiver, and bridges to native code.
 * The three ordering methods only wrap their arguments in runnables posted to the activity's UI
 * thread; initHandler stores the handler it returns in the static field.
 */
package com.zaldano.warofdefense.iap;

import com.zaldano.warofdefense.MainActivity;

public class IAPHelper {
	public static boolean delivered = false;
	static IAPHandler handler;
	static boolean initOk = false;
	static boolean checked = false;
	static IAPPlatform platform = IAPPlatform.Unknow;
	static native boolean isForbiddenTel();
	static native boolean isOnlyUni();
	static native boolean isOnlyCMCC();
	static native String getIAPAPPID();
	static native String getIAPAPPKEY();
	static native void setNotMM();
	public static native boolean isYDJDPaltform();
	
	
	static native boolean isUniCom();
	
	static native boolean isFanTuan();
	
	static native void setSDKPlatform(int platform);
	
	/** 在UI线程上调用：创建接收计费结果的IAPHandler。 */
	public static IAPHandler initHandler() {
		return handler = new IAPHandler();
	}
	
	static void FanTuanPay(final int payPoint, final String appId) {
		MainActivity.instance.runOnUiThread(new FanTuanPayRunnable(payPoint, appId));
	}
	
	static void baiduOrder(String prePath,
			String billName,float  money) {
		
		// Arguments are passed to the runnable in the order money, billName, prePath, unlike the
		// parameter list.
		MainActivity.instance.runOnUiThread(new BaiduOrderRunnable(money, billName, prePath));
	}
	
	static void order(String payId) {
		MainActivity.instance.runOnUiThread(new OrderRunnable(payId));
	}
}
