/*
 * Defines the base for payment channels and the callback they report through. Callers use
 * startPaymentOnUiThread, which runs the subclass's doStartPaymentOnUiThread and turns any
 * exception into a STATUS_ERROR result. That way a notifier gets a result even when the order JSON
 * is malformed.
 */
package com.lansaro.sdk.charge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.lansaro.sdk.model.JsStatusCode;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PayClient {

	public interface PaymentResultNotifier {

		/**
		 * A notifier can also receive JsStatusCode.STATUS_ERROR and other codes passed by
		 * executors, so receivers should not assume only these three values.
		 */
		int RESULT_OK = 0;
		int RESULT_FAIL = 21;
		int RESULT_CANCEL = 92;

		void notifyResult(String bwOrderId, int resultCode, String message);
	}

	/**
	 * Shows the dialog at once and returns it so the caller can dismiss it later.
	 */
	protected ProgressDialog showProgress(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable) {
		ProgressDialog progress = new ProgressDialog(context);
		progress.setTitle(title);
		progress.setMessage(message);
		progress.setIndeterminate(indeterminate);
		progress.setCancelable(cancelable);
		progress.show();

		return progress;
	}

	protected abstract void doStartPaymentOnUiThread(Activity activity,
			JSONObject orderJson, String bwOrderId,
			PaymentResultNotifier resultNotifier) throws JSONException;

	public void startPaymentOnUiThread(Activity activity, JSONObject orderJson,
			String bwOrderId, PaymentResultNotifier resultNotifier) {
		try {
			doStartPaymentOnUiThread(activity, orderJson, bwOrderId,
					resultNotifier);
		} catch (Exception e) {
			e.printStackTrace();
			resultNotifier.notifyResult(bwOrderId, JsStatusCode.STATUS_ERROR, null);
		}
	}
}
