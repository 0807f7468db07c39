/*
 * Listens for the sent and delivered broadcasts of a billing SMS; a delivery report sets the
 * static flag IAPHelper.delivered, which other billing code can read.
 */
package com.zaldano.warofdefense.Tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaldano.warofdefense.iap.IAPHelper;

public class SMSBroadcastReceiver extends BroadcastReceiver {
	public static String smsSendAction = "aspire.iap.SMS_SEND_ACTIOIN";
	public static String smsDeliveredAction = "aspire.iap.SMS_DELIVERED_ACTION";
	static SMSBroadcastReceiver instance = new SMSBroadcastReceiver();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(smsSendAction)) {
			switch (getResultCode()) {
			default:
				break;
			}
		}
		else if (action.equals(smsDeliveredAction)) {
			// Only ever set to true here; nothing in this receiver resets it.
			IAPHelper.delivered = true;
			System.err.println("DELIVERED_ACTION");
		}		
	}

}
