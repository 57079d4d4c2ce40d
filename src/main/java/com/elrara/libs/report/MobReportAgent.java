/*
 * Forwards analytics events to MobclickAgent and logs each one through SwitchLogger. A null event
 * id is not sent; it is reported as an error instead. The three-argument form attaches the event
 * name under the "click" key.
 */
package com.elrara.libs.report;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.obrabex.libs.common.util.SwitchLogger;

import java.util.HashMap;

public class MobReportAgent {
	
	public static final String EVENT_CLICK = "click";
	
	public static void onEvent(Context context, String eventId){
		SwitchLogger.d("MobReportAgent", String.format("onEvent: id=%s", eventId));
		if (eventId != null) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            MobclickAgent.reportError(context, "On Event pass a null Id");
            SwitchLogger.e("MobReportAgent", "onEvent: On Event pass a null Id");
        }
	}
	
	/**
	 * Unlike the two-argument form, this passes eventId on without a null check.
	 */
	public static void onEvent(Context context, String eventId, String eventName){
		SwitchLogger.d("MobReportAgent", String.format("onEvent: eventId:%s, eventName:%s", eventId, eventName));
		HashMap<String, String> map = new HashMap<String, String>(1);
		map.put(EVENT_CLICK, eventName);
		MobclickAgent.onEvent(context, eventId, map);
	}
	
}
