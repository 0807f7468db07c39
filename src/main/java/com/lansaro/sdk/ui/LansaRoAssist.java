/*
 * Builds the SDK's screens: a login dialog made in code, and server pages for the member center,
 * forum, more games and payment, each opened in a new LansaRoSdkDialog. Every page URL carries the
 * game and channel IDs given to the constructor plus the stored user ID and token, so pages opened
 * before login carry empty values. Login results are saved with Util.setProperty and reported to
 * LansaRoCenter.
 */
package com.lansaro.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansaro.sdk.LansaRoCenter;
import com.lansaro.sdk.gcore.LansaRoCore;
import com.lansaro.sdk.gcore.rmt.BaseRmt;
import com.lansaro.sdk.gcore.task.LoginTask;
import com.lansaro.sdk.util.Util;

import java.util.Iterator;
import java.util.Map;

/**
 * SDK界面助手：原生登录框，以及用户中心、论坛、更多游戏、充值等服务器页面。
 */
public class LansaRoAssist {

	/**
	 * Static, so it is shared by all instances: one setNonavi(true) affects the next page built by
	 * any of them, and pageUrl clears it after use.
	 */
	private static boolean nonavi = false;

	private final String gid;
	private final String cid;

	public LansaRoAssist(String gid, String cid) {
		this.gid = gid;
		this.cid = cid;
	}

	/**
	 * 下一个打开的页面不显示导航栏（由麦客吧打开时使用）。
	 */
	public static void setNonavi(boolean b) {
		nonavi = b;
	}

	/**
	 * Returns the value saved by a successful login in openLoginDialog, or "" when nobody has
	 * logged in.
	 */
	public static String getLoginUserId(Context context) {
		return Util.getProperty(context, "userId", "");
	}

	public static String getLoginUserName(Context context) {
		return Util.getProperty(context, "userName", "");
	}

	public static String getLoginToken(Context context) {
		return Util.getProperty(context, "token", "");
	}

	/**
	 * 打开登录界面。
	 * 
	 * @param extra
	 *            - 登录请求的附加信息，不需要时传null
	 */
	public void openLoginDialog(final Activity activity, final Map extra) {
		final Dialog dialog = new Dialog(activity);
		dialog.setTitle("注册及登录");

		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);

		final TextView tvMsg = new TextView(activity);
		final EditText etName = new EditText(activity);
		etName.setHint("用户名");
		final EditText etPassword = new EditText(activity);
		etPassword.setHint("密码");
		etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		Button bLogin = new Button(activity);
		bLogin.setText("登录");
		bLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is trimmed but the password is sent exactly as typed; an empty field
				// stops here with a message and no request.
				String userName = etName.getText().toString().trim();
				String password = etPassword.getText().toString();
				if (userName.length() == 0 || password.length() == 0) {
					tvMsg.setText("请输入用户名和密码");
					return;
				}
				LoginTask task = new LoginTask(activity, new LoginTask.LoginTaskListener() {
					@Override
					public void onFinished(int code, String msg, String userName, int userNumId, String sign, Map extra) {
						// On success the name, numeric ID as text and sign are saved under the
						// keys the getLogin methods read; then the dialog closes and the same
						// three values go to LansaRoCenter in a Bundle.
						if (code == LansaRoCore.GC_LOGIN_SUCCESS) {
							Util.setProperty(activity, "userName", userName);
							Util.setProperty(activity, "userId", String.valueOf(userNumId));
							Util.setProperty(activity, "token", sign);
							LansaRoSdkDialog.login_success = 1;
							dialog.dismiss();

							Bundle bundle = new Bundle();
							bundle.putString("userName", userName);
							bundle.putString("userId", String.valueOf(userNumId));
							bundle.putString("token", sign);
							LansaRoCenter.getInstance().notifyOperationResult(LansaRoCenter.MSG_LOGIN_SUCCESS, bundle);
						} else {
							// The failure message stays in the still-open dialog so the user can
							// try again.
							tvMsg.setText(msg);
							LansaRoCenter.getInstance().notifyOperationFails(code, msg);
						}
					}
				}, extra);
				task.execute(userName, password);
			}
		});

		ll.addView(tvMsg);
		ll.addView(etName);
		ll.addView(etPassword);
		ll.addView(bLogin);
		dialog.setContentView(ll);
		// Fires only when the dialog is cancelled, e.g. by the back key; the dismiss() after a
		// successful login does not call it, so a success is not also reported as a cancel.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				LansaRoCenter.getInstance().notifyOperationFails(LansaRoCenter.MSG_LOGIN_CANCELLED, null);
			}
		});
		dialog.show();
	}

	public void openMemberCenterDialog(Activity activity) {
		openPage(activity, pageUrl(activity, "/member_center.do"));
	}

	public void openForumDialog(Activity activity) {
		openPage(activity, pageUrl(activity, "/forum.do"));
	}

	public void doMoreGames(Activity activity) {
		openPage(activity, pageUrl(activity, "/more_games.do"));
	}

	/**
	 * 打开充值页面，不指定商品。
	 */
	public void doPopUpPayment(Activity activity) {
		openPage(activity, pageUrl(activity, "/payment.do"));
	}

	/**
	 * 打开充值页面。
	 * 
	 * @param amount
	 *            - 金额（分）
	 */
	public void openPaymentDialog(Activity activity, String amount, String goodsName, String goodsDesc,
			String extraInfo, Map specialFeeInfo) {
		// These parameters follow the common ones from pageUrl, e.g. amount "100" (cents, per the
		// javadoc) gives ...&token=...&amount=100&product=...; Uri.Builder percent-encodes each
		// value.
		Uri.Builder builder = pageUrl(activity, "/payment.do")
				.appendQueryParameter("amount", amount)
				.appendQueryParameter("product", goodsName)
				.appendQueryParameter("desc", goodsDesc)
				.appendQueryParameter("extra", extraInfo);
		if (specialFeeInfo != null) {
			for (Iterator it = specialFeeInfo.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				// Keys and values go through String.valueOf, so a null in the map is sent as the
				// text "null".
				builder.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
			}
		}
		openPage(activity, builder);
	}

	private Uri.Builder pageUrl(Context context, String uri) {
		Uri.Builder builder = Uri.parse(BaseRmt.getRequestUrl(uri)).buildUpon()
				.appendQueryParameter("gid", gid)
				.appendQueryParameter("cid", cid)
				.appendQueryParameter("userId", getLoginUserId(context))
				.appendQueryParameter("token", getLoginToken(context));
		// One-shot: the flag adds nonavi=1 to this URL only and is reset, so later pages show
		// navigation again.
		if (nonavi) {
			builder.appendQueryParameter("nonavi", "1");
			nonavi = false;
		}
		return builder;
	}

	private void openPage(Activity activity, Uri.Builder url) {
		new LansaRoSdkDialog(activity, url.build().toString()).show();
	}
}
