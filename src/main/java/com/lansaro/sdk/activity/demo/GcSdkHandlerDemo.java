/*
 * Turns each SDK result message into a long toast on the demo activity. Known codes get a fixed
 * text, some with values read from the message data under userName, userId, token, tsn, error or
 * downloadUrl. Every other code falls to a generic failure text that shows its number and its
 * error entry.
 */
package com.lansaro.sdk.activity.demo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lansaro.sdk.LansaRoCenter;

class GcSdkHandlerDemo extends Handler {

	private static final String TAG = "LansaRoSdkHandler";

	final DemoActivity activity;

	GcSdkHandlerDemo(DemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		String text = "";
		// Codes with no case here, such as MSG_ERROR_EXCEPTION or the zone-login codes, land in
		// default.
		switch (msg.what) {
		/** --------------------login的回调----------------------- **/
		case LansaRoCenter.MSG_LOGIN_SUCCESS:
			Log.i("LansaRoSDK_Demo", "login success");

			Bundle userBundle = msg.getData();
			// The user ID is read as a string here, while LansaRoCenter.getUserId returns it
			// parsed as an int.
			text = "登陆成功" + "\n\tuserName =  " + userBundle.getString("userName") + "\n\tuserId = " + userBundle.getString("userId") + "\n\ttoken = "
					+ userBundle.getString("token");
			break;

		/** --------------------消费的回调----------------------- **/
		case LansaRoCenter.MSG_CONSUME_SUCCESS:
			text = "消费划分成功";
			break;

		case LansaRoCenter.MSG_CONSUME_FAIL:
			text = "消费划分失败";
			break;

		/** --------------------充值的回调----------------------- **/
		case LansaRoCenter.MSG_PAYMENT_SUCCESS:
			text = "下单成功，tsn=" + msg.getData().getString("tsn");
			break;

		case LansaRoCenter.MSG_PAYMENT_FAIL:
			text = "下单失败(" + msg.getData().getString("error") + ")";
			break;

		case LansaRoCenter.MSG_PAYMENT_CANCELLED:
			text = "下单失败(用户取消)";
			break;

		/** --------------------更新的回调----------------------- **/
		case LansaRoCenter.MSG_UPDATE_NONE:
			text = "无更新下载";
			break;

		case LansaRoCenter.MSG_UPDATE_AVAILABLE:
			text = "更新地址为：" + msg.getData().getString("downloadUrl");
			break;

		/** --------------------激活的回调----------------------- **/
		case LansaRoCenter.MSG_ACTIVATION_OK:
			text = "激活成功";
			break;

		/** --------------------关闭的回调----------------------- **/
		case LansaRoCenter.MSG_CENTER_CLOSED:
			text = "SDK已关闭";
			break;

		/** --------------------其他错误----------------------- **/
		default:
			// If the sender set no error, getData returns an empty Bundle and the text shows
			// "null" for the details.
			text = "操作失败，代码: " + msg.what + "，详情：" + msg.getData().getString("error");
			break;
		}

		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();

	}
}
