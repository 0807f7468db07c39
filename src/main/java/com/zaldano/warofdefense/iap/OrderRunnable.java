/*
 * Orders one MM pay code, passing MainActivity.instance as both context and listener, so the
 * result arrives in its onBillingFinish.
 */
package com.zaldano.warofdefense.iap;

import com.zaldano.warofdefense.MainActivity;

import mm.purchasesdk.Purchase;

/**
 * 在UI线程上向MM计费订购计费点，结果由MainActivity的监听转给IAPHandler。
 */
class OrderRunnable implements Runnable {
	private final String payId;

	OrderRunnable(String payId) {
		this.payId = payId;
	}

	@Override
	public void run() {
		Purchase.getInstance().order(MainActivity.instance, payId, MainActivity.instance);
	}
}
