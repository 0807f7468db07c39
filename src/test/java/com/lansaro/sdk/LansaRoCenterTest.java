/*
 * Drives DemoActivity through Phone steps under Robolectric and checks the text each step prints,
 * such as toasts and dialog contents, against what the server's data should give. Each test opens
 * a fresh Phone and closes it afterwards, and login bundles the tap, type, type and tap sequence
 * the login tests share.
 */
package com.lansaro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lansaro.sdk.activity.demo.DemoActivity;
import com.lansaro.sdk.gcore.model.LoginResp;
import com.lansaro.sdk.gcore.util.JsonAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Phone;

/** The demo's first jobs, tapped as a person would, against the LansaRo server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LansaRoCenterTest {

	Phone phone;

	@Before
	public void open() throws Exception {
		phone = new Phone().open(DemoActivity.class);
	}

	@After
	public void close() {
		phone.close();
	}

	String login(String user, String password) throws Exception {
		// Field 1 takes the user name and field 2 the password, as the nobody case below shows.
		phone.step("tap 注册及登录");
		phone.step("type 1 " + user);
		phone.step("type 2 " + password);
		return phone.step("tap 登录");
	}

	@Test
	public void updateCheckGivesTheDownloadUrlOnlyWhileTheServerHasANewerVersion() throws Exception {
		assertTrue(phone.step("tap 版本更新").contains("toast: 更新地址为：http://127.0.0.1/download/warofdefense-1.0.1.apk\n"));
		// Lowering the server's newest version for game 103 to 1.0.0 means the comparison no
		// longer finds the client older, so no download URL is offered.
		phone.server.data.setProperty("game.103.version", "1.0.0");
		assertTrue(phone.step("tap 版本更新").contains("toast: 无更新下载\n"));
	}

	@Test
	public void activation() throws Exception {
		assertTrue(phone.step("tap 游戏激活").contains("toast: 激活成功\n"));
	}

	@Test
	public void loginKeepsTheUser() throws Exception {
		String out = login("alice", "alice123");
		assertTrue(out, out.contains("toast: 登陆成功\n\tuserName =  alice\n\tuserId = 10001\n\ttoken = "));
		// After a success, the login dialog must not be shown again.
		assertFalse(out, out.contains("dialog: 注册及登录"));
		assertEquals("alice", LansaRoCenter.getInstance().getUserName());
		assertEquals(10001, LansaRoCenter.getInstance().getUserId());
	}

	@Test
	public void loginResponsesKeepTheirExtras() throws Exception {
		// Parsed straight through JsonAdapter, without the server, to check that the extra map
		// survives parsing.
		LoginResp resp = (LoginResp) JsonAdapter.fromJson("{\"code\":10023,\"userNumId\":7,\"extra\":{\"channelUserId\":\"u7\"}}", LoginResp.class);
		assertEquals("u7", resp.getExtra().get(LoginResp.EXTRA_channelUserId));
	}

	@Test
	public void loginErrorsShowTheServersMessageAndSendItsCode() throws Exception {
		String out = login("alice", "wrong");
		assertTrue(out, out.contains("toast: 操作失败，代码: 10022，详情：密码错误\n"));
		assertTrue(out, out.contains("dialog: 注册及登录 | 密码错误 |"));
		phone.step("type 1 nobody");
		assertTrue(phone.step("tap 登录").contains("toast: 操作失败，代码: 10021，详情：用户不存在\n"));
		// Backing out of the login dialog, which is still open after the failures, reports code
		// -2.
		assertTrue(phone.step("back").contains("toast: 操作失败，代码: -2，"));
	}

	@Test
	public void anEmptyFieldSendsNoRequest() throws Exception {
		String out = login("alice", "");
		assertTrue(out, out.contains("dialog: 注册及登录 | 请输入用户名和密码 |"));
		// Printed output would include json_login.do if a request were sent, so its absence shows
		// the empty password stopped the request.
		assertFalse(out, out.contains("json_login.do"));
	}

	@Test
	public void anUnreachableServerIsAnError() throws Exception {
		// With the server stopped, the call fails at the connection and is reported as code -1.
		phone.server.stop();
		assertTrue(phone.step("tap 版本更新").contains("toast: 操作失败，代码: -1，"));
	}
}
