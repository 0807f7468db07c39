/*
 * Holds the resource IDs the float-bar code looks up, as public mutable static ints grouped like
 * Android's R class; each stays 0 until something assigns it, and 0 is never a valid Android
 * resource ID.
 */
package com.lansaro.sdk.activity;

/**
 * 麦客吧使用的资源ID，由FTGRLoader.init按名字从应用资源中填入。
 */
public final class FTGR {

	public static final class drawable {
		public static int g_btn_float_off;
		public static int g_btn_float_on;
	}

	public static final class layout {
		public static int g_float_window_userinfo;
		public static int g_float_window_big;
	}

	public static final class id {
		public static int userinfo_window_layout;
		public static int usermain;
		public static int big_window_layout;
		public static int image_zhuanpan_left;
		public static int image_zhuanpan_right;
		public static int image_zhuanpan_top;
		public static int image_zhuanpan_bottom;
		public static int button_chongzhi;
		public static int button_yonghuzhongxin;
		public static int button_gengduoyouxi;
		public static int button_luntan;
	}
}
