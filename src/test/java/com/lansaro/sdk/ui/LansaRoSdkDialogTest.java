/*
 * Logs alice in before each test, then checks the pages LansaRoSdkDialog loads and the pay and
 * close calls its script can make. The WebView runs no script here, so loaded reads the URL
 * Robolectric recorded, and pay plays the page's part itself. It fetches an order over HTTP and
 * calls JsInterface.pay from a new thread. It then returns only the output printed since, with the
 * order id replaced by ORDER. In the results, 92 means cancel and 91 an order that could not be
 * read.
 */
package com.lansaro.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lansaro.sdk.LansaRoCenter;
import com.lansaro.sdk.activity.UppayActivity;
import com.lansaro.sdk.activity.demo.DemoActivity;
import com.lansaro.sdk.charge.ExternalPayClient;
import com.lansaro.sdk.gcore.rmt.BaseRmt;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.LansaRoServer;
import standin.Phone;

/** The SDK's server pages and the payment page's pay calls, after a login, as DemoActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class LansaRoSdkDialogTest {

	Phone phone;

	@Before
	public void openAndLogin() throws Exception {
		phone = new Phone().open(DemoActivity.class);
		phone.step("tap 注册及登录");
		phone.step("type 1 alice");
		phone.step("type 2 alice123");
		phone.step("tap 登录");
	}

	@After
	public void close() {
		// mm is registered through a static method, so it is removed here to keep it out of later
		// tests.
		ExternalPayClient.unregisterExecutor("mm");
		phone.close();
	}

	Uri loaded() {
		return Uri.parse(shadowOf(((LansaRoSdkDialog) ShadowDialog.getLatestDialog()).webView).getLastLoadedUrl());
	}

	/** What the payment page's script does: gets an order from the server, then calls lansaro.pay on its own thread. */
	String pay(String type, boolean fromServer) throws Exception {
		// Orders an amount of 100, the value the mm executor test checks.
		JSONObject order = new JSONObject(LansaRoServer.get(BaseRmt.getRequestUrl("/order.do?type=" + type + "&amount=100")));
		final LansaRoSdkDialog.JsInterface js = (LansaRoSdkDialog.JsInterface) shadowOf(
				((LansaRoSdkDialog) ShadowDialog.getLatestDialog()).webView).getJavascriptInterface("lansaro");
		// fromServer false passes text that is not order data, to drive pay's error path.
		final String orderJson = fromServer ? order.getString("orderJson") : "not an order";
		final String id = order.getString("bwOrderId");
		// Output printed before this point is skipped, so each call's result is judged on its own.
		int mark = phone.printed.length();
		Thread script = new Thread(() -> js.pay(type, orderJson, id));
		script.start();
		// join first, because the script thread only posts to the UI thread; settle then runs what
		// it posted.
		script.join();
		phone.settle();
		return phone.printed.substring(mark).replace(id, "ORDER");
	}

	@Test
	public void memberCenterShowsTheUsersPageAndBackClosesIt() throws Exception {
		phone.step("tap 用户中心");
		Uri url = loaded();
		assertEquals("/mpserver/member_center.do", url.getPath());
		assertEquals("103", url.getQueryParameter("gid"));
		assertEquals("834", url.getQueryParameter("cid"));
		assertEquals("10001", url.getQueryParameter("userId"));
		// The server shows the user name only when the token matches alice's login, so this proves
		// the URL carries a valid token.
		assertTrue(LansaRoServer.get(url.toString()).contains("用户：alice"));
		assertTrue(phone.step("back").contains("toast: SDK已关闭\n"));
	}

	@Test
	public void paymentPageCarriesTheOrderInFen() throws Exception {
		phone.step("tap 消费及充值");
		Uri url = loaded();
		assertEquals("/mpserver/payment.do", url.getPath());
		// The amount arrives in fen exactly as given, 100, with no conversion.
		assertEquals("100", url.getQueryParameter("amount"));
		assertEquals("游戏币", url.getQueryParameter("product"));
		assertEquals("0000", url.getQueryParameter("desc"));
		assertEquals("1111", url.getQueryParameter("extra"));
	}

	@Test
	public void alipayAndUnionPayAnswerCancelled() throws Exception {
		phone.step("tap 消费及充值");
		String out = pay("alipay", true);
		assertTrue(out, out.contains("toast: 下单失败(用户取消)\n"));
		assertTrue(out, out.contains("webview loaded: javascript:onPayResult('ORDER',92)"));
		out = pay("uppay", true);
		// uppay starts UppayActivity, which starts PayActivity. The cancel then finishes
		// UppayActivity.
		assertTrue(out, out.contains("activity started: UppayActivity\nactivity started: PayActivity\n"));
		assertTrue(out, out.contains("activity finished: UppayActivity\n"));
		assertTrue(out, out.contains("toast: 下单失败(用户取消)\n"));
	}

	@Test
	public void backingOutOfUnionPayIsACancel() {
		final int[] code = { -1 };
		UppayActivity.setNotifier((id, resultCode, message) -> code[0] = resultCode);
		Intent intent = new Intent().putExtra("tn", "TN1").putExtra("orderId", "BW1");
		UppayActivity activity = Robolectric.buildActivity(UppayActivity.class, intent).setup().get();
		// Request code 10 with RESULT_CANCELED is handled as backing out: the notifier gets 92 and
		// the activity finishes.
		shadowOf(activity).callOnActivityResult(10, Activity.RESULT_CANCELED, null);
		assertEquals(92, code[0]);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pagesOfOtherSitesCannotPayOrClose() throws Exception {
		phone.step("tap 消费及充值");
		LansaRoSdkDialog dialog = (LansaRoSdkDialog) ShadowDialog.getLatestDialog();
		// Calls the client's onPageStarted directly to move pageUrl onto another site.
		shadowOf(dialog.webView).getWebViewClient().onPageStarted(dialog.webView, "http://other.example/pay.html", null);
		String out = pay("alipay", true);
		// Neither onPayResult nor a toast may appear, because the call is dropped before any
		// client runs.
		assertFalse(out, out.contains("onPayResult") || out.contains("toast:"));
		((LansaRoSdkDialog.JsInterface) shadowOf(dialog.webView).getJavascriptInterface("lansaro")).close();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void externalPayRunsTheGamesExecutorAndMapsItsResult() throws Exception {
		phone.step("tap 消费及充值");
		final int[] result = { 0 };
		ExternalPayClient.registerExecutor("mm", (type, id, amount, product, json, notifier) -> {
			assertEquals(100, amount);
			notifier.notifyResult(id, result[0], "余额不足");
		});
		// An executor result of 0 counts as success, 21 as a failure with its message, and 92 as a
		// cancel.
		assertTrue(pay("mm", true).contains("toast: 下单成功，tsn=ORDER\n"));
		result[0] = 21;
		assertTrue(pay("mm", true).contains("toast: 下单失败(余额不足)\n"));
		result[0] = 92;
		assertTrue(pay("mm", true).contains("toast: 下单失败(用户取消)\n"));
		// dx, which has no registered executor, also ends as a cancel.
		assertTrue(pay("dx", true).contains("toast: 下单失败(用户取消)\n"));
		ExternalPayClient.registerExecutor("mm", (type, id, amount, product, json, notifier) -> {
			throw new IllegalStateException();
		});
		// An executor that throws ends as a failure whose message is null.
		assertTrue(pay("mm", true).contains("toast: 下单失败(null)\n"));
		// Order text that cannot be decoded lands in pay's catch, which answers the page with 91.
		assertTrue(pay("mm", false).contains("webview loaded: javascript:onPayResult('ORDER',91)"));
	}

	@Test
	public void paymentWithoutMoneyOrProductIsRefused() {
		// Each row breaks one rule, first amount 0 and then an empty product, and startPayment
		// must throw for each.
		for (Object[] args : new Object[][] { { 0, "游戏币" }, { 1, "" } }) {
			try {
				LansaRoCenter.getInstance().startPayment(phone.top(), (Integer) args[0], (String) args[1], "", "");
				fail();
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
