/*
 * Starts PushService when the user unlocks the device, or when the app broadcasts its own START
 * action.
 */
package com.obrabex.apps.beautyAssistant.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PushBroadcastReceiver extends BroadcastReceiver {

	//开始启动PushSevice
	public static final String ACTION_START = "obrabex.beautyAssistant.action.START";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("beautyAssistantPush", "push on receive " + action);
		if(Intent.ACTION_USER_PRESENT.equals(action) || ACTION_START.equals(action)){
			startService(context);
		}
	}


	/**
	 * flag 0 tells PushService.onStartCommand to start its polling timer rather than open an
	 * activity.
	 */
	private void startService(Context context){
		Intent runPushService = new Intent("android.intent.action.RUN");
		runPushService.setClass(context, PushService.class);
		runPushService.putExtra("flag", 0);
		context.startService(runPushService);
	}
}
