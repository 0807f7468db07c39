/*
 * Update-check reply holding a flag, a download url and a version. CheckUpdateRmt decides between
 * update and no update from the url alone, not from the flag.
 */
package com.lansaro.sdk.gcore.model;

public class UpdResp extends Rsp {

	/**
	 * Values the flag may hold; the field is a plain int and is never checked against them.
	 */
	public static final int FLAG_MANDATORY = 2;
	public static final int FLAG_OPTIONAL = 1;
	private int flag;
	private String downLoadUrl;
	private String version;

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public int getFlag() {
		return flag;
	}

	public String getVersion() {
		return version;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
