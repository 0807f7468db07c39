/*
 * Integer status codes grouped by tens: 0 for success, 11 to 13 for login results, 21 to 29 for
 * charge results, and 91 and 92 for error and cancel.
 */
package com.lansaro.sdk.model;

public final class JsStatusCode {
	public final static int STATUS_OK = 0;
	public final static int STATUS_LOGIN_NOT_EXIST = 11;
	public final static int STATUS_LOGIN_PASSWORD_ERROR = 12;
	public final static int STATUS_LOGIN_NOT_ALLOWED = 13;
	

	public final static int STATUS_CHARGE_FAIL = 21;
	public final static int STATUS_CHARGE_ABORT_FREQ = 22;
	public final static int STATUS_CHARGE_ABORT_QUOTA = 23;
	
	public final static int STATUS_CHARGE_ABORT_CONSUME_OK = 28;
	public final static int STATUS_CHARGE_ABORT_CONSUME_ERROR = 29;
	
	public final static int STATUS_ERROR = 91;
	public final static int STATUS_CANCEL = 92;
}
