/*
 * Holds the numeric code and message of a server response, read and written through plain
 * accessors.
 */
package com.lansaro.sdk.gcore.model;

public class Rsp {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
