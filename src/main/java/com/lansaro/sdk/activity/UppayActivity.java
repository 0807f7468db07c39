/*
 * Runs a UnionPay payment as a short-lived activity. onCreate reads the transaction number tn and
 * the orderId from the launching intent and starts the UnionPay screen. onActivityResult turns the
 * returned pay_result into one call on the notifier and then finishes. The notifier is static, so
 * setNotifier must be called before this activity starts.
 */
package com.lansaro.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lansaro.sdk.LansaRoCenter;
import com.lansaro.sdk.charge.PayClient.PaymentResultNotifier;
import com.lansaro.sdk.util.LogUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UppayActivity extends Activity {
	private Context mContext = null;
	private static PaymentResultNotifier mResultNotifier = null;
	private String mMode = "00";
	private String mOrderId;

	private void close() {
		finish();
	}

	public static void setNotifier(PaymentResultNotifier resultNotifier) {
		mResultNotifier = resultNotifier;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			// 用户从银联界面退回，没有结果：按取消处理
			mResultNotifier.notifyResult(mOrderId, PaymentResultNotifier.RESULT_CANCEL, null);
			close();
		} else {
			Bundle bundle = data.getExtras();
			String msg = bundle.getString("pay_result");
			// A pay_result other than success, fail or cancel sends no notification, but the
			// activity still closes.
			if (msg.equalsIgnoreCase("success")) {
				mResultNotifier.notifyResult(mOrderId, PaymentResultNotifier.RESULT_OK, null);
			} else if (msg.equalsIgnoreCase("fail")) {
				// fail reports LansaRoCenter.MSG_PAYMENT_FAIL as the code, while the other two
				// cases use the notifier's own constants.
				mResultNotifier.notifyResult(mOrderId, LansaRoCenter.MSG_PAYMENT_FAIL, null);
			} else if (msg.equalsIgnoreCase("cancel")) {
				mResultNotifier.notifyResult(mOrderId, PaymentResultNotifier.RESULT_CANCEL, null);
			}
			LogUtil.i("in Uppay onActivityResult");
			close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		Bundle extras = getIntent().getExtras();
		String tn = extras.getString("tn");
		mOrderId = extras.getString("orderId");
		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, mMode);
	}
}
