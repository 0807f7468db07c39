package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WeChat's API factory (WeChat is not here): registerApp records the app id and answers true.
 */
public class WXAPIFactory {

	public static final List<String> registered = new ArrayList<String>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registered.add(id);
				return true;
			}
		};
	}
}
