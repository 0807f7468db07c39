/*
 * Calls IAPHelper's billing entry points and its handler as the engine and the system would. A
 * Robolectric shadow of IAPHandler records each BillSucceed and BillFailed call with its thread
 * name. Purchase answers unpaid unless answerPaid(true) is set, so most orders end in BillFailed.
 * Checks cover each answer reaching the game on GLThread, handler messages without a trade id
 * failing, and the broadcast receivers reacting.
 */
package com.zaldano.warofdefense.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zaldano.warofdefense.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.Phone;

/** The game's billing glue and receivers, called as the engine and the system call them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IAPHelperTest.GameSide.class)
public class IAPHelperTest {

	/** The game's C++ side: records each BillSucceed / BillFailed with the thread it came on. */
	@Implements(IAPHandler.class)
	public static class GameSide {
		/**
		 * Static and copy-on-write, because Robolectric creates the shadow instance and calls
		 * arrive on other threads.
		 */
		static final List<String> calls = new CopyOnWriteArrayList<>();

		@Implementation
		protected void BillSucceed(String trade, String orderId) {
			calls.add(Thread.currentThread().getName() + " BillSucceed " + trade);
		}

		@Implementation
		protected void BillFailed(String trade) {
			calls.add(Thread.currentThread().getName() + " BillFailed " + trade);
		}
	}

	Phone phone;

	@Before
	public void startGame() throws Exception {
		GameSide.calls.clear();
		// initOk is static and set when billing starts, so it is reset before MainActivity starts
		// billing again.
		IAPHelper.initOk = false;
		phone = new Phone().open(MainActivity.class);
	}

	@After
	public void close() {
		// answerPaid is static, so it is put back to unpaid for the next test.
		Purchase.answerPaid(false);
		phone.close();
	}

	String lastCall() throws Exception {
		// Settles first, because results reach the game only after queued work runs.
		phone.settle();
		return GameSide.calls.get(GameSide.calls.size() - 1);
	}

	@Test
	public void theGameStartsBilling() {
		assertTrue(IAPHelper.initOk);
	}

	@Test
	public void eachPaySdkAnswersUnpaidToTheGameOnTheGlThread() throws Exception {
		IAPHelper.order("30000001");
		// Trade ids end in a number. FanTuanPay puts its amount 5 before that number, and
		// baiduOrder turns 6f into 600, which is 6 times 100.
		assertTrue(lastCall().matches("GLThread BillFailed MM30000001-\\d+"));
		IAPHelper.FanTuanPay(5, "ft01");
		assertTrue(lastCall().matches("GLThread BillFailed FTft01-5-\\d+"));
		IAPHelper.baiduOrder("wod", "金币", 6f);
		assertTrue(lastCall().matches("GLThread BillFailed wod-金币-600-\\d+"));
	}

	@Test
	public void aPaidOrderReachesBillSucceed() throws Exception {
		Purchase.answerPaid(true);
		IAPHelper.order("30000002");
		assertTrue(lastCall().matches("GLThread BillSucceed MM30000002-\\d+"));
	}

	@Test
	public void billingResultsWithoutATradeIdFail() throws Exception {
		IAPHelper.handler.obtainMessage(10001, new HashMap<String, Object>()).sendToTarget();
		assertEquals("GLThread BillFailed ", lastCall());
		IAPHelper.handler.obtainMessage(10001, null).sendToTarget();
		IAPHelper.handler.obtainMessage(10002, null).sendToTarget();
		phone.settle();
		// Each null message, one on 10001 and one on 10002, adds one BillFailed, so there are
		// three calls in all.
		assertEquals(3, GameSide.calls.size());
		assertEquals("GLThread BillFailed ", lastCall());
		IAPHelper.handler.obtainMessage(10000, 101, 0).sendToTarget();
		phone.settle();
		assertFalse(IAPHelper.initOk);
	}

	@Test
	public void theReceiversAnswerTheirBroadcasts() throws Exception {
		IAPHelper.delivered = false;
		phone.top().sendBroadcast(new Intent("aspire.iap.SMS_DELIVERED_ACTION"));
		phone.top().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		phone.settle();
		// delivered shows the delivery receiver ran. The refresh broadcast registers
		// YOUR_WX_APP_ID with WXAPIFactory.
		assertTrue(IAPHelper.delivered);
		assertEquals("YOUR_WX_APP_ID", WXAPIFactory.registered.get(WXAPIFactory.registered.size() - 1));
	}
}
