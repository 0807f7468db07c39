/*
 * Acts as the single entry point through which a game drives the SDK. init stores the game and
 * channel IDs, the result Handler and the context, prepares resources and the core, and builds the
 * LansaRoAssist that opens the login, payment, member-center and other dialogs. The guarded
 * operations first check that init has stored a handler and throw IllegalStateException otherwise,
 * then delegate to the assist, to an update or activation task, or to MyWindowManager. Results
 * flow back as Message objects: what is one of the MSG_ constants, and the data Bundle carries
 * extras such as downloadUrl or error. In the login, member-center and payment calls, exceptions
 * from the assist are caught and sent as MSG_ERROR_EXCEPTION instead of reaching the caller.
 */
package com.lansaro.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lansaro.sdk.activity.FTGR;
import com.lansaro.sdk.activity.FTGRLoader;
import com.lansaro.sdk.gcore.LansaRoCore;
import com.lansaro.sdk.gcore.task.ActivationTask;
import com.lansaro.sdk.gcore.task.CheckUpdateTask;
import com.lansaro.sdk.gcore.util.SDKHelper;
import com.lansaro.sdk.mcbar.MyWindowManager;
import com.lansaro.sdk.ui.LansaRoAssist;
import com.lansaro.sdk.util.LogUtil;

import java.util.Map;

public final class LansaRoCenter {
	
	/**
	 * Result codes delivered in Message.what to the handler given to init; MSG_ERROR_EXCEPTION and
	 * MSG_UPDATE_NONE are among the codes this class sends itself.
	 */
	public static final int MSG_ERROR_EXCEPTION = -1;
	public static final int MSG_LOGIN_CANCELLED = -2;
	public static final int MSG_UPDATE_NONE = -4;
	
	public static final int MSG_UPDATE_AVAILABLE = 7;
	
	public static final int MSG_PAYMENT_SUCCESS = 20;
	public static final int MSG_PAYMENT_FAIL = 21;
	public static final int MSG_PAYMENT_CANCELLED = 29;
	
	public static final int MSG_CONSUME_FAIL = 10051;
	public static final int MSG_CONSUME_SUCCESS = 10052;
	
	public static final int MSG_LOGIN_NOT_EXIST = 10021;
	public static final int MSG_LOGIN_PASSWORD_ERROR = 10022;
	public static final int MSG_LOGIN_SUCCESS = 10023;// login success
	public static final int MSG_LOGIN_FREEZED = 10024;
	
	public static final int MSG_ACTIVATION_OK = 10062;
	
	public static final int MSG_CENTER_CLOSED = 40004;
	
	public static final int MSG_ZONE_LOGIN_SUCCESS = 10090; // 区登录成功
	public static final int MSG_ZONE_LOGIN_FAIL = 10091; // 区登录失败
	public static final int MSG_ZONE_LOGIN_ERROR = 10092; // 区登录错误
	
	/**
	 * Edge positions for the floating bar; showMcBar passes FLOAT_LEFT to MyWindowManager.
	 */
	public static final int FLOAT_TOP = 10001;
	public static final int FLOAT_BOTTOM = 10002;
	public static final int FLOAT_LEFT = 10003;
	public static final int FLOAT_RIGHT = 10004;
	
	/**
	 * Created on the first getInstance call and reused afterwards, so the IDs, handler and assist
	 * stored by init are shared by every caller.
	 */
	private static LansaRoCenter Instance = null;
	
	public static LansaRoCenter getInstance() {
		if (Instance == null) {
			Instance = new LansaRoCenter();
		}
		return Instance;
	}

	private String gid;
	private String cid;
	private int serverId = 0;
	private String language = null;
	/**
	 * Stays null until init; the guarded methods treat a null handler as "not initialized".
	 */
	private Handler handler;
	/**
	 * Kept from init and used by getUserId, getUserName and getStringById.
	 */
	private Context mContext;
	/**
	 * Built at the end of init; mcBarPayment, mcBarMoreApps and mcBarForum use it without the
	 * handler check, so they need init to have run first.
	 */
	private LansaRoAssist assist = null;

	private boolean testMode = false;

	private LansaRoCenter() {
	}

	/**
	 * 初始化。在调用其他方法前，必须首先调用该方法对SDK初始化。<br>
	 * 
	 * @param context
	 *            - 调用者的上下文。
	 * @param handler
	 *            -
	 *            调用结果的回传接口，SDK调用结果以message形式回传。详情查看LansaRoCenter的常量和DemoActivity示例。
	 * @param gid
	 *            - 游戏ID。
	 * @param cid
	 *            - 渠道ID。
	 * @param mode
	 *            - true 测试模式；false 正式模式
	 */
	public void init(Context context, Handler handler, String gid, String cid, boolean mode) {
		LogUtil.i("init >>>gid=" + gid + ",cid=" + cid + ",test=" + mode);
		// Empty gid or cid strings are rejected the same as nulls, so a successful init always
		// leaves non-empty IDs and a non-null handler.
		if (context == null || gid == null || cid == null || handler == null || gid.length() == 0 || cid.length() == 0) {
			throw new IllegalArgumentException("context, gid, cid, handler must not be null.");
		}
		this.handler = handler;
		this.gid = gid;
		this.cid = cid;
		this.testMode = mode;
		this.mContext = context;

		// Fills FTGR's resource ID fields from this app's resources; a failure is only printed,
		// and init still continues.
		try {
			FTGRLoader.init(context, FTGR.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SDKHelper.init(context);
		LansaRoCore.getInstance().init(context, gid, cid, testMode);
		assist = new LansaRoAssist(gid, cid);
	}

	/**
	 * 检查是否处于测试模式。
	 * 
	 * @return Boolean
	 */
	public boolean isTestMode() {
		return testMode;
	}

	/**
	 * 获取CID。
	 * 
	 * @return String
	 */
	public String getCid() {
		return this.cid;
	}

	/**
	 * 获取GID。
	 * 
	 * @return String
	 */
	public String getGid() {
		return this.gid;
	}

	/**
	 * 获取当前的handler。
	 * 
	 * @return Handler
	 */
	Handler getHandler() {
		return this.handler;
	}

	/**
	 * 获取游戏服ID。
	 * 
	 * @return int
	 */
	public int getServerId() {
		return this.serverId;
	}

	/**
	 * 获取当前玩家ID，需要登录后才能调用。
	 * 
	 * @return int
	 */
	public int getUserId() {
		// Parses the login user ID, which LansaRoAssist returns as a string, into an int using the
		// context kept by init.
		return Integer.valueOf(LansaRoAssist.getLoginUserId(mContext));
	}

	/**
	 * 获取当前用户名，需要登录后才能调用。
	 * 
	 * @return String
	 */
	public String getUserName() {
		return LansaRoAssist.getLoginUserName(mContext);
	}

	/**
	 * 检查更新。<br>
	 * 调用结果以message形式回传。 <br>
	 * 如: LansaRoCenter.MSG_UPDATE_AVAILABLE 有新版本，可以下载 -
	 * 可以从message的data中取得关键字为downloadUrl的下载地址， <br>
	 * LansaRoCenter.MSG_UPDATE_NONE 无更新，<br>
	 * LansaRoCenter.MSG_ERROR_EXCEPTION 其他错误
	 * 
	 * @param activity
	 * @param version
	 *            调用时游戏的版本号
	 */
	public void checkUpdate(final Activity activity, String version) {
		if (handler == null) {
			throw new IllegalStateException("call init() before any operation.");
		}
		if (activity == null || version == null || version.length() == 0) {
			throw new IllegalArgumentException("context,version must not be null.");
		}

		// Maps the task outcome: MSG_UPDATE_AVAILABLE sends updateUrl under downloadUrl,
		// MSG_UPDATE_NONE passes through unchanged, and any other code becomes MSG_ERROR_EXCEPTION
		// with no error text; msg, appId and appVersion are not forwarded.
		CheckUpdateTask task = new CheckUpdateTask(activity, new CheckUpdateTask.UpdateTaskListener() {

			@Override
			public void onFinished(int resultCode, String msg, int appId, String appVersion, String updateUrl) {
				if (resultCode == LansaRoCenter.MSG_UPDATE_AVAILABLE) {
					Bundle bundle = new Bundle();
					bundle.putString("downloadUrl", updateUrl);
					notifyOperationResult(LansaRoCenter.MSG_UPDATE_AVAILABLE, bundle);
				} else {
					notifyOperationFails(resultCode == LansaRoCenter.MSG_UPDATE_NONE ? LansaRoCenter.MSG_UPDATE_NONE : LansaRoCenter.MSG_ERROR_EXCEPTION, null);
				}
			}
		});
		// Returns at once; the outcome reaches the handler later through the listener above, not
		// as a return value.
		task.execute(version);
	}

	/**
	 * 游戏激活。<br>
	 * 调用结果以message形式回传，结果码和错误提示由激活任务给出。
	 * 
	 * @param context
	 */
	public void doActivation(Context context) {
		if (handler == null) {
			throw new IllegalStateException("call init() before any operation.");
		}

		// Every result code, including a success such as MSG_ACTIVATION_OK, goes through
		// notifyOperationFails, which adds an error entry only when msg is non-empty.
		ActivationTask task = new ActivationTask(context, new ActivationTask.ActivationTaskListener() {
			@Override
			public void onFinished(int resultCode, String msg) {
				notifyOperationFails(resultCode, msg);
			}
		});

		task.execute();
	}

	public String getLanguage() {
		return language;
	}

	/**
	 * 通知CP调用中的异常。<br>
	 * 调用结果以message形式回传，错误提示放在data的error中。
	 * 
	 * @param what
	 *            LansaRoCenter.MSG* 调用的错误码
	 * @param error
	 *            错误提示。
	 */
	public void notifyOperationFails(int what, String error) {
		Bundle bundle = null;
		// A null or empty error gives a message with no data set; a receiver calling getData still
		// gets an empty Bundle.
		if (error != null && error.length() > 0) {
			bundle = new Bundle();
			bundle.putString("error", error);
		}
		notifyOperationResult(what, bundle);
	}

	/**
	 * 通知CP调用结果。<br>
	 * 调用结果以message形式回传。
	 * 
	 * @param what
	 *            LansaRoCenter.MSG* 调用的结果码
	 * @param bundle
	 *            LansaRoCenter 返回调用结果的数据。
	 */
	public void notifyOperationResult(int what, Bundle bundle) {
		// Needs the handler stored by init; sendMessage queues the message, so the handler's
		// thread handles it after this call returns.
		Message msg = new Message();
		msg.what = what;
		if (bundle != null) {
			msg.setData(bundle);
		}
		getHandler().sendMessage(msg);
	}

	/**
	 * 开始登录。<br>
	 * 打开登录界面。<br>
	 * 登录结果以message形式回传，也可以通过LansaRoCenter的getUserId()取得用户id，或通过LansaRoCenter的getUserName()取得用户名
	 * 。<br>
	 * 打开登录界面出错时回传 LansaRoCenter.MSG_ERROR_EXCEPTION。
	 * 
	 * @param activity
	 *            - 发起调用的activity。
	 */
	public void startLogin(Activity activity) {
		if (handler == null) {
			throw new IllegalStateException("call init() before any operation.");
		}
		if (activity == null) {
			throw new IllegalArgumentException("context must not be null.");
		}
		// Exceptions thrown while opening the login dialog become MSG_ERROR_EXCEPTION on the
		// handler instead of propagating to the caller.
		try {
			assist.openLoginDialog(activity, null);
		} catch (Exception e) {
			e.printStackTrace();
			notifyOperationFails(MSG_ERROR_EXCEPTION, null);
		}
	}

	/**
	 * 开启充值消费界面。<br>
	 * 
	 * @param activity
	 *            - 发起调用的activity。
	 */
	public void mcBarPayment(Activity activity) {
		assist.doPopUpPayment(activity);
	}

	/**
	 * 打开用户中心界面。<br>
	 * 出错时回传 LansaRoCenter.MSG_ERROR_EXCEPTION。
	 * 
	 * @param activity
	 *            - 发起调用的activity。
	 */
	public void mcBarMain(Activity activity) {
		if (handler == null) {
			throw new IllegalStateException("call init() before any operation.");
		}

		try {
			// Same body as startMemberCenter: both open the member-center dialog and report
			// failures the same way.
			assist.openMemberCenterDialog(activity);
		} catch (Exception e) {
			e.printStackTrace();
			notifyOperationFails(MSG_ERROR_EXCEPTION, null);
		}
	}

	/**
	 * 打开更多游戏。
	 * 
	 * @param activity
	 *            - 发起调用的activity。
	 */
	public void mcBarMoreApps(Activity activity) {
		assist.doMoreGames(activity);
	}

	public void mcBarForum(Activity activity) {
		assist.openForumDialog(activity);
	}

	/**
	 * 调用用户中心界面。<br>
	 * CP可以调用该方法打开用户中心界面。<br>
	 * 调用结果以message形式回传。调用结果只有LansaRoCenter.MSG_ERROR_EXCEPTION
	 * 系统异常，其余无效。
	 * 
	 * @param activity
	 *            - 用户的activity。
	 */
	public void startMemberCenter(Activity activity) {
		if (handler == null) {
			throw new IllegalStateException("call init() before any operation.");
		}

		try {
			assist.openMemberCenterDialog(activity);
		} catch (Exception e) {
			e.printStackTrace();
			notifyOperationFails(MSG_ERROR_EXCEPTION, null);
		}
	}

	/**
	 * 显示麦客吧。<br>
	 * CP可以调用该方法在屏幕左侧显示麦客吧。<br>
	 * 
	 * @param activity
	 *            - 用户的activity。
	 */
	public void showMcBar(Activity activity) {
		// Unlike the login and payment calls, there is no handler check here.
		MyWindowManager.showTheFloatView(activity, FLOAT_LEFT, 100);
	}

	/**
	 * 隐藏麦客吧。<br>
	 * CP可以调用该方法使麦客吧消失。
	 * 
	 * @param activity
	 *            - 用户的activity。
	 */
	public void hideMcBar(Activity activity) {
		MyWindowManager.hideTheFloatView(activity);
	}

	/**
	 * 充值消费。<br>
	 * 打开充值消费界面。<br>
	 * 充值结果包括:<br>
	 * LansaRoCenter.MSG_PAYMENT_CANCELLED 用户取消充值<br>
	 * LansaRoCenter.MSG_PAYMENT_SUCCESS 充值成功<br>
	 * LansaRoCenter.MSG_PAYMENT_FAIL 充值失败。<br>
	 * 
	 * @param activity
	 *            - 发起调用的activity。
	 * @param money
	 *            - 充值金额（元），如果money=10，表示充值10元。
	 * @param goodsName
	 *            - 充值的商品名称。
	 * @param goodsDesc
	 *            - 充值的商品描述。
	 * @param extraInfo
	 *            - 其他信息。
	 */
	public void startPayment(Activity activity, int money, String goodsName, String goodsDesc, String extraInfo) {
		// Delegates with null as the extra fee settings.
		this.startPayment(activity, money, goodsName, goodsDesc, extraInfo, null);
	}

	/**
	 * 充值消费。<br>
	 * 打开充值消费界面，金额以分传给支付界面。<br>
	 * 充值结果包括:<br>
	 * LansaRoCenter.MSG_PAYMENT_CANCELLED 用户取消充值<br>
	 * LansaRoCenter.MSG_PAYMENT_SUCCESS 充值成功<br>
	 * LansaRoCenter.MSG_PAYMENT_FAIL 充值失败。<br>
	 * 
	 * @param activity
	 *            - 发起调用的activity。
	 * @param money
	 *            - 充值金额（元），如果money=10，表示充值10元。
	 * @param goodsName
	 *            - 充值的商品名称。
	 * @param goodsDesc
	 *            - 充值的商品描述。
	 * @param extraInfo
	 *            - 其他信息。
	 * @param specialFeeInfo
	 *            - 附加的计费设置，不需要时传null
	 */
	public void startPayment(Activity activity, int money, String goodsName, String goodsDesc, String extraInfo, Map specialFeeInfo) {
		if (handler == null) {
			throw new IllegalStateException("call init() before any operation.");
		}
		// money == 0 is rejected here; a negative money passes this check but fails the amount <=
		// 0 test below. For example, money = -5 gives amount -5.0 and an IllegalArgumentException.
		if (activity == null || money == 0 || goodsName == null || goodsName.length() == 0) {
			throw new IllegalArgumentException("context,amount,product must not be null.");
		}
		float amount;
		try {
			amount = Float.valueOf(money);
		} catch (Exception e) {
			throw new IllegalArgumentException("amount must be number.");
		}
		if (amount <= 0) {
			throw new IllegalArgumentException("amount must greater than zero.");
		}

		try {
			// The amount is passed to the dialog in cents, as a string: money = 10 gives 10.0 *
			// 100 = 1000.0, cast to 1000 and sent as "1000".
			assist.openPaymentDialog(activity, String.valueOf((int) (amount * 100)),
					goodsName, goodsDesc, extraInfo, specialFeeInfo);
		} catch (Exception e) {
			e.printStackTrace();
			notifyOperationFails(MSG_ERROR_EXCEPTION, null);
		}
	}

	/**
	 * Resolves a string resource through the context stored by init.
	 */
	public String getStringById(int rId) {
		return mContext.getResources().getString(rId);
	}

	/**
	 * Delegates to MyWindowManager.resetFloatView; DemoActivity calls it from
	 * onConfigurationChanged.
	 */
	public void resetMcBar(Activity activity) {
		MyWindowManager.resetFloatView(activity);
	}

}
