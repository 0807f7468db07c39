/*
 * Demonstrates the SDK by initializing LansaRoCenter in test mode and building, in code, a
 * scrollable column of buttons that each start one SDK operation. Every result comes back to
 * GcSdkHandlerDemo, which shows it as a toast. init runs in onCreate before any button exists, so
 * the guarded SDK calls behind the buttons never see an uninitialized center.
 */
package com.lansaro.sdk.activity.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;

import com.lansaro.sdk.LansaRoCenter;

public class DemoActivity extends Activity {
	
	/**
	 * Created as a field initializer, so it already exists when onCreate passes it to init.
	 */
	Handler handler = new GcSdkHandlerDemo(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The application context lives as long as the process, which suits the singleton that
		// keeps it; "103" and "834" go in as gid and cid, and true selects test mode.
		LansaRoCenter.getInstance().init(this.getApplicationContext(), handler, "103", "834",
				true);

		// Holds no views; it only sits above the scroll view inside vv.
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		Button bUpdate = new Button(this);
		bUpdate.setText("版本更新");
		bUpdate.setVisibility(View.VISIBLE);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitted to the
		// text.
		bUpdate.setLayoutParams(new LayoutParams(-1, -2));
		bUpdate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends version "1.0.0"; the answer arrives at the handler as
				// MSG_UPDATE_AVAILABLE, MSG_UPDATE_NONE or MSG_ERROR_EXCEPTION.
				LansaRoCenter.getInstance().checkUpdate(DemoActivity.this, "1.0.0");
			}
		});

		Button bActiviton = new Button(this);
		bActiviton.setText("游戏激活");
		bActiviton.setVisibility(View.VISIBLE);
		bActiviton.setLayoutParams(new LayoutParams(-1, -2));
		bActiviton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the application context, which the activation task receives as its
				// context.
				LansaRoCenter.getInstance().doActivation(getApplicationContext());
			}
		});

		Button bLogin = new Button(this);
		bLogin.setText("注册及登录");
		bLogin.setVisibility(View.VISIBLE);
		bLogin.setLayoutParams(new LayoutParams(-1, -2));
		bLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					LansaRoCenter.getInstance().startLogin(DemoActivity.this);
			}
		});

		Button bPay = new Button(this);
		bPay.setText("消费及充值");
		bPay.setVisibility(View.VISIBLE);
		bPay.setLayoutParams(new LayoutParams(-1, -2));
		bPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// money = 1 reaches the payment dialog as "100" cents; the result comes back
					// as one of the MSG_PAYMENT codes or MSG_ERROR_EXCEPTION.
					LansaRoCenter.getInstance().startPayment(DemoActivity.this, 1, "游戏币", "0000", "1111");
			}
		});

		Button bMember = new Button(this);
		bMember.setText("用户中心");
		bMember.setVisibility(View.VISIBLE);
		bMember.setLayoutParams(new LayoutParams(-1, -2));
		bMember.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					LansaRoCenter.getInstance().startMemberCenter(DemoActivity.this);
			}
		});

		Button bShow = new Button(this);
		bShow.setText("显示悬浮窗");
		bShow.setVisibility(View.VISIBLE);
		bShow.setLayoutParams(new LayoutParams(-1, -2));
		bShow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					LansaRoCenter.getInstance().showMcBar(DemoActivity.this);
			}
		});

		Button bHide = new Button(this);
		bHide.setText("隐藏悬浮窗");
		bHide.setVisibility(View.VISIBLE);
		bHide.setLayoutParams(new LayoutParams(-1, -2));
		bHide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					LansaRoCenter.getInstance().hideMcBar(DemoActivity.this);
			}
		});

		// The views nest as vv (vertical), holding ll and then sv, with sv wrapping lll, the
		// button column; a ScrollView takes a single child.
		ScrollView sv = new ScrollView(this);
		sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout vv = new LinearLayout(this);
		vv.setOrientation(LinearLayout.VERTICAL);
		vv.addView(ll);

		LinearLayout lll = new LinearLayout(this);
		lll.setOrientation(LinearLayout.VERTICAL);

		// The order of these adds fixes the top-to-bottom order of the buttons.
		lll.addView(bLogin);
		lll.addView(bPay);
		lll.addView(bMember);
		lll.addView(bUpdate);
		lll.addView(bActiviton);
		lll.addView(bShow);
		lll.addView(bHide);
		
		sv.addView(lll);
		vv.addView(sv);
		setContentView(vv);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Runs only when the activity handles configuration changes itself; it asks
		// MyWindowManager to reset the floating bar for the new configuration.
		LansaRoCenter.getInstance().resetMcBar(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only logs the result; nothing in the demo is started for a result.
		Log.i("LansaRoSDK_Demo", "onActivityResult: " + requestCode + " --> " + resultCode + "(" + data + ")");
	}

}
