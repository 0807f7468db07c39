package com.fantuan.sdk;

import android.app.Activity;

/**
 * Stand-in for the FanTuan pay SDK (not here): every payment answers unpaid, with a new trade id.
 */
public class FanTuanPay {

	public interface PayListener {
		void onPayResult(boolean paid, String tradeId);
	}

	private static int trades = 0;

	public static void pay(Activity activity, String appId, int payPoint, PayListener listener) {
		listener.onPayResult(false, "FT" + appId + "-" + payPoint + "-" + (++trades));
	}
}
