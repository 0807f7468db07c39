/*
 * Hands a payment to an executor chosen by the order's "type" string from a static registry that
 * callers fill through registerExecutor. A registered type gets its amount, product and the full
 * order JSON, and the executor reports the result itself. An unknown type is reported as a cancel,
 * and an exception thrown by the executor is reported as a fail.
 */
package com.lansaro.sdk.charge;

import android.app.Activity;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExternalPayClient extends PayClient {

	public interface ExternalPayExecutor {
		void execute(String type, String bwOrderId, int amount, String productName, JSONObject orderJson, PaymentResultNotifier resultNotifier);
	}
	
	public static final String MM = "mm";
	public static final String DianXin = "dx";
	public static final String DianXinWaiFang = "dxwf";
	public static final String YiDongYouXiJiDi = "yxjd";
	
	@SuppressWarnings("unchecked")
	static final Hashtable PAY_EXEC = new Hashtable();
	
	@SuppressWarnings("unchecked")
	public static void registerExecutor(String type, ExternalPayExecutor exec) {
		PAY_EXEC.put(type, exec);
	}
	
	@SuppressWarnings("unchecked")
	public static void unregisterExecutor(String type) {
		PAY_EXEC.remove(type);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void doStartPaymentOnUiThread(Activity activity,
			JSONObject orderJson, String bwOrderId,
			PaymentResultNotifier resultNotifier) throws JSONException {
		String type = orderJson.getString("type");
		// getString throws JSONException when "type" is missing, and the base class turns that
		// into STATUS_ERROR.
		if (PAY_EXEC.containsKey(type)) {
			ExternalPayExecutor exec = (ExternalPayExecutor) PAY_EXEC.get(type);
			// amount and product are read only for registered types; a missing or non-numeric
			// amount throws before the executor runs.
			int amount = orderJson.getInt("amount");
			String codeName = orderJson.getString("product");
			try {
				exec.execute(type, bwOrderId, amount, codeName, orderJson, resultNotifier);
			} catch (Exception e) {
				e.printStackTrace();
				resultNotifier.notifyResult(bwOrderId, PaymentResultNotifier.RESULT_FAIL, null);
			}
		} else {
			// An unregistered type is reported as a cancel rather than a failure.
			resultNotifier.notifyResult(bwOrderId, PaymentResultNotifier.RESULT_CANCEL, null);
		}
	}
}
