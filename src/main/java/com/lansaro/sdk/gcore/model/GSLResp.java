/*
 * Adds no members to Rsp, so its code and message come entirely from the base type.
 */
package com.lansaro.sdk.gcore.model;

public class GSLResp extends Rsp {
}
