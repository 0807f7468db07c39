/*
 * Starts an AliPay payment on a worker thread and turns its raw result text into a
 * PaymentResultNotifier call. doStartPaymentOnUiThread stores the order id and notifier in fields,
 * then startPayment runs the blocking pay() call. The result, or the exception text, is posted to
 * mHandler under code 136, where parseResult pulls out resultStatus and memo. The no-argument
 * Handler is bound to the looper of the thread that constructs the client.
 */
package com.lansaro.sdk.charge;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.android.app.sdk.AliPay;
import com.lansaro.sdk.model.JsStatusCode;
import com.lansaro.sdk.util.LogUtil;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class AliPayClient extends PayClient {

	public static final String ALIPAY_PLUGIN_NAME = "com.alipay.android.app.apk";

	String mBwOrderId;
	PaymentResultNotifier mResultNotifier;

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Both paths in startPayment send code 136; messages with any other code are ignored.
			if (msg.what == 136) {
				LogUtil.d("msg.obj=" + msg.obj);
				if (msg.obj != null) {
					String[] array = parseResult(msg.obj.toString());
					LogUtil.d("msg.obj-array=" + Arrays.toString(array));
					if (array != null && array.length >= 2) {
						String statusCode = array[0], statusMsg = array[1];
						// 9000 maps to RESULT_OK, 6001 to RESULT_CANCEL and any other status to
						// RESULT_FAIL; e.g. "resultStatus={6001};memo={cancelled};" gives
						// RESULT_CANCEL with the message "cancelled".
						int ret = statusCode.equalsIgnoreCase("9000") ? PaymentResultNotifier.RESULT_OK
								: statusCode.equalsIgnoreCase("6001") ? PaymentResultNotifier.RESULT_CANCEL
										: PaymentResultNotifier.RESULT_FAIL;
						mResultNotifier.notifyResult(mBwOrderId, ret,
								statusMsg);
						return;
					}
				}
				// Reached for a null result or for text the regex rejects, such as an exception
				// string; the raw text, or "null", becomes the message.
				mResultNotifier.notifyResult(mBwOrderId, JsStatusCode.STATUS_ERROR,
						String.valueOf(msg.obj));

			}
		}

		/*
		 * 此处解析resultStatus={}和memo={}里的字符串，主要是为了解析AliPay.pay()产生的结果值
		 */
		String[] parseResult(String result) {
			// matches() needs the whole string to fit, with resultStatus appearing before memo;
			// the status must be non-empty, the memo may be empty, and neither may contain '}'.
			String regex = "resultStatus=[{]([^}]+)[}].*memo=[{]([^}]*)[}].*";
			Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
					.matcher(result);
			return matcher.matches() ? new String[] { matcher.group(1),
					matcher.group(2) } : null;
		}
	};

	private void startPayment(final String orderInfo,
			final Activity activity) {

		// pay() blocks until the payment ends, so it runs off the calling thread, and both
		// outcomes return through mHandler.
		new Thread() {
			public void run() {
				try {
					// 构造AliPay 对象
					AliPay alipay = new AliPay(activity, mHandler);

					LogUtil.i("orderInfo = " + orderInfo);

					// 调用AliPay 的pay 方法
					String result = alipay.pay(orderInfo);
					LogUtil.i("result = " + result);

					Message msg = new Message();
					msg.what = 136;
					msg.obj = result;
					mHandler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();

					// 这里把异常也传递给Handler
					Message msg = new Message();
					msg.what = 136;
					msg.obj = e.toString();
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	@Override
	protected void doStartPaymentOnUiThread(final Activity activity,
			JSONObject orderJson, String bwOrderId,
			PaymentResultNotifier resultNotifier) throws JSONException {
		String orderInfo = orderJson.getString("orderInfo");
		if (orderInfo == null || orderInfo.length() == 0) {
			resultNotifier.notifyResult(bwOrderId, PaymentResultNotifier.RESULT_FAIL, null);
			return;
		}

		// Set before the thread starts so the handler reports against this order and notifier.
		mBwOrderId = bwOrderId;
		mResultNotifier = resultNotifier;
		startPayment(orderInfo, activity);
	}
}
