/*
 * Plain data holder for one report, filled by ReportUtil.createCrashInfo and read back when the
 * JSON for sending or caching is built; it has no checks or defaults beyond Java's 0 and null.
 */
package com.testin.agent.data;

/**
 * 一份崩溃（type 10）或异常（type 11）报告的内容。
 */
public class CrashInfo {
	private int type;
	/**
	 * Kind of crash or exception within the report type; sent as "ct" for crashes and "et" for
	 * exceptions.
	 */
	private int crashType;
	private String tag;
	/**
	 * A stack trace for a crash or an exception name for an exception; sent as "title" or "name".
	 */
	private String title;
	private String detail;
	/**
	 * Milliseconds since the epoch, copied from ExceptionUtil's recorded time.
	 */
	private long time;
	private String appPackage;
	private String appVersion;
	private String device;
	private String osVersion;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCrashType() {
		return crashType;
	}

	public void setCrashType(int crashType) {
		this.crashType = crashType;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
}
