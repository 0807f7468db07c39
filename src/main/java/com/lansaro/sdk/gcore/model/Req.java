/*
 * Empty common base type for request models such as UpdReq.
 */
package com.lansaro.sdk.gcore.model;

public abstract class Req {
}
