/*
 * Carries one failed trade ID to IAPHandler.BillFailed, on whichever thread it is run.
 */
package com.zaldano.warofdefense.iap;

/**
 * 在GL线程上把计费失败告诉游戏。
 */
class BillFailedRunnable implements Runnable {
	private final IAPHandler handler;
	private final String trade;

	BillFailedRunnable(IAPHandler handler, String trade) {
		this.handler = handler;
		this.trade = trade;
	}

	@Override
	public void run() {
		handler.BillFailed(trade);
	}
}
