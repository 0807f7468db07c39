package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for WeChat's API (WeChat is not here); see WXAPIFactory.
 */
public interface IWXAPI {
	/**
	 * WeChat's IWXAPI also has sendReq, handleIntent and isWXAppInstalled; only registerApp is
	 * here.
	 */
	boolean registerApp(String appId);
}
