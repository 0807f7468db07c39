/*
 * Starts a FanTuan payment for one pay point of the given app against MainActivity.instance, then
 * passes success or failure with the trade ID to IAPHelper.handler; success sends "" as the order
 * ID.
 */
package com.zaldano.warofdefense.iap;

import com.fantuan.sdk.FanTuanPay;
import com.zaldano.warofdefense.MainActivity;

/**
 * 在UI线程上发起饭团支付。
 */
class FanTuanPayRunnable implements Runnable {
	private final int payPoint;
	private final String appId;

	FanTuanPayRunnable(int payPoint, String appId) {
		this.payPoint = payPoint;
		this.appId = appId;
	}

	@Override
	public void run() {
		FanTuanPay.pay(MainActivity.instance, appId, payPoint, new FanTuanPay.PayListener() {
			@Override
			public void onPayResult(boolean paid, String tradeId) {
				if (paid) {
					IAPHelper.handler.notifyBillSucceed(tradeId, "");
				} else {
					IAPHelper.handler.notifyBillFailed(tradeId);
				}
			}
		});
	}
}
