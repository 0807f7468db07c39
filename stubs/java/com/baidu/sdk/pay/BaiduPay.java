package com.baidu.sdk.pay;

import android.app.Activity;

/**
 * Stand-in for the Baidu pay SDK (not here): every order answers unpaid, with a new trade id.
 */
public class BaiduPay {

	public interface OrderListener {
		void onOrderResult(boolean paid, String tradeId);
	}

	private static int trades = 0;

	public static void order(Activity activity, String prePath, String billName, float money, OrderListener listener) {
		listener.onOrderResult(false, prePath + "-" + billName + "-" + (int) (money * 100) + "-" + (++trades));
	}
}
