/*
 * Starts the push service on each broadcast it receives, whatever the intent's action; which
 * broadcasts arrive depends on how it is registered.
 */
package com.fenrimex.cxthb.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrimex.cxthb.service.CpicPushService;

public class UpdateReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, CpicPushService.class);
		context.startService(i);
	}
}
