package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * 银联支付控件的替身（真正的银联不在这里）：启动替身支付界面PayActivity，由它回传pay_result。
 */
public class UPPayAssistEx {

	public static final int REQUEST_CODE = 10;

	public static int startPayByJAR(Activity activity, Class payActivity, String spId, String sysProvider,
			String orderInfo, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
