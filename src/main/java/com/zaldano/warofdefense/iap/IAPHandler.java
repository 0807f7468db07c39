/*
 * Handles billing SDK messages by their what code: 10000 carries the init result in arg1, 10001 an
 * order result map and 10002 a failed bill map. Outcomes go to the native BillSucceed or
 * BillFailed through runnables posted to the game's GL thread, and the init result is stored in
 * IAPHelper.initOk.
 */
package com.zaldano.warofdefense.iap;

import android.os.Handler;
import android.os.Message;

import com.zaldano.warofdefense.MainActivity;

import java.util.HashMap;

import mm.purchasesdk.Purchase;

public class IAPHandler extends Handler {
	static boolean ready = true;

	void handleInitResult(int value) {
		String str = "初始化结果：" + Purchase.getReason(value);
		System.err.println(str);
		// Any code other than Purchase.INIT_OK leaves initOk false.
		IAPHelper.initOk = (value == Purchase.INIT_OK);
	}
	
	native void BillSucceed(final String trade, final String orderId);

	native void BillFailed(final String trade);

	void notifyBillSucceed(final String trade, final String orderId) {
		MainActivity.instance.runOnGLThread(new BillSucceedRunnable(this, trade, orderId));
	}

	void notifyBillFailed(final String trade) {
		MainActivity.instance.runOnGLThread(new BillFailedRunnable(this, trade));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10000:
			// init result
			int initResult = msg.arg1;
			handleInitResult(initResult);
			break;
		case 10001: {
			// succeeds only when a trade id came back
			HashMap<String, Object> orderInfo = (HashMap<String, Object>) msg.obj;
			String tradeId;
			if (orderInfo != null) {
				tradeId = (String) orderInfo.get("TradeID");
				tradeId = (tradeId==null) ? "" : tradeId;
			} else {
				tradeId = "";
			}
			// tradeId is never null here; for example a map without TradeID gives "", which is
			// reported as a failure with an empty trade.
			if (tradeId != null && !tradeId.isEmpty()) {
				notifyBillSucceed(tradeId, ""); 
				break;
			}
			notifyBillFailed(tradeId); 
			break;
		}
		case 10002: {
			HashMap<String, Object> billInfo = (HashMap<String, Object>) msg.obj;
			String tradeId;
			if (billInfo != null) {
				tradeId = (String) billInfo.get("TradeID");
			} else {
				tradeId = null;
			}
			// Always a failure, with an empty trade when the id is missing.
			notifyBillFailed(tradeId == null ? "" : tradeId); 
			break;
		}
		default:
			break;
		}
	}
}
