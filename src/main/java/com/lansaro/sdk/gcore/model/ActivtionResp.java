/*
 * Response to the activation call, adding nothing to the code and message that callers read
 * through Rsp.
 */
package com.lansaro.sdk.gcore.model;

public class ActivtionResp extends Rsp {
}
