/*
 * Builds the expanded floating menu that sits in its own system window: a square view holding four
 * round buttons and four translucent arc images, laid out around a placeholder spot on the left,
 * right, top or bottom edge. The constructor inflates the layout at the static size from
 * setViewSize and, unless isAuth is true, stacks all four buttons on the placeholder spot.
 * showButton then slides them out to their menu positions or back to the stack with 200 ms
 * translations. ButtonAnimationListener fixes each button at its end margins, shows the arc for
 * the current side and reopens clicks. The static allowClick flag ties these steps together: it is
 * cleared whenever buttons start moving and set again only when a slide ends, and click handlers
 * do nothing while it is false.
 */
package com.lansaro.sdk.mcbar;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lansaro.sdk.LansaRoCenter;
import com.lansaro.sdk.activity.FTGR;
import com.lansaro.sdk.ui.LansaRoAssist;
import com.lansaro.sdk.util.LogUtil;

public class FloatWindowBigView extends LinearLayout {

	private View view;

	/**
	 * Side length in pixels used for both width and height of the inner layout; it is static and
	 * must be set through setViewSize before a view is constructed, otherwise the layout gets size
	 * 0.
	 */
	private static int viewSize;// 大悬浮窗的尺寸
	/**
	 * Copied from the inner layout's params in the constructor, so width and height both equal
	 * viewSize; all margin arithmetic below measures from the top-left corner of this square.
	 */
	public static int viewWidth = 0;// 大悬浮窗宽度
	public static int viewHeight = 0;// 大悬浮窗高度
	/**
	 * Each menu button is laid out as a square of btnRadius * 2 on both sides.
	 */
	public static int btnRadius = 35;// 按钮半径
	/**
	 * Static, so the flag is shared by every instance and readable through getAllowClick;
	 * initialButton and showButton set it to false, and only a translation's end callback sets it
	 * back to true.
	 */
	static boolean allowClick = true;// 控制点击事件的触发
	private WindowManager.LayoutParams mParams;
	ImageView imageCircleLeft;
	ImageView imageCircleRight;
	ImageView imageCircleTop;
	ImageView imageCircleBottom;
	/**
	 * Stored by showButton so ButtonAnimationListener, which only holds this view, knows which arc
	 * to reveal.
	 */
	int buttonLocation;
	/**
	 * Also stored by showButton; the end listener reads it to tell an expand (false) from a
	 * collapse (true).
	 */
	boolean isClick;
	private Button buttonchongzhi;
	private Button buttonyhzx;
	private Button buttongdyx;
	private Button buttonluntan;
	private float moveSides1;// 左右两个按钮弹出的横向距离
	private float moveSides2;// 左右两个按钮弹出的竖向距离
	private float moveHight1;// 上下两个按钮弹出的竖向距离
	private float moveHight2;// 上下两个按钮弹出的横向距离
	private Animation animationScale;
	private Animation animationTranslate;
	Context mCon;

	/**
	 * Created once and given to all four buttons in initialButton, so they start stacked on the
	 * same spot; the end listener replaces it with a new object per button.
	 */
	RelativeLayout.LayoutParams paramsbuttons = new android.widget.RelativeLayout.LayoutParams(
			0, 0);

	/**
	 * Precondition: setViewSize must have run. When isAuth is true, initialButton is skipped,
	 * leaving the buttons and arc images unset, so showButton must not be called on such a view.
	 */
	public FloatWindowBigView(Context context, boolean isAuth) {
		super(context);
		mCon = context;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(FTGR.layout.g_float_window_big, this);
		view = findViewById(FTGR.id.big_window_layout);
		// Width and height both come from the static viewSize, giving the square layout that the
		// margin math relies on.
		view.setLayoutParams(new LinearLayout.LayoutParams(viewSize, viewSize));
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		LogUtil.i("viewWidth = " + viewWidth + " viewHeight = " + viewHeight);

		if (!isAuth) {
			initialButton();
		}
	}

	/**
	 * Must be called with the params this view was added with before updateViewPosition, which
	 * writes x and y into them.
	 */
	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

	public static int getSmallBtnDiameter() {
		return btnRadius * 2;
	}

	/**
	 * Integer halving, so an odd diameter loses a pixel: setSmallBtnDiameter(71) sets btnRadius to
	 * 35, and getSmallBtnDiameter then returns 70.
	 */
	public static void setSmallBtnDiameter(int radiusDp) {
		btnRadius = radiusDp / 2;
	}

	public static boolean getAllowClick() {
		return allowClick;
	}

	/**
	 * 创建按钮
	 */
	private void initialButton() {
		// Clicks stay disabled until the first slide finishes, since the buttons are still stacked
		// on top of each other.
		allowClick = false;
		paramsbuttons.height = btnRadius * 2;
		paramsbuttons.width = btnRadius * 2;

		// 根据占位按钮的位置决定布局
		switch (FloatWindowSmallView.getButtonLocation()) {
		// 占位按钮在左边，前四个按钮在右
		case FloatWindowSmallView.GC_LEFT:
			// Each case centres the button square on the centre of the placeholder circle. For
			// example, with a placeholder diameter of 100, viewHeight 300 and btnRadius 35, the
			// left case gives margins of 50 - 35 = 15 and 150 - 35 = 115, so the 70-pixel button's
			// centre lands at (50, 150).
			paramsbuttons.setMargins(FloatWindowSmallView.getBigBtnDiameter()
					/ 2 - btnRadius, viewHeight / 2 - btnRadius, 0, 0);
			break;
		// 占位按钮在右边，前四个按钮在左
		case FloatWindowSmallView.GC_RIGHT:
			paramsbuttons.setMargins(viewWidth
					- FloatWindowSmallView.getBigBtnDiameter() / 2 - btnRadius,
					viewHeight / 2 - btnRadius, 0, 0);
			break;
		// 占位按钮在上边，前四个按钮在下
		case FloatWindowSmallView.GC_TOP:
			paramsbuttons.setMargins(viewWidth / 2 - btnRadius,
					FloatWindowSmallView.getBigBtnDiameter() / 2 - btnRadius, 0,
					0);
			break;
		// 占位按钮在下边或默认都是占位按钮在下，前四个按钮在上
		default:
			// Any location other than left, right or top, including bottom, takes this placement.
			paramsbuttons.setMargins(viewWidth / 2 - btnRadius, viewHeight
					- FloatWindowSmallView.getBigBtnDiameter() / 2 - btnRadius,
					0, 0);
			break;
		}

		RelativeLayout.LayoutParams paramsRound = new android.widget.RelativeLayout.LayoutParams(
				0, 0);
		imageCircleLeft = (ImageView) findViewById(FTGR.id.image_zhuanpan_left);
		// Arc height is the small view diameter plus three button radii, and width is that times
		// 105/243 in integer math; with a small radius of 50 and btnRadius 35 this gives 205 by 88
		// pixels, with a left margin of 50 + 17 = 67.
		paramsRound.height = (MyWindowManager.getSmallViewRadius() * 2 + btnRadius * 3);
		paramsRound.width = (MyWindowManager.getSmallViewRadius() * 2 + btnRadius * 3) * 105 / 243;
		paramsRound.setMargins(MyWindowManager.getSmallViewRadius() + btnRadius
				/ 2, viewHeight / 2 - paramsRound.height / 2, 0, 0);
		imageCircleLeft.setLayoutParams(paramsRound);
		// Arcs start at alpha 100 of 255 and hidden; only the end listener makes one visible, and
		// only after an expand.
		imageCircleLeft.getBackground().setAlpha(100);
		imageCircleLeft.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams paramsRound2 = new android.widget.RelativeLayout.LayoutParams(
				0, 0);
		imageCircleRight = (ImageView) findViewById(FTGR.id.image_zhuanpan_right);
		paramsRound2.height = (MyWindowManager.getSmallViewRadius() * 2 + btnRadius * 3);
		paramsRound2.width = (MyWindowManager.getSmallViewRadius() * 2 + btnRadius * 3) * 105 / 243;
		// The right arc mirrors the left: its left margin is measured back from viewWidth by the
		// small radius, its own width and half a button radius.
		paramsRound2.setMargins(viewWidth
				- MyWindowManager.getSmallViewRadius() - paramsRound2.width
				- btnRadius / 2, viewHeight / 2 - paramsRound2.height / 2, 0, 0);
		imageCircleRight.setLayoutParams(paramsRound2);
		imageCircleRight.getBackground().setAlpha(100);
		imageCircleRight.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams paramsRound3 = new android.widget.RelativeLayout.LayoutParams(
				0, 0);
		imageCircleTop = (ImageView) findViewById(FTGR.id.image_zhuanpan_top);
		// Top and bottom arcs swap the left arc's width and height, so the same proportions lie
		// horizontally.
		paramsRound3.width = (MyWindowManager.getSmallViewRadius() * 2 + btnRadius * 3);
		paramsRound3.height = (MyWindowManager.getSmallViewRadius() * 2 + btnRadius * 3) * 105 / 243;
		paramsRound3.setMargins(viewWidth / 2 - paramsRound3.width / 2,
				MyWindowManager.getSmallViewRadius() + btnRadius / 2, 0, 0);
		imageCircleTop.setLayoutParams(paramsRound3);
		imageCircleTop.getBackground().setAlpha(100);
		imageCircleTop.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams paramsRound4 = new android.widget.RelativeLayout.LayoutParams(
				0, 0);
		imageCircleBottom = (ImageView) findViewById(FTGR.id.image_zhuanpan_bottom);
		paramsRound4.width = (MyWindowManager.getSmallViewRadius() * 2 + btnRadius * 3);
		paramsRound4.height = (MyWindowManager.getSmallViewRadius() * 2 + btnRadius * 3) * 105 / 243;
		paramsRound4.setMargins(viewWidth / 2 - paramsRound4.width / 2,
				viewHeight - MyWindowManager.getSmallViewRadius()
						- paramsRound4.height - btnRadius / 2, 0, 0);
		imageCircleBottom.setLayoutParams(paramsRound4);
		imageCircleBottom.getBackground().setAlpha(100);
		imageCircleBottom.setVisibility(View.INVISIBLE);

		buttonluntan = (Button) findViewById(FTGR.id.button_luntan);
		// All four buttons receive the same params object, so they begin on the same stacked
		// position.
		buttonluntan.setLayoutParams(paramsbuttons);
		buttongdyx = (Button) findViewById(FTGR.id.button_gengduoyouxi);
		buttongdyx.setLayoutParams(paramsbuttons);
		buttonyhzx = (Button) findViewById(FTGR.id.button_yonghuzhongxin);
		buttonyhzx.setLayoutParams(paramsbuttons);
		buttonchongzhi = (Button) findViewById(FTGR.id.button_chongzhi);
		buttonchongzhi.setLayoutParams(paramsbuttons);

		// Each handler acts only when allowClick is true, then opens its screen on the activity
		// from MyWindowManager, dims the small view and removes this big window, in that order.
		buttonchongzhi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (allowClick) {
					LansaRoAssist.setNonavi(true);
					LansaRoCenter.getInstance().mcBarPayment(
							MyWindowManager.getActivity());
					// 恢复渐隐
					MyWindowManager.smallViewBackToDim();
					// 销毁大按钮
					MyWindowManager.removeBigWindow(mCon);

				}
			}
		});

		buttonyhzx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (allowClick) {
					LansaRoAssist.setNonavi(true);
					LansaRoCenter.getInstance().mcBarMain(
							MyWindowManager.getActivity());
					// 恢复渐隐
					MyWindowManager.smallViewBackToDim();
					// 销毁大按钮
					MyWindowManager.removeBigWindow(mCon);

				}
			}
		});

		buttongdyx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (allowClick) {
					LansaRoAssist.setNonavi(true);
					LansaRoCenter.getInstance().mcBarMoreApps(
							MyWindowManager.getActivity());
					// 恢复渐隐
					MyWindowManager.smallViewBackToDim();
					// 销毁大按钮
					MyWindowManager.removeBigWindow(mCon);

				}
			}
		});

		buttonluntan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other buttons, the forum button also needs a stored login name, user
				// id and token, each non-empty, before it does anything.
				String userName = LansaRoAssist.getLoginUserName(mCon);
				String userId = LansaRoAssist.getLoginUserId(mCon);
				String token = LansaRoAssist.getLoginToken(mCon);
				LogUtil.i("userName = " + userName + " userId = " + userId);
				if (allowClick && userName.length() != 0
						&& userId.length() != 0 && token.length() != 0) {
					LansaRoAssist.setNonavi(true);
					LansaRoCenter.getInstance().mcBarForum(
							MyWindowManager.getActivity());
					// 恢复渐隐
					MyWindowManager.smallViewBackToDim();
					// 销毁大按钮
					MyWindowManager.removeBigWindow(mCon);

				}
			}
		});

		// Slide distances for the expand: the chongzhi and luntan buttons use moveSides, yhzx and
		// gdyx use moveHight, and showButton flips signs and swaps axes per side. With btnRadius
		// 35 and a small radius of 50, moveSides1 = 17 (35/2 in integer math), moveSides2 = 50 +
		// 43 = 93, moveHight1 = 85 and moveHight2 = 43.
		moveSides1 = btnRadius / 2;
		moveSides2 = MyWindowManager.getSmallViewRadius() + btnRadius * 5 / 4;
		moveHight1 = MyWindowManager.getSmallViewRadius() + btnRadius;
		moveHight2 = btnRadius * 5 / 4;
	}

	private WindowManager windowManager;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_OUTSIDE:
			MyWindowManager.outsideRemoveBig();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 按钮展开效果,并设置显示或隐藏
	 * 
	 * @param isClick
	 *            为false时展开按钮，为true时收起按钮
	 */
	public void showButton(boolean isClick, int BUTTON_LOCATION) {
		// Requires initialButton to have run. Clicks are blocked for the whole slide, and
		// buttonLocation and isClick are stored for the end listener, which reads them once per
		// button.
		allowClick = false;
		buttonLocation = BUTTON_LOCATION;
		this.isClick = isClick;
		// 展开按钮
		if (!isClick) {
			Log.i("FloatWindowBigView", "isClick == false");
			// Buttons appear at alpha 100 and reach full opacity only when their slide ends.
			buttonchongzhi.setVisibility(View.VISIBLE);
			buttonyhzx.setVisibility(View.VISIBLE);
			buttongdyx.setVisibility(View.VISIBLE);
			buttonluntan.setVisibility(View.VISIBLE);

			buttonchongzhi.getBackground().setAlpha(100);
			buttonyhzx.getBackground().setAlpha(100);
			buttongdyx.getBackground().setAlpha(100);
			buttonluntan.getBackground().setAlpha(100);

			// Each call passes a delta for the 200 ms translation and, separately, the margins the
			// button keeps afterwards; the two are computed independently, so changing one without
			// the other makes the button jump when the animation ends.
			if (BUTTON_LOCATION == FloatWindowSmallView.GC_LEFT) {
				// 四按钮移动到相应位置上
				buttonchongzhi.startAnimation(animTranslate(
						moveSides1,
						-moveSides2,
						(MyWindowManager.getSmallViewRadius() - btnRadius / 2),
						(viewHeight / 2
								- MyWindowManager.getSmallViewRadius() - btnRadius * 9 / 4),
						buttonchongzhi, 200));
				buttonyhzx
						.startAnimation(animTranslate(
								moveHight1,
								-moveHight2,
								MyWindowManager.getSmallViewRadius() * 2,
								(viewHeight / 2 - btnRadius * 9 / 4),
								buttonyhzx, 200));
				buttongdyx.startAnimation(animTranslate(moveHight1, moveHight2,
						MyWindowManager.getSmallViewRadius() * 2, (btnRadius / 4 + viewHeight/2),
						buttongdyx, 200));
				buttonluntan.startAnimation(animTranslate(moveSides1,
						moveSides2,
						(MyWindowManager.getSmallViewRadius() - btnRadius / 2),
						(MyWindowManager.getSmallViewRadius() + viewHeight/2) + btnRadius / 4,
						buttonluntan, 200));
			} else if (BUTTON_LOCATION == FloatWindowSmallView.GC_RIGHT) {
				// The right side mirrors the left: x deltas are negated and the target left
				// margins are measured back from viewWidth.
				buttonchongzhi.startAnimation(animTranslate(-moveSides1,
						-moveSides2, viewWidth
								- MyWindowManager.getSmallViewRadius()
								- btnRadius * 3 / 2, (viewHeight / 2
								- MyWindowManager.getSmallViewRadius() - btnRadius * 9 / 4),
						buttonchongzhi, 200));
				buttonyhzx.startAnimation(animTranslate(-moveHight1,
						-moveHight2, viewWidth
								- MyWindowManager.getSmallViewRadius() * 2
								- btnRadius * 2, (viewHeight / 2 - btnRadius * 9 / 4),
						buttonyhzx, 200));
				buttongdyx.startAnimation(animTranslate(-moveHight1,
						moveHight2, viewWidth
								- MyWindowManager.getSmallViewRadius() * 2
								- btnRadius * 2, (btnRadius / 4 + viewHeight/2), buttongdyx,
						200));
				buttonluntan.startAnimation(animTranslate(-moveSides1,
						moveSides2, viewWidth
								- MyWindowManager.getSmallViewRadius()
								- btnRadius * 3 / 2, (MyWindowManager.getSmallViewRadius() + viewHeight/2) + btnRadius / 4,
						buttonluntan, 200));
			} else if (BUTTON_LOCATION == FloatWindowSmallView.GC_TOP) {
				// Top and bottom swap the axes of the left and right cases: moveSides2 and
				// moveHight2 move along x, while moveSides1 and moveHight1 move along y.
				buttonchongzhi.startAnimation(animTranslate(-moveSides2,
						moveSides1,
						(viewWidth / 2
								- MyWindowManager.getSmallViewRadius() - btnRadius * 9 / 4),
						MyWindowManager.getSmallViewRadius() - btnRadius / 2,
						buttonchongzhi, 200));
				buttonyhzx
						.startAnimation(animTranslate(
								-moveHight2,
								moveHight1,
								(viewWidth / 2 - btnRadius * 9 / 4),
								MyWindowManager.getSmallViewRadius() * 2,
								buttonyhzx, 200));
				buttongdyx.startAnimation(animTranslate(moveHight2, moveHight1,
						(viewWidth / 2 + btnRadius / 4),
						MyWindowManager.getSmallViewRadius() * 2, buttongdyx,
						200));
				buttonluntan
						.startAnimation(animTranslate(
								moveSides2,
								moveSides1,
								(viewWidth / 2 + MyWindowManager.getSmallViewRadius() + btnRadius / 4),
								MyWindowManager.getSmallViewRadius()
										- btnRadius / 2, buttonluntan, 200));
			} else if (BUTTON_LOCATION == FloatWindowSmallView.GC_BOTTOM) {
				buttonchongzhi.startAnimation(animTranslate(
						-moveSides2,
						-moveSides1,
						(viewWidth / 2
								- MyWindowManager.getSmallViewRadius() - btnRadius * 9 / 4),
						viewHeight - MyWindowManager.getSmallViewRadius()
								- btnRadius * 3 / 2, buttonchongzhi, 200));
				buttonyhzx.startAnimation(animTranslate(
						-moveHight2,
						-moveHight1,
						(viewWidth / 2 - btnRadius * 9 / 4),
						viewHeight - MyWindowManager.getSmallViewRadius() * 2
								- btnRadius * 2, buttonyhzx, 200));
				buttongdyx.startAnimation(animTranslate(
						moveHight2,
						-moveHight1,
						(viewWidth / 2 + btnRadius / 4),
						viewHeight - MyWindowManager.getSmallViewRadius() * 2
								- btnRadius * 2, buttongdyx, 200));
				buttonluntan
						.startAnimation(animTranslate(
								moveSides2,
								-moveSides1,
								viewWidth / 2 + MyWindowManager.getSmallViewRadius() + btnRadius / 4,
								viewHeight - MyWindowManager.getSmallViewRadius()
										- btnRadius * 3 / 2, buttonluntan, 200));
			}
			// 重新创建小悬浮窗
			MyWindowManager.removeSmallWindow(mCon);
			// Runs only on expand, right after the small window is removed, while the four slides
			// are already under way.
			MyWindowManager.createSmallWindow(mCon);

			// 按钮复位并隐藏
		} else {
			// The collapse target is the stacked spot from initialButton, computed with the same
			// per-side formulas, so the two switches must stay in step.
			int departX;
			int departY;
			switch (BUTTON_LOCATION) {
			// 占位按钮在左边，前四个按钮在右
			case FloatWindowSmallView.GC_LEFT:
				departX = FloatWindowSmallView.getBigBtnDiameter() / 2
						- btnRadius;
				departY = viewHeight / 2 - btnRadius;
				break;
			// 占位按钮在右边，前四个按钮在左
			case FloatWindowSmallView.GC_RIGHT:
				departX = viewWidth - FloatWindowSmallView.getBigBtnDiameter()
						/ 2 - btnRadius;
				departY = viewHeight / 2 - btnRadius;
				break;
			// 占位按钮在上边，前四个按钮在下
			case FloatWindowSmallView.GC_TOP:
				departX = viewWidth / 2 - btnRadius;
				departY = FloatWindowSmallView.getBigBtnDiameter() / 2
						- btnRadius;
				break;
			// 占位按钮在下边或默认都是占位按钮在下，前四个按钮在上
			default:
				departX = viewWidth / 2 - btnRadius;
				departY = viewHeight
						- FloatWindowSmallView.getBigBtnDiameter() / 2
						- btnRadius;
				break;
			}
			buttonchongzhi.getBackground().setAlpha(100);
			buttonyhzx.getBackground().setAlpha(100);
			buttongdyx.getBackground().setAlpha(100);
			buttonluntan.getBackground().setAlpha(100);
			// All arcs hide at once, before the slide back starts.
			imageCircleTop.setVisibility(View.INVISIBLE);
			imageCircleLeft.setVisibility(View.INVISIBLE);
			imageCircleRight.setVisibility(View.INVISIBLE);
			imageCircleBottom.setVisibility(View.INVISIBLE);
			Log.i("FloatWindowbigView", "isClick == true");

			// Collapse deltas are the exact negations of the expand deltas for the same side, so
			// each button travels back along its outgoing path.
			if (BUTTON_LOCATION == FloatWindowSmallView.GC_LEFT) {
				buttonchongzhi.startAnimation(animTranslate(-moveSides1,
						moveSides2, departX, departY, buttonchongzhi, 200));
				buttonyhzx.startAnimation(animTranslate(-moveHight1, moveHight2,
						departX, departY, buttonyhzx, 200));
				buttongdyx.startAnimation(animTranslate(-moveHight1, -moveHight2,
						departX, departY, buttongdyx, 200));
				buttonluntan.startAnimation(animTranslate(-moveSides1,
						-moveSides2, departX, departY, buttonluntan, 200));
			} else if (BUTTON_LOCATION == FloatWindowSmallView.GC_RIGHT) {
				buttonchongzhi.startAnimation(animTranslate(moveSides1,
						moveSides2, departX, departY, buttonchongzhi, 200));
				buttonyhzx.startAnimation(animTranslate(moveHight1, moveHight2,
						departX, departY, buttonyhzx, 200));
				buttongdyx.startAnimation(animTranslate(moveHight1, -moveHight2,
						departX, departY, buttongdyx, 200));
				buttonluntan.startAnimation(animTranslate(moveSides1,
						-moveSides2, departX, departY, buttonluntan, 200));
			} else if (BUTTON_LOCATION == FloatWindowSmallView.GC_TOP) {
				buttonchongzhi.startAnimation(animTranslate(moveSides2,
						-moveSides1, departX, departY, buttonchongzhi, 200));
				buttonyhzx.startAnimation(animTranslate(moveHight2, -moveHight1,
						departX, departY, buttonyhzx, 200));
				buttongdyx.startAnimation(animTranslate(-moveHight2, -moveHight1,
						departX, departY, buttongdyx, 200));
				buttonluntan.startAnimation(animTranslate(-moveSides2,
						-moveSides1, departX, departY, buttonluntan, 200));
			} else if (BUTTON_LOCATION == FloatWindowSmallView.GC_BOTTOM) {
				buttonchongzhi.startAnimation(animTranslate(moveSides2,
						moveSides1, departX, departY, buttonchongzhi, 200));
				buttonyhzx.startAnimation(animTranslate(moveHight2, moveHight1,
						departX, departY, buttonyhzx, 200));
				buttongdyx.startAnimation(animTranslate(-moveHight2, moveHight1,
						departX, departY, buttongdyx, 200));
				buttonluntan.startAnimation(animTranslate(-moveSides2,
						moveSides1, departX, departY, buttonluntan, 200));
			}

			// Hidden straight after starting the slide; a parent still draws a child whose
			// animation is running, so the slide back plays out.
			buttonchongzhi.setVisibility(View.INVISIBLE);
			buttonyhzx.setVisibility(View.INVISIBLE);
			buttongdyx.setVisibility(View.INVISIBLE);
			buttonluntan.setVisibility(View.INVISIBLE);

		}

	}

	public void updateViewPosition(int x, int y) {
		Log.i("bigView", "updateViewPosition x = " + x + " y = " + y);
		// mParams must have come from setParams; the new x and y take effect by updating this
		// view's window layout.
		mParams.x = x;
		mParams.y = y;
		windowManager.updateViewLayout(this, mParams);
	}

	/*
	 * 按钮平移动画，结束后按钮停在(mLeft, mTop)
	 */
	protected Animation animTranslate(float toXDelta, float toYDelta,
			int mLeft, int mTop, Button button, long duration) {

		// The translation is relative to the button's current layout position, running from 0 to
		// the delta on each axis.
		animationTranslate = new TranslateAnimation(0, toXDelta, 0, toYDelta);
		// A new listener per call carries the final margins for this button; the field keeps only
		// the most recent animation.
		animationTranslate.setAnimationListener(new ButtonAnimationListener(this, mLeft, mTop, button));

		animationTranslate.setDuration(duration);
		return animationTranslate;
	}

	/*
	 * 转盘缩放动画
	 */
	protected Animation setAnimScale(float toXscale, float toYscale) {
		// Scales from full size to the given factors around a pivot at the horizontal centre and
		// 45 percent down the view, over 500 ms; fillAfter false returns the view to its laid-out
		// size afterwards.
		animationScale = new ScaleAnimation(1, toXscale, 1, toYscale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.45f);
		animationScale.setInterpolator(mCon, android.R.anim.accelerate_decelerate_interpolator);//设置加速器
		animationScale.setDuration(500);
		animationScale.setFillAfter(false);
		return animationScale;
	}

	/**
	 * 设置大view的尺寸
	 **/
	public static void setViewSize(int mViewSize) {
		// Must be called before constructing a view; views already built keep their size.
		viewSize = mViewSize;
	}

	/*
	 * 按钮平移动画结束时把按钮放到(lastX, lastY)，展开时显示转盘
	 */
	static class ButtonAnimationListener
			implements Animation.AnimationListener
	{
		final FloatWindowBigView bigView;
		private final int lastX;
		private final int lastY;
		private final Button button;

		ButtonAnimationListener(FloatWindowBigView bigview, int x, int y, Button button)
		{
			this.bigView = bigview;
			this.lastX = x;
			this.lastY = y;
			this.button = button;
		}

		public void onAnimationEnd(Animation animation)
		{
			// A new params object per button is needed because the buttons started out sharing
			// one, and changing its margins in place would move every button that still holds it.
			bigView.paramsbuttons = new RelativeLayout.LayoutParams(0, 0);
			bigView.paramsbuttons.height = FloatWindowBigView.btnRadius*2;
			bigView.paramsbuttons.width = FloatWindowBigView.btnRadius*2;
			bigView.paramsbuttons.setMargins(lastX, lastY, 0, 0);
			button.setLayoutParams(bigView.paramsbuttons);

			// The margins are set first so that, once the finished animation is cleared, the
			// button is drawn at the slide's end point rather than its starting margins.
			button.clearAnimation();

			// Full opacity only after an expand; after a collapse the button is invisible and
			// keeps alpha 100.
			if (!bigView.isClick)
				button.getBackground().setAlpha(255);

			// Only the arc for the stored side is revealed; each button's callback runs this, so
			// the same arc is made visible up to four times, and any other location value reveals
			// nothing.
			switch (bigView.buttonLocation)
			{
				case FloatWindowSmallView.GC_LEFT:
					if (!bigView.isClick)
						bigView.imageCircleLeft.setVisibility(View.VISIBLE);
					break;
				case FloatWindowSmallView.GC_RIGHT:
					if (!bigView.isClick)
						bigView.imageCircleRight.setVisibility(View.VISIBLE);
					break;
				case FloatWindowSmallView.GC_TOP:
					if (!bigView.isClick)
						bigView.imageCircleTop.setVisibility(View.VISIBLE);
					break;
				case FloatWindowSmallView.GC_BOTTOM:
					if (!bigView.isClick)
						bigView.imageCircleBottom.setVisibility(View.VISIBLE);
					break;
			}

			// Set on every end callback, so clicks reopen as soon as the first of the four slides
			// finishes.
			FloatWindowBigView.allowClick = true;
		}

		public void onAnimationRepeat(Animation animation)
		{
		}

		public void onAnimationStart(Animation animation)
		{
		}
	}
}
