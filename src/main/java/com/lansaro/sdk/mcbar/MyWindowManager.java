/*
 * Keeps a small and a big floating overlay window as static singletons and adds or removes them
 * through one cached WindowManager. showTheFloatView must run first: after the login check it
 * records the docking side, location, host activity and screen size, sizes both views from the
 * screen's short side and starts FloatWindowService. createSmallWindow then reads those statics to
 * place its window. Layout params are built only when null and reused afterwards, so
 * hideTheFloatView and resetFloatView clear them to make the next creation recompute positions.
 */
package com.lansaro.sdk.mcbar;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.lansaro.sdk.LansaRoCenter;
import com.lansaro.sdk.activity.FTGR;
import com.lansaro.sdk.ui.LansaRoSdkDialog;
import com.lansaro.sdk.util.LogUtil;
import com.lansaro.sdk.util.Util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** 
 * 这是一个管理类。集中管理和使用所有的WindowManager实例 
 */  
public class MyWindowManager {  
  
    /** 
     * 大窗口的实例 
     */  
    private static FloatWindowBigView bigWindow;  
  
    /** 
     * 小窗口的实例 
     */  
    private static FloatWindowSmallView smallWindow;  
  
    /** 
     * 大窗口的参数 
     */  
    private static LayoutParams bigWindowParams;  
  
    /** 
     * 小窗口的参数 
     */  
    private static LayoutParams smallWindowParams;  
  
    /** 
     * 用于控制在屏幕上添加或移除悬浮窗 
     */  
    private static WindowManager mWindowManager;  
  
    /** 
     * 用于获取手机可用内存 
     */  
    private static ActivityManager mActivityManager;  
    
    /** 
     * 屏幕的高度和宽度
     */  
    public static int windowsHeight;
    /**
     * Filled from the activity's default display by showTheFloatView and resetFloatView;
     * createSmallWindow uses them for right and bottom docking.
     */
    public static int windowsWidth;
    
    /**
     * Host activity stored by showTheFloatView and returned by getActivity; hiding the windows
     * leaves it set.
     */
    public static Activity activity;
    
    /**
     * Docking side passed to showTheFloatView, matched against the LansaRoCenter FLOAT_ constants
     * in createSmallWindow and handed to FloatWindowSmallView.resetLocation.
     */
    private static float smallWinSide;
    
    /**
     * Offset along the docking edge: y for left or right docking, x for top or bottom, truncated
     * to int when used.
     */
    private static float smallWinLocation;
    
    private static WindowManager windowManagerBig;
    
    /** 
     * 创建一个大悬浮窗。位置为屏幕正中间。
     *  context必须为应用程序的Context. 
     */  
    public static void createBigWindow(Context context) {  
    	// Runs even if the big window already exists, so a repeated call only refreshes this
    	// field.
    	windowManagerBig = getWindowManager(context);
        int screenWidth = windowManagerBig.getDefaultDisplay().getWidth();  
        int screenHeight = windowManagerBig.getDefaultDisplay().getHeight();  
        if (bigWindow == null) {  
            bigWindow = new FloatWindowBigView(context, false);  
            // Existing params are reused, so a window recreated after removeBigWindow keeps its
            // old position until hideTheFloatView or resetFloatView sets them to null.
            if (bigWindowParams == null) {  
                bigWindowParams = new LayoutParams();  
                // Centres the view: on a 1080-wide screen with a 424-wide view, x = 540 - 212 =
                // 328; y is derived the same way from the height.
                bigWindowParams.x = screenWidth / 2 - FloatWindowBigView.viewWidth / 2;  
                bigWindowParams.y = screenHeight / 2 - FloatWindowBigView.viewHeight / 2;  
                bigWindowParams.type = LayoutParams.TYPE_PHONE;  
                bigWindowParams.format = PixelFormat.RGBA_8888;  
                // FLAG_NOT_TOUCH_MODAL lets touches outside the view reach windows behind it, and
                // FLAG_WATCH_OUTSIDE_TOUCH sends the view an outside-touch event.
                bigWindowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL  
                          | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;  
                bigWindowParams.gravity = Gravity.LEFT | Gravity.TOP;  
                bigWindowParams.width = FloatWindowBigView.viewWidth;  
                bigWindowParams.height = FloatWindowBigView.viewHeight;  
            }  
            bigWindow.setParams(bigWindowParams);  
            windowManagerBig.addView(bigWindow, bigWindowParams);  
        }  
    }  
  
    /** 
     * 创建一个小悬浮窗。位置由停靠边和位置参数决定
     *  context必须为应用程序的Context. 
     */  
    public static void createSmallWindow(Context context) {  
        WindowManager windowManager = getWindowManager(context);  
        if (smallWindow == null) {  
            smallWindow = new FloatWindowSmallView(context);  
            if (smallWindowParams == null) {  
                smallWindowParams = new LayoutParams();  
                smallWindowParams.type = LayoutParams.TYPE_PHONE;  
                smallWindowParams.format = PixelFormat.RGBA_8888;  
                // FLAG_NOT_FOCUSABLE keeps key events going to the window underneath.
                smallWindowParams.flags = LayoutParams.FLAG_ALT_FOCUSABLE_IM  
                            | LayoutParams.FLAG_NOT_FOCUSABLE;  
                smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;  
                smallWindowParams.width = FloatWindowSmallView.btnDiameter;  
                smallWindowParams.height = FloatWindowSmallView.btnDiameter;
                // Left puts x at 3 and y at the location, right puts x at the stored screen width,
                // top and bottom put x at the location with y at 0 or the stored screen height; an
                // unmatched side leaves both at the default 0.
                if (smallWinSide == LansaRoCenter.FLOAT_LEFT) {
                	smallWindowParams.x = 3;  
                	smallWindowParams.y = (int)smallWinLocation;  
                }else if(smallWinSide == LansaRoCenter.FLOAT_RIGHT){
                    smallWindowParams.x = MyWindowManager.windowsWidth;  
                    smallWindowParams.y = (int)smallWinLocation;                	
                }else if(smallWinSide == LansaRoCenter.FLOAT_TOP){
                    smallWindowParams.x = (int)smallWinLocation;  
                    smallWindowParams.y = 0;                	
                }else if(smallWinSide == LansaRoCenter.FLOAT_BOTTOM){
                    smallWindowParams.x = (int)smallWinLocation;  
                    smallWindowParams.y = MyWindowManager.windowsHeight;                	
                }
            }  
  
            smallWindow.setParams(smallWindowParams);  
            windowManager.addView(smallWindow, smallWindowParams);  
        }  
    }  
  
    /**
     * Only valid while the big window exists, since bigWindow is used without a null check; the
     * same holds for moveBigViewButton.
     */
    public static void showBigViewButton(boolean visiable, int whichBtnToShow){
    	bigWindow.showButton(visiable, whichBtnToShow);
    }
    /** 
     * 将大悬浮窗从屏幕上移除 
     *  context必须为应用程序的Context. 
     */  
    public static void removeBigWindow(Context context) {  
        if (bigWindow != null) {  
            WindowManager windowManager = getWindowManager(context);  
            windowManager.removeView(bigWindow);  
            bigWindow = null;  
            // Removing the big window also switches the small button's background id to the off
            // drawable.
            FloatWindowSmallView.btnBackgroundId = FTGR.drawable.g_btn_float_off;
        }  
    }  
  
    /** 
     * 将小悬浮窗从屏幕上移除 
     * context必须为应用程序的Context. 
     */  
    public static void removeSmallWindow(Context context) {  
        if (smallWindow != null) {  
            WindowManager windowManager = getWindowManager(context);  
            windowManager.removeView(smallWindow);  
            // recycle is called only after the view is detached from the window manager.
            smallWindow.recycle();  
            smallWindow = null;  
        }  
    }  
  
    /** 
     * 移动大悬浮窗上放置小悬浮窗的按钮布局 
     */  
    public static void moveBigViewButton(int x, int y){
    	bigWindow.updateViewPosition(x, y);
    }
    /**
     * 返回小悬浮按钮的半径
     */
    public static int getSmallViewRadius(){
    	// Needs the small window to exist, as do outsideRemoveBig and smallViewBackToDim.
    	return smallWindow.getViewRadius();
    }
    /** 
     * 外部点击悬浮窗时，悬浮窗上的悬浮按钮是否要响应悬浮窗的隐藏与显示
     */
    public static void outsideRemoveBig(){
    	smallWindow.hideBigView();
    }
    /** 
     * 小悬浮窗退回默认初始位置
     */      
    public static void smallViewBackToDim(){
    	smallWindow.backToDim();
    }
    /** 
     * 是否有悬浮窗(包括小悬浮窗和大悬浮窗)显示在屏幕上。 
     * @return 有悬浮窗显示在桌面上返回true，没有的话返回false。 
     */  
     public static boolean isWindowShowing() {  
         return smallWindow != null || bigWindow != null;  
     }  
  
    /** 
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     * @param context 必须为应用程序的Context. 
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。 
     */  
    private static WindowManager getWindowManager(Context context) {  
        // The first Context passed in supplies the WindowManager kept for every later call,
        // whatever Context those pass.
        if (mWindowManager == null) {  
            mWindowManager = (WindowManager) context  
                   .getSystemService(Context.WINDOW_SERVICE);  
         }  
         return mWindowManager;  
     }  
  
    /** 
     * 如果ActivityManager还未创建，则创建一个新的ActivityManager返回。 
     * @param context 
     * 可传入应用程序的Context. 
     * @return ActivityManager的实例，用于获取手机可用内存。 
     */  
     private static ActivityManager getActivityManager(Context context) {  
         // Cached the same way: the first Context decides the instance.
         if (mActivityManager == null) {  
              mActivityManager = (ActivityManager) context  
                        .getSystemService(Context.ACTIVITY_SERVICE);  
     }  
         return mActivityManager;  
     }  
  
    /** 
     * 获取当前可用内存，返回数据以字节为单位。 
     *  context可传入应用程序的context. 
     * @return 当前可用内存。 
     */  
    private static long getAvailableMemory(Context context) {  
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
        getActivityManager(context).getMemoryInfo(mi);  
        // availMem is in bytes.
        return mi.availMem;  
    }  
  
    /** 
     * 获取已使用内存，返回百分比的内存数据。 
     * @return 已使用内存的百分比。 
     */  
    public static String getUsedPercentValue(Context context) {  
        String dir = "/proc/meminfo";  
        try {  
            FileReader fr = new FileReader(dir);  
            BufferedReader br = new BufferedReader(fr, 2048);  
            String memoryLine = br.readLine();  
            // Takes the first line from MemTotal: onward and strips every non-digit, leaving the
            // total in kB; "MemTotal: 2000000 kB" gives 2000000.
            String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));  
            br.close();  
            long totalMemorySize = Integer.parseInt(subMemoryLine.replaceAll("\\D+", ""));  
            // Bytes become kB so both operands share a unit.
            long availableSize = getAvailableMemory(context) / 1024;  
            // With 2000000 kB total and 500000 kB available: 1500000 / 2000000 * 100 = 75,
            // returned as "75%"; the int cast truncates any fraction.
            int percent = (int) ((totalMemorySize - availableSize) / (float) totalMemorySize * 100);  
            return percent + "%";  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        // Reached only after an IOException; the caller then gets this label text instead of a
        // percentage.
        return "悬浮窗";  
   }
    
    public static void showTheFloatView(Activity activity_for,float side, float location){
    	// Side and location are stored before the login check, so resetFloatView reuses them even
    	// if this call showed nothing.
    	smallWinSide = side;
    	smallWinLocation = location;
    	// The setup below runs only when login_success is 1; otherwise just a log line is written.
    	if(1 == LansaRoSdkDialog.login_success){
    		Util.setProperty(activity_for, "GC_LOGIN_SUCCESS", "0");
            Display mDisplay = activity_for.getWindowManager().getDefaultDisplay();
    		// A fullscreen host window turns the small view's menu off; any other window turns it
    		// on.
    		if((activity_for.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)  {  
    			FloatWindowSmallView.setHaveMenu(false);
            } else {  
            	FloatWindowSmallView.setHaveMenu(true);
            }
    		MyWindowManager.activity = activity_for;
    		windowsHeight=mDisplay.getHeight(); 
    		windowsWidth=mDisplay.getWidth();
            // Sizes follow the shorter side: for 1080x1920 that is 1080, giving a 154 small-window
            // button, 108 big-view buttons and a big-view size of 108*5/2 + 154 = 424.
            int shortSide = (windowsHeight > windowsWidth)?windowsWidth:windowsHeight;
            FloatWindowSmallView.setBigBtnDiameter(shortSide/7);
            FloatWindowBigView.setSmallBtnDiameter(shortSide/10);
            FloatWindowBigView.setViewSize((FloatWindowBigView.getSmallBtnDiameter()*5/2)+FloatWindowSmallView.getBigBtnDiameter());
            bigWindow = new FloatWindowBigView(activity_for, true);
            bigWindow = null;
            Log.i("mywindowmanager", "windowsHeight = "+windowsHeight+" windowsWidth = "+windowsWidth);
            FloatWindowSmallView.resetLocation(smallWinSide);
            // The service is started only after the sizes, activity and location above are set.
            activity_for.startService(new Intent(activity_for, FloatWindowService.class));
    	}else{
    		LogUtil.i("请先登录");
    	}
    }
    
    /** 
     * 隐藏悬浮窗口
     */
    public static void hideTheFloatView(Activity activity_for){
    	// Each window is removed only if present; params are cleared afterwards so the next
    	// creation recomputes positions from the current screen size and side.
    	if (bigWindow == null) {  	
        }else{
            MyWindowManager.removeBigWindow(activity_for);
        }
    	if (smallWindow == null) {
        }else{
            MyWindowManager.removeSmallWindow(activity_for);
        }
    	smallWindowParams = null;
    	bigWindowParams = null;
        FloatWindowService.close();
    }
    
    public static void resetFloatView(Activity activity_for){
    	// No login check and no resizing of the views here: only the stored screen size is
    	// refreshed before both windows are removed, params cleared and the service restarted with
    	// the side from the last showTheFloatView call.
    	Display mDisplay = activity_for.getWindowManager().getDefaultDisplay();  
		windowsHeight = mDisplay.getHeight();  
		windowsWidth = mDisplay.getWidth();  
		MyWindowManager.removeBigWindow(activity_for);
		MyWindowManager.removeSmallWindow(activity_for);
    	smallWindowParams = null;
    	bigWindowParams = null;
    	FloatWindowSmallView.resetLocation(smallWinSide);
        activity_for.startService(new Intent(activity_for, FloatWindowService.class));

    }
     
     public static Activity getActivity(){
    	 return activity;
     }
}
