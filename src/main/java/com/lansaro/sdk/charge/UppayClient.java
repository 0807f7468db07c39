/*
 * Starts UppayActivity with the order's trade number and order id in the Intent extras. The
 * notifier goes through UppayActivity's static setter rather than the Intent, so the activity can
 * report the outcome.
 */
package com.lansaro.sdk.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lansaro.sdk.activity.UppayActivity;
import com.lansaro.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class UppayClient extends PayClient {

	@Override
	protected void doStartPaymentOnUiThread(final Activity activity,
			JSONObject orderJson, String bwOrderId,
			PaymentResultNotifier resultNotifier) throws JSONException {

		LogUtil.i("payInfo = " + orderJson.toString());

		// Set before the activity starts so it is in place when the activity reports.
		UppayActivity.setNotifier(resultNotifier);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// A missing tradeNo throws here, after the notifier has been set; the base class then
		// reports STATUS_ERROR.
		bundle.putString("tn", orderJson.getString("tradeNo"));
		bundle.putString("orderId", bwOrderId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		intent.setClass(activity, UppayActivity.class);
		activity.startActivity(intent);
	}
}
