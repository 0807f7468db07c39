package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * 支付宝SDK的替身（真正的支付宝不在这里）：不能付款，每笔订单都按用户取消回答。
 */
public class AliPay {

	public AliPay(Activity activity, Handler handler) {
	}

	/**
	 * @return 支付宝格式的结果串：resultStatus={...};memo={...};result={...}
	 */
	public String pay(String orderInfo) {
		// Always answers cancelled (6001); real Alipay runs the payment.
		return "resultStatus={6001};memo={操作已经取消。};result={" + orderInfo + "}";
	}
}
