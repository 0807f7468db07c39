/*
 * Billing platform choice; Unknow is the only constant defined.
 */
package com.zaldano.warofdefense.iap;

/**
 * 计费平台，由游戏的C++层通过setSDKPlatform决定。
 */
public enum IAPPlatform {
	Unknow
}
