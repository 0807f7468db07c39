/*
 * Holds SDK-wide settings in a lazily created singleton, together with the result codes used
 * across the SDK. init checks and stores the game id, channel id and test flag, then initializes
 * SDKHelper and NetworkHelper with the context. setLocale stores the server id and language
 * independently of init. Before init the getters return null for the ids and the defaults for the
 * other fields.
 */
package com.lansaro.sdk.gcore;

import android.content.Context;

import com.lansaro.sdk.gcore.util.NetworkHelper;
import com.lansaro.sdk.gcore.util.SDKHelper;

public class LansaRoCore {
	public static final String Version = "2.0.0";

	/**
	 * Several codes share a value, e.g. GC_QUERY_RECORD_SUCCESS, GC_USER_CHANGE_SUCCESS and
	 * GC_VISITOR_LOGIN_SUCCESS are all 1, and GC_CHARGE_FAIL equals RESULT_FAIL (21), so a code
	 * alone does not tell which operation produced it.
	 */
	public static final int GC_ERROR_NON_COMPONENT = -5;
	public static final int GC_ERROR_EXCEPTION = -1;

	// 注册;
	public static final int GC_REG_ALREADY_EXIST = 10011;// 用户已存在;
	public static final int GC_REG_SUCCESS = 10012;// 注册成功;

	// 页面;
	public static final int GC_QUERY_RECORD_FAIL = 0;
	public static final int GC_QUERY_RECORD_SUCCESS = 1;
	public static final int GC_UPDATE_NON_UPDATE = -4; // 没有升级;
	public static final int GC_UPDATE_UPDATE = 7;// 有升级版本;
	public static final int GC_CHARGE_CANCEL = 29;// 取消充值;
	public static final int GC_CHARGE_SUCCESS = 20;// 成功充值;
	public static final int GC_CHARGE_FAIL = 21;// 充值失败;
	public static final int GC_BALANCE_FAIL = 10041;// 查询充值记录失败;
	public static final int GC_BALANCE_SUCCESS = 10042;// 查询充值记录成功;
	public static final int GC_CONSUME_FAIL = 10051;// 消费失败;
	public static final int GC_CONSUME_SUCCESS = 10052;// 消费成功;
	public static final int GC_LOGIN_CANCEL = -2;
	public static final int GC_LOGIN_SUCCESS = 10023;
	public static final int GC_LOGIN_FREEZE = 10024;// 锁号,登录失败;
	public static final int GC_LOGIN_FAIL = 10010;// 登录失败;
	public static final int GC_LOGIN_PASSWORD_ERROR = 10022;
	public static final int GC_LOGIN_NOT_EXIST = 10021;
	public static final int GC_ACTIVE_OK = 10062;// 激活成功;
	public static final int GC_DEVICE_FREEZE = 10014;
	public static final int GC_LOGIN_TRIAL_SUCCESS = 10025;// 试玩登陆成功;
	public static final int GC_USER_CHANGE_SUCCESS = 1;// 用户转登陆成功;
	public static final int GC_USER_CHANGE_FAIL = 0;// 用户转登陆失败;
	public static final int GC_VISITOR_LOGIN_SUCCESS = 1;// 游客登陆成功;
	public static final int GC_VISITOR_LOGIN_FAIL = 0;// 游客登陆失败
	public static final int GC_VISITOR_CHANGE_SUCCESS = 10071;// 游客转正式帐号成功;
	public static final int GC_VISITOR_CHANGE_DUPLICATE = 10072;// 帐号已存在;
	public static final int GC_VISITOR_CHANGE_GAMESERVER_ERROR = 10073;// 由于游戏服务器出现问题，用户转登陆失败，建议稍后重试，不要修改用户名和密码。

	// 区登陆;
	public static final int GC_ZONE_LOGIN_FAIL = 10091;// 区登陆失败;
	public static final int GC_ZONE_LOGIN_ERROR = 10092;// 区登陆失败;
	public static final int GC_ZONE_LOGIN_OK = 10090;// 区登陆成功;

	/**
	 * null until init succeeds.
	 */
	private String gameId;
	private String channelId;
	private boolean testMode = false;
	private int serverId = 0;
	private String language = null;

	private LansaRoCore() {
	};

	private static LansaRoCore Instance = null;

	/**
	 * Created on the first call; the null check is not synchronized, so the first call should come
	 * from a single thread.
	 */
	public static LansaRoCore getInstance() {
		if (Instance == null) {
			Instance = new LansaRoCore();
		}
		return Instance;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getGameId() {
		return gameId;
	}

	public String getLanguage() {
		return language;
	}

	public int getServerId() {
		return serverId;
	}

	public void init(Context context, String gameId, String channelId,
			boolean isTestMode) {
		// Invalid arguments throw before any field changes, so a failed call keeps the values from
		// an earlier successful init.
		if (gameId == null || gameId.equals("") || channelId == null
				|| channelId.equals("") || context == null) {
			throw new IllegalArgumentException("invalid init() params.");
		}
		this.gameId = gameId;
		this.channelId = channelId;
		this.testMode = isTestMode;
		// The helpers are initialized only after the ids are stored.
		SDKHelper.init(context);
		NetworkHelper.initConnectivityOnce(context);
	}

	public boolean isTestMode() {
		return testMode;
	}

	public void setLocale(int serverId, String language) {
		// Negative ids are clamped to 0, e.g. setLocale(-3, "en") stores 0; the language is stored
		// as given, including null.
		this.serverId = serverId < 0 ? 0 : serverId;
		this.language = language;
	}
}
