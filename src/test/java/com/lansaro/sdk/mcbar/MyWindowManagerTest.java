/*
 * Checks the floating bar DemoActivity shows after login: a small window at x=3, y=100, which a
 * tap on usermain opens into a big window and folds back. Each big-window button opens a server
 * page with nonavi=1 and removes the big window. Hiding stops FloatWindowService, and a later
 * configuration change adds the small window again.
 */
package com.lansaro.sdk.mcbar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.lansaro.sdk.activity.demo.DemoActivity;
import com.lansaro.sdk.ui.LansaRoSdkDialog;
import com.lansaro.sdk.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.Phone;

/** The floating bar as DemoActivity shows it, tapped as a finger would. */
@RunWith(RobolectricTestRunner.class)
public class MyWindowManagerTest {

	Phone phone;

	@Before
	public void open() throws Exception {
		// a new process: no login yet, and no WindowManager kept from the last test's application
		LansaRoSdkDialog.login_success = 0;
		ReflectionHelpers.setStaticField(MyWindowManager.class, "mWindowManager", null);
		phone = new Phone().open(DemoActivity.class);
	}

	@After
	public void close() throws Exception {
		// Hides the bar after every test, whether or not it was shown.
		phone.step("tap 隐藏悬浮窗");
		phone.close();
	}

	void loginAndShow() throws Exception {
		phone.step("tap 注册及登录");
		phone.step("type 1 alice");
		phone.step("type 2 alice123");
		phone.step("tap 登录");
		// The bar appears only after a successful login, so this also confirms that the login
		// succeeded.
		assertTrue(phone.step("tap 显示悬浮窗").contains("window added: FloatWindowSmallView x=3 y=100\n"));
	}

	@Test
	public void theBarShowsOnlyAfterLogin() throws Exception {
		String out = phone.step("tap 显示悬浮窗");
		assertTrue(out, out.contains("log: 请先登录\n"));
		assertFalse(out, out.contains("window added"));
		loginAndShow();
	}

	@Test
	public void theSmallButtonOpensAndFoldsTheBigWindow() throws Exception {
		loginAndShow();
		assertTrue(phone.step("tap usermain").contains("window added: FloatWindowBigView"));
		assertTrue(phone.step("tap usermain").contains("window removed: FloatWindowBigView\n"));
	}

	@Test
	public void eachBigWindowButtonOpensItsPageWithoutNavigation() throws Exception {
		loginAndShow();
		// Each pair is a button label and a fragment its loaded URL must contain. Only the payment
		// URL carries the user id and token.
		for (String[] button : new String[][] { { "充值", "/payment.do?gid=103&cid=834&userId=10001&token=" },
				{ "用户中心", "/member_center.do?" }, { "更多游戏", "/more_games.do?" }, { "论坛", "/forum.do?" } }) {
			phone.step("tap usermain");
			String out = phone.step("tap " + button[0]);
			assertTrue(out, out.contains(button[1]) && out.contains("&nonavi=1\n"));
			// The bar's payment entry sends no product, unlike the demo's own payment button.
			assertFalse(out, out.contains("product="));
			assertTrue(out, out.contains("window removed: FloatWindowBigView\n"));
			// Back dismisses the page dialog, which reports the SDK closed. The next loop round
			// then reopens the big window.
			assertTrue(phone.step("back").contains("toast: SDK已关闭\n"));
		}
	}

	@Test
	public void theForumNeedsTheStoredLogin() throws Exception {
		loginAndShow();
		// With the stored token emptied, the forum entry does not open its page.
		Util.setProperty(phone.top(), "token", "");
		phone.step("tap usermain");
		assertFalse(phone.step("tap 论坛").contains("forum.do"));
	}

	@Test
	public void hidingRemovesTheBarAndAConfigurationChangePutsItBack() throws Exception {
		loginAndShow();
		String out = phone.step("tap 隐藏悬浮窗");
		assertTrue(out, out.contains("service stopped: FloatWindowService\n") && out.contains("window removed: FloatWindowSmallView\n"));
		Configuration landscape = new Configuration(phone.top().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		((DemoActivity) phone.top()).onConfigurationChanged(landscape);
		// settle runs the pending work, so the re-added bar is printed before the check.
		phone.settle();
		assertTrue(phone.printed.toString().endsWith("window added: FloatWindowSmallView x=3 y=100\n"));
	}
}
