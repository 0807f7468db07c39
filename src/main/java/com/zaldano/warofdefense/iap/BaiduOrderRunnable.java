/*
 * Starts a Baidu payment for the given amount and bill name against MainActivity.instance, which
 * must already be set, and forwards the outcome to IAPHelper.handler.
 */
package com.zaldano.warofdefense.iap;

import com.baidu.sdk.pay.BaiduPay;
import com.zaldano.warofdefense.MainActivity;

/**
 * 在UI线程上发起百度支付订单。
 */
class BaiduOrderRunnable implements Runnable {
	private final float money;
	private final String billName;
	private final String prePath;

	BaiduOrderRunnable(float money, String billName, String prePath) {
		this.money = money;
		this.billName = billName;
		this.prePath = prePath;
	}

	@Override
	public void run() {
		BaiduPay.order(MainActivity.instance, prePath, billName, money, new BaiduPay.OrderListener() {
			@Override
			public void onOrderResult(boolean paid, String tradeId) {
				if (paid) {
					// No separate order ID comes back here, so "" is passed along with the trade
					// ID.
					IAPHelper.handler.notifyBillSucceed(tradeId, "");
				} else {
					IAPHelper.handler.notifyBillFailed(tradeId);
				}
			}
		});
	}
}
