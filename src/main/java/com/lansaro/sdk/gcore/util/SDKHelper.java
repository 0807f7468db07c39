/*
 * Reads device and app facts through an application Context stored by init, which must run before
 * getCombinedId or getPkgList.
 */
package com.lansaro.sdk.gcore.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class SDKHelper {

	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * 由设备上报的信息（ANDROID_ID、厂商、型号、固件指纹）组合出的设备ID。
	 */
	public static String getCombinedId() {
		String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null ANDROID_ID becomes the text "null" here. MD5 gives 16 bytes, written as 32
		// lowercase hex digits; if hashing fails, the joined text itself is returned instead.
		String src = androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
		try {
			StringBuffer sb = new StringBuffer();
			for (byte b : MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return src;
		}
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * 已安装的应用：包名 -> 版本号。
	 */
	public static Map getPkgList() {
		Map pkgs = new HashMap();
		// Flag 0 asks for no extra package details; each version code is stored as a decimal
		// string keyed by package name.
		for (Iterator it = mContext.getPackageManager().getInstalledPackages(0).iterator(); it.hasNext();) {
			PackageInfo info = (PackageInfo) it.next();
			pkgs.put(info.packageName, String.valueOf(info.versionCode));
		}
		return pkgs;
	}
}
