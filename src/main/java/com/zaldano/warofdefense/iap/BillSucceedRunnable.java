/*
 * Carries a trade ID and an order ID, unchanged, to IAPHandler.BillSucceed, on whichever thread it
 * is run.
 */
package com.zaldano.warofdefense.iap;

/**
 * 在GL线程上把计费成功告诉游戏。
 */
class BillSucceedRunnable implements Runnable {
	private final IAPHandler handler;
	private final String trade;
	private final String orderId;

	BillSucceedRunnable(IAPHandler handler, String trade, String orderId) {
		this.handler = handler;
		this.trade = trade;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		handler.BillSucceed(trade, orderId);
	}
}
