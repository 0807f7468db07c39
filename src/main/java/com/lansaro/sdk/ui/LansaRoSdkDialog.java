/*
 * Shows an SDK server page full-screen in a WebView, and lets that page's script call pay and
 * close on the object named lansaro. Both calls move to the UI thread and do nothing unless the
 * current page shares scheme and authority with the opening URL. pay hands the decoded order to a
 * PayClient chosen by type, together with a ResultNotifier that answers both the page and
 * LansaRoCenter. Any dismissal reports that the center closed.
 */
package com.lansaro.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lansaro.sdk.LansaRoCenter;
import com.lansaro.sdk.charge.AliPayClient;
import com.lansaro.sdk.charge.ExternalPayClient;
import com.lansaro.sdk.charge.PayClient;
import com.lansaro.sdk.charge.PayClient.PaymentResultNotifier;
import com.lansaro.sdk.charge.UppayClient;
import com.lansaro.sdk.model.JSEncoding;
import com.lansaro.sdk.model.JsStatusCode;
import com.lansaro.sdk.util.LogUtil;

import org.json.JSONObject;

/**
 * 显示服务器页面（用户中心、论坛、更多游戏、充值）的对话框，页面通过JS接口对象lansaro回调支付和关闭。
 */
public class LansaRoSdkDialog extends Dialog {

	public static int login_success = 0;

	final Activity activity;
	final WebView webView;
	final Uri server;
	/**
	 * onPageStarted updates this on every navigation, so onServerPage judges the page shown now,
	 * not the first one.
	 */
	String pageUrl;

	public LansaRoSdkDialog(Activity activity, String url) {
		super(activity, android.R.style.Theme_NoTitleBar);
		this.activity = activity;
		server = Uri.parse(url);
		pageUrl = url;
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pageUrl = url;
			}
		});
		// Registered before the first loadUrl so that the first page's script can already see
		// lansaro.
		webView.addJavascriptInterface(new JsInterface(), "lansaro");
		setContentView(webView);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				LansaRoCenter.getInstance().notifyOperationResult(LansaRoCenter.MSG_CENTER_CLOSED, null);
			}
		});
		LogUtil.i("open page " + url);
		webView.loadUrl(url);
	}

	/**
	 * 当前页面是否来自SDK服务器（与打开的页面同源）：别的网站的页面不能调用支付和关闭。
	 */
	boolean onServerPage() {
		Uri page = Uri.parse(pageUrl);
		return server.getScheme().equals(page.getScheme()) && server.getEncodedAuthority().equals(page.getEncodedAuthority());
	}

	/**
	 * 页面脚本调用的接口（在后台线程上调用），只对SDK服务器的页面有效。
	 */
	public class JsInterface {

		/**
		 * @param orderJson
		 *            - 用JSEncoding编码的订单JSON
		 */
		@JavascriptInterface
		public void pay(final String type, final String orderJson, final String bwOrderId) {
			LogUtil.i("pay type=" + type + ", bwOrderId=" + bwOrderId);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// pageUrl is read when this runnable runs, not when the script made the call.
					if (!onServerPage()) {
						return;
					}
					try {
						// AliPayClient的Handler要在UI线程上创建
						PayClient client = "alipay".equals(type) ? new AliPayClient()
								: "uppay".equals(type) ? new UppayClient() : new ExternalPayClient();
						// Every type other than alipay and uppay goes to ExternalPayClient.
						client.startPaymentOnUiThread(activity, new JSONObject(JSEncoding.decode(orderJson)), bwOrderId,
								new ResultNotifier());
					} catch (Exception e) {
						e.printStackTrace();
						// An order that fails to decode or parse, or a client that fails, still
						// answers the page and the game, as STATUS_ERROR with the exception text.
						new ResultNotifier().notifyResult(bwOrderId, JsStatusCode.STATUS_ERROR, e.toString());
					}
				}
			});
		}

		@JavascriptInterface
		public void close() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (onServerPage()) {
						dismiss();
					}
				}
			});
		}
	}

	/**
	 * 把支付结果告诉页面和游戏。
	 */
	class ResultNotifier implements PaymentResultNotifier {

		@Override
		public void notifyResult(final String bwOrderId, final int resultCode, final String message) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// WebView calls belong on the UI thread. The LansaRoCenter calls below run on
					// the caller's thread and do not wait for this.
					webView.loadUrl("javascript:onPayResult('" + bwOrderId + "'," + resultCode + ")");
				}
			});
			// Only success passes the order id, as tsn. A cancel sends no data, and any other
			// code, STATUS_ERROR included, is reported as a failure with its message.
			if (resultCode == JsStatusCode.STATUS_OK) {
				Bundle bundle = new Bundle();
				bundle.putString("tsn", bwOrderId);
				LansaRoCenter.getInstance().notifyOperationResult(LansaRoCenter.MSG_PAYMENT_SUCCESS, bundle);
			} else if (resultCode == JsStatusCode.STATUS_CANCEL) {
				LansaRoCenter.getInstance().notifyOperationResult(LansaRoCenter.MSG_PAYMENT_CANCELLED, null);
			} else {
				LansaRoCenter.getInstance().notifyOperationFails(LansaRoCenter.MSG_PAYMENT_FAIL, message);
			}
		}
	}
}
