/*
 * Shows a small draggable floating button in its own window and docks it to a screen edge. The
 * touch listener treats movement within 5 px of the press point as a tap and anything larger as a
 * drag. A drag moves the window by rewriting mParams. Releasing after a drag calls toTheSide,
 * which picks an edge and slides there through updateTheSide. A tap opens the big window through
 * MyWindowManager next to the button, or hides it if it is already open. State in static fields
 * (isClick, buttonLocation, btnBackgroundId, statusBarHeight) is shared by every instance, and
 * setParams must run before the first drag or tap.
 */
package com.lansaro.sdk.mcbar;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lansaro.sdk.LansaRoCenter;
import com.lansaro.sdk.activity.FTGR;
import com.lansaro.sdk.util.LogUtil;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class FloatWindowSmallView extends LinearLayout
{
    /**
     * Edge codes kept in buttonLocation and passed to MyWindowManager.showBigViewButton so the big
     * window knows which side of the button to open on.
     */
    public static final int GC_BOTTOM = 3;
    public static final int GC_LEFT = 0;
    public static final int GC_RIGHT = 1;
    public static final int GC_TOP = 2;

    /**
     * True while the big window is open: openOtherWindow sets it, and hideBigView, backToDim and
     * recycle clear it. Because it is static, every instance sees the same value.
     */
    public static boolean isClick = false;

    /**
     * Read only in the constructor: when false, statusBarHeight is forced to 0, so no status bar
     * offset is used anywhere.
     */
    private static boolean haveMenu = false;
    /**
     * Step counter for the slide animation; it runs from 1 to 5, and reaching 6 stops the timer.
     */
    static int runRound;

    private static int buttonLocation = GC_RIGHT;
    /**
     * Used as the button's width when docking right: x = width - btnDiameter, e.g. 1080 - 100 =
     * 980.
     */
    public static int btnDiameter = 100;
    /**
     * Static, so a newly built instance shows the last on or off drawable; the off drawable is
     * drawn at alpha 100, any other at 255.
     */
    public static int btnBackgroundId = FTGR.drawable.g_btn_float_off;
    /**
     * Subtracted from raw screen y before it is written to mParams.y, and used as the top limit
     * when docking to the top edge.
     */
    static int statusBarHeight;

    /**
     * Taken from the inflated layout's params and rewritten by each constructor call.
     */
    public static int viewHeight;
    public static int viewWidth;

    /**
     * Screen size, copied from MyWindowManager in the constructor; setScreenSize can replace it.
     */
    private int height;
    private int width;
    /**
     * Null until setParams; every move writes x and y here and then calls updateViewLayout.
     */
    WindowManager.LayoutParams mParams;
    Button mainView;
    Context mCon;
    /**
     * Delayed dimming (5 s), cancelled on drag and restarted after docking or hiding.
     */
    Timer timer;
    /**
     * Non-null while the slide animation runs; touches are ignored until it clears itself.
     */
    Timer timer2;
    /**
     * Non-null while big window removal is pending (500 ms); touches are also ignored during that
     * time.
     */
    Timer timer3;
    Handler handler = new Handler();

    View view;
    WindowManager windowManager;
    /**
     * Finger offset inside the view at press time, which keeps the same point under the finger
     * while dragging.
     */
    float xInView;
    float yInView;
    /**
     * Latest raw touch point; toTheSide replaces it with the docking target.
     */
    float xInScreen;
    float yInScreen;
    /**
     * Raw press point, used for the 5 px tap-or-drag test.
     */
    float xDownInScreen;
    float yDownInScreen;

    public static int getBigBtnDiameter()
    {
        return btnDiameter;
    }

    public static int getButtonLocation()
    {
        return buttonLocation;
    }

    /**
     * Looks up the system status bar dimension through reflection and converts it to pixels. The
     * result is cached in the static field, so later calls skip the lookup. On any exception the
     * stack trace is printed and the stored value, still 0, is returned.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0){
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public FloatWindowSmallView(Context context)
    {
        super(context);
        mCon = context;

        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(FTGR.layout.g_float_window_userinfo, this);
        view = findViewById(FTGR.id.userinfo_window_layout);
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;

        if (haveMenu) {
            getStatusBarHeight();
        }else{
            statusBarHeight = 0;
        }
        Log.i("FloatWindowSmallView", "viewHeight = " + viewHeight + "\n" + "viewWidth = " + viewWidth);

        height = MyWindowManager.windowsHeight;
        width = MyWindowManager.windowsWidth;

        Log.i("FloatWindowSmallView", "height = " + height + " width = " + width);

        mainView = (Button)findViewById(FTGR.id.usermain);

        mainView.setBackgroundResource(btnBackgroundId);
        // The off state is drawn semi-transparent (alpha 100 of 255); the on state is drawn
        // opaque.
        if (btnBackgroundId == FTGR.drawable.g_btn_float_off)
        {
            mainView.getBackground().setAlpha(100);
        } else {
            mainView.getBackground().setAlpha(255);
        }

        mainView.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressWarnings("deprecation")
            public boolean onTouch(View v, MotionEvent event)
            {
                // Touches are ignored during a slide, during a pending big window removal, or when
                // FloatWindowBigView disallows clicks. Returning false leaves every event to the
                // button's own handling.
                if ((timer2 == null) && (timer3 == null) && (FloatWindowBigView.getAllowClick()))
                    switch (event.getAction())
                    {
                        default:
                            break;
                        case MotionEvent.ACTION_DOWN:
                            Log.i("FloatWindowSmallView", "Viewx = " + view.getWidth() + " Viewy = " + view.getHeight());
                            xInView = event.getX();
                            yInView = event.getY();
                            xDownInScreen = event.getRawX();
                            yDownInScreen = event.getRawY();
                            xInScreen = event.getRawX();
                            yInScreen = event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            xInScreen = event.getRawX();
                            yInScreen = event.getRawY();
                            // Moves only past 5 px on either axis. Example: press at (200,300);
                            // (203,304) keeps the window still, while (206,300) gives 200 - 206 =
                            // -6 < -5 and moves it.
                            if (((xDownInScreen - xInScreen > 5.0F) || (xDownInScreen - xInScreen < -5.0F) || (yDownInScreen - yInScreen > 5.0F) || (yDownInScreen - yInScreen < -5.0F)))
                            {
                                Log.i("smallView", "begin to move xInScreen = " + xInScreen + " yInScreen = " + yInScreen);
                                updateViewPosition();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            Log.i("smallView", "inup");
                            // xInScreen holds the last DOWN or MOVE point, so a release within 5
                            // px counts as a tap. A longer drag docks to an edge, but only while
                            // the big window is closed.
                            if ((xDownInScreen - xInScreen < 5.0F) && (xDownInScreen - xInScreen > -5.0F) && (yDownInScreen - yInScreen < 5.0F) && (yDownInScreen - yInScreen > -5.0F)) {
                                openOtherWindow();
                            } else {
                                if (!isClick)
                                    toTheSide();
                            }
                            break;
                    }
                return false;
            }
        });
    }

    public FloatWindowSmallView(Context context, String s)
    {
        super(context);
    }

    /**
     * Toggles the big window: when it is open this hides it. Otherwise it lights the button,
     * creates the big window and centers it on the button's cross axis. Example for left or right:
     * mParams.y 500, button height 100, big view height 300 gives 500 + 50 - 150 = 400.
     */
    final void openOtherWindow()
    {
        Log.i("FloatWindowSmallView", "isClick = " + isClick);
        if (isClick) {
            hideBigView();
            return;
        }

        btnBackgroundId = FTGR.drawable.g_btn_float_on;
        mainView.setBackgroundResource(btnBackgroundId);
        mainView.getBackground().setAlpha(255);
        MyWindowManager.createBigWindow(mCon);

        MyWindowManager.showBigViewButton(isClick, buttonLocation);

        int[] position = new int[2];
        view.getLocationOnScreen(position);
        Log.i("smallView", "openOtherWindow move x = " + position[0] + " y = " + (position[1]-60) + " h = " + view.getHeight());
        if ((buttonLocation == GC_LEFT) || (buttonLocation == GC_RIGHT)) {
            MyWindowManager.moveBigViewButton(mParams.x, mParams.y + view.getHeight() / 2 - FloatWindowBigView.viewHeight / 2);
        } else {
            MyWindowManager.moveBigViewButton(mParams.x + view.getWidth() / 2 - FloatWindowBigView.viewWidth / 2, mParams.y);
        }

        isClick = true;
    }

    /**
     * Compares the float against the LansaRoCenter constants; a value matching none leaves
     * buttonLocation unchanged.
     */
    public static void resetLocation(float s) {

        if (s == LansaRoCenter.FLOAT_RIGHT) {
            buttonLocation = GC_RIGHT;
        } else if (s == LansaRoCenter.FLOAT_LEFT) {
            buttonLocation = GC_LEFT;
        } else if (s == LansaRoCenter.FLOAT_TOP) {
            buttonLocation = GC_TOP;
        } else if (s == LansaRoCenter.FLOAT_BOTTOM) {
            buttonLocation = GC_BOTTOM;
        }
    }

    public static void setBigBtnDiameter(int i) {
        btnDiameter = i;
    }

    public static void setHaveMenu(boolean s) {
        haveMenu = s;
    }

    /**
     * Chooses a dock target from the view's on-screen corner, using r (big view height, or 300
     * when unknown) as margin. It then starts the 5 s dim timer and slides there. Example: width
     * 1080, height 1920, radius 50, release at x 800, y 900. Since 900 >= 150 and 900 < 1920 - 150
     * - 50 = 1720, the right side is chosen and x = 980.
     */
    final void toTheSide()
    {
        Log.i("FloatWindowSmallView", "xInScreen = " + xInScreen + "\n" + "width = " + width + "\n" + "isClick = " + isClick);

        int r = FloatWindowBigView.viewHeight;
        if (r <= 0) {
            r = 300;
        }

        int[] position = new int[2];
        view.getLocationOnScreen(position);
        // Middle band: dock left or right depending on which half of the screen the finger is in,
        // keeping the current y.
        if ((xInScreen > width/2) && (position[1] >= r/2) && (position[1] < height-r/2-getViewRadius())) {
            xInScreen = width - btnDiameter;
            yInScreen = position[1];
            buttonLocation = FloatWindowSmallView.GC_RIGHT;
        } else if ((xInScreen <= width/2) && (position[1] >= r/2) && (position[1] < height-r/2-getViewRadius())) {
            xInScreen = 0;
            yInScreen = position[1];
            buttonLocation = FloatWindowSmallView.GC_LEFT;
        } else if (position[1] < r/2) {
            if (position[0] < r / 2 + FloatWindowBigView.getSmallBtnDiameter()/4) {
                if (position[0] >= position[1]-statusBarHeight) {
                    xInScreen = r / 2 + FloatWindowBigView.getSmallBtnDiameter() / 4 - getViewRadius();
                    yInScreen = statusBarHeight;
                    buttonLocation = FloatWindowSmallView.GC_TOP;
                } else {
                    xInScreen = 0;
                    yInScreen = r/2 + FloatWindowBigView.getSmallBtnDiameter()/4 - getViewRadius()+statusBarHeight;
                    buttonLocation = FloatWindowSmallView.GC_LEFT;
                }

                LogUtil.i("position[0] < side/2");
            } else if (position[0] > width - r/2 - getViewRadius() - FloatWindowBigView.getSmallBtnDiameter()/4) {
                if (width - position[0] - getViewRadius() >= position[1]+getViewRadius()-statusBarHeight) {
                    xInScreen = width - r / 2 - getViewRadius() - FloatWindowBigView.getSmallBtnDiameter() / 4;
                    yInScreen = statusBarHeight;
                    buttonLocation = FloatWindowSmallView.GC_TOP;
                } else {
                    xInScreen = width - btnDiameter;
                    yInScreen = r/2 + FloatWindowBigView.getSmallBtnDiameter()/4 - getViewRadius()+statusBarHeight;
                    buttonLocation = FloatWindowSmallView.GC_RIGHT;
                }

                LogUtil.i("position[0] > width - side/2 - getViewRadius()");
            } else {
                LogUtil.i("xInScreen = position[0] = " + xInScreen);
                xInScreen = position[0];
                yInScreen = statusBarHeight;
                buttonLocation = FloatWindowSmallView.GC_TOP;
            }
        } else if (position[1] >= height - r/2 - getViewRadius()) {
            if (position[0] < r / 2 + FloatWindowBigView.getSmallBtnDiameter()/4) {
                if (position[0] + getViewRadius() >= height - position[1]-getViewRadius()) {
                    xInScreen = r / 2 + FloatWindowBigView.getSmallBtnDiameter() / 4 - getViewRadius();
                    yInScreen = height - getViewRadius()*2;
                    buttonLocation = FloatWindowSmallView.GC_BOTTOM;
                } else {
                    xInScreen = 0;
                    yInScreen = height - r/2 - FloatWindowBigView.getSmallBtnDiameter()/4 - getViewRadius();
                    buttonLocation = FloatWindowSmallView.GC_LEFT;
                }
            } else if (position[0] > width - r/2 - getViewRadius() - FloatWindowBigView.getSmallBtnDiameter()/4) {
                if (width - position[0] - getViewRadius() >= height - position[1]-getViewRadius()) {
                    xInScreen = width - r / 2 - getViewRadius() - FloatWindowBigView.getSmallBtnDiameter() / 4;
                    yInScreen = height - getViewRadius()*2;
                    buttonLocation = FloatWindowSmallView.GC_BOTTOM;
                } else {
                    xInScreen = width - btnDiameter;
                    yInScreen = height - r/2 - FloatWindowBigView.getSmallBtnDiameter()/4 - getViewRadius();
                    buttonLocation = FloatWindowSmallView.GC_RIGHT;
                }
            } else {
                xInScreen = position[0];
                yInScreen = height - getViewRadius()*2;
                buttonLocation = FloatWindowSmallView.GC_BOTTOM;
            }
        }

        // Dims the button after 5 s; the task cancels and clears its own timer.
        timer = new Timer(true);
        TimerTask task =new TimerTask(){
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        mainView.setBackgroundResource(FTGR.drawable.g_btn_float_off);
                        mainView.getBackground().setAlpha(100);
                    }
                    });
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        };
        timer.schedule(task, 5000);
        updateTheSide((int)xInScreen, (int)yInScreen);

        Log.i("smallView", "to the side isClick = " + isClick);
    }

    // Slides the window to (x, y) in five steps, one every 30 ms.
    private void updateTheSide(int x, int y)
    {
        LogUtil.i("updateTheSide x = " + x + " y = " + y);
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        final int xOld = position[0];
        final int yOld = position[1];
        // Each step is one fifth of the distance, so round 5 lands on the target up to truncation.
        // Example: x from 800 to 980 gives xMove -36 and the positions 836, 872, 908, 944, 980.
        final float xMove = (position[0] - x)/5f;
        final float yMove = (position[1] - y)/5f;
        runRound = 1;
        timer2 = new Timer(true);
        TimerTask task = new TimerTask(){
            public void run() {
                handler.post(new Runnable() {
                public void run() {
                    if (runRound <= 5) {
                        mParams.x = xOld - (int)(xMove * runRound);
                        // getLocationOnScreen gives screen y, so statusBarHeight is removed to
                        // match mParams.y.
                        mParams.y = yOld - statusBarHeight - (int)(yMove * runRound);
                        windowManager.updateViewLayout(FloatWindowSmallView.this, mParams);
                        runRound++;
                    } else {
                        if (timer2 != null) {
                            timer2.cancel();
                            timer2 = null;
                        }
                    }
                    LogUtil.i("int the updateside run");
                }
                });
            }
        };

        // First step after 30 ms, then one every 30 ms; the sixth tick cancels and clears timer2,
        // which re-enables touches.
        timer2.schedule(task,30,30);
    }

    /**
     * Ignored while the big window is open. Otherwise it cancels the pending dim, lights the
     * button and places the window so the press offset stays under the finger.
     */
    final void updateViewPosition()
    {
        if (!isClick)
        {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            mainView.setBackgroundResource(FTGR.drawable.g_btn_float_on);
            mainView.getBackground().setAlpha(255);
            mParams.x = ((int)(xInScreen - xInView));
            mParams.y = ((int)(yInScreen - yInView-statusBarHeight));
            windowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * Returns to the closed, dimmed state without touching the big window.
     */
    public void backToDim() {
        isClick = false;
        btnBackgroundId = FTGR.drawable.g_btn_float_off;
        mainView.setBackgroundResource(btnBackgroundId);
        mainView.getBackground().setAlpha(100);
    }

    /**
     * Half the inner view's height; it is 0 before layout.
     */
    public int getViewRadius()
    {
        return view.getHeight()/2;
    }

    /**
     * Restarts the 5 s dim timer and tells MyWindowManager while isClick is still true. The big
     * window is removed 500 ms later, and timer3 blocks touches until then.
     */
    public void hideBigView()
    {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timer3 != null) {
            timer3.cancel();
            timer3 = null;
        }
        timer = new Timer(true);
        TimerTask task =new TimerTask(){
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        btnBackgroundId = FTGR.drawable.g_btn_float_off;
                        mainView.setBackgroundResource(btnBackgroundId);
                        mainView.getBackground().setAlpha(100);
                    }
                });
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        };
        timer.schedule(task, 5000);

        MyWindowManager.showBigViewButton(isClick, buttonLocation);

        timer3 = new Timer(true);
        TimerTask task1 = new TimerTask(){
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        MyWindowManager.removeBigWindow(mCon);
                    }
                });
                if (timer3 != null) {
                    timer3.cancel();
                    timer3 = null;
                }
            }
        };

        timer3.schedule(task1, 500);

        isClick = false;
    }

    /**
     * Consumes every touch that reaches the layout itself.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            default:
        }
        return true;
    }


    public void recycle()
    {
        isClick = false;
    }

    /**
     * Must be the params this view was added with, because updateViewLayout passes them back for
     * this view.
     */
    public void setParams(WindowManager.LayoutParams params)
    {
        mParams = params;
    }

    public void setScreenSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }
}
