/*
 * Decides when to post the device id and records each success. Each public method returns early
 * when offline and reads its own last-success timestamp from StatisticPreferenceManager. It posts
 * through StatisticModel only if that timestamp is 0 or DTUtil.getDaysBetween reports at least one
 * day since then. The matching callback writes the timestamp only on success, so a failed or
 * skipped post leaves it unchanged and the next call tries again.
 */
package com.elrara.libs.report.statistic;

import android.content.Context;

import com.elrara.libs.http.HttpRequest;
import com.elrara.libs.util.DTUtil;
import com.obrabex.libs.common.util.NetUtil;
import com.obrabex.libs.common.util.SwitchLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticLogic {
	
	private static final String TAG = "StatisticLogic";

	public void postDeviceIdNotOpenApp(Context context) {
		
		if (!NetUtil.isConnected(context)) {
			return;
		}
		
		long lastPostTimeNotOpenApp = StatisticPreferenceManager.getPostTimeNotOpenApp(context);
		long currentTime = System.currentTimeMillis();
		
		// A stored 0 is the preference default for "never posted", so the post goes ahead whatever
		// the current date.
		if (lastPostTimeNotOpenApp == 0 || DTUtil.getDaysBetween(lastPostTimeNotOpenApp, currentTime) >= 1) {
			// currentTime is captured before the request and saved on success, so the recorded
			// time is when the post started.
			StatisticModel.postDeviceId(context, new CallBackOfPostDeviceIdNotOpenApp(context, currentTime));
		}		
	}
	
	public void postDeviceIdOpenApp(Context context) {
		if (!NetUtil.isConnected(context)) {
			return;
		}
		
		long lastPostTimeOpenApp = StatisticPreferenceManager.getPostTimeOpenApp(context);
		long currentTime = System.currentTimeMillis();
		
		if (lastPostTimeOpenApp == 0 || DTUtil.getDaysBetween(lastPostTimeOpenApp, currentTime) >= 1) {
			String isFirstEnterApp = "0";
			// The flag defaults to true and is cleared only in the open-app success callback, so
			// every open-app post before the first success sends isFirst=1.
			if (StatisticPreferenceManager.getIsFirstEnterApp(context)) {
				isFirstEnterApp = "1";
			}
			StatisticModel.postDeviceId(context, isFirstEnterApp, new CallBackOfPostDeviceIdOpenApp(context));
		}
	}
	
	private class CallBackOfPostDeviceIdNotOpenApp implements HttpRequest.Callback {
		
		private Context context;
		private long currentTime;
		
		public CallBackOfPostDeviceIdNotOpenApp(Context context, long currentTime) {
			this.context = context;
			this.currentTime = currentTime;
		}

		@Override
		public Object doParse(JSONObject jsonObject) throws JSONException {
			// The response body is not turned into an object, and onSucc ignores its argument.
			return null;
		}

		@Override
		public void onSucc(Object dataObj) {
			SwitchLogger.d(TAG, "post deviceId not open app success");
			StatisticPreferenceManager.setPostTimeNotOpenApp(context, currentTime);
		}

		@Override
		public void onFail(int ret, String errMsg) {
			SwitchLogger.e(TAG, "post deviceId not open app fail ret = " + ret);
		}
		
	}
	
	private class CallBackOfPostDeviceIdOpenApp implements HttpRequest.Callback {
		
		private Context context;
		
		public CallBackOfPostDeviceIdOpenApp(Context context) {
			this.context = context;
		}

		@Override
		public Object doParse(JSONObject jsonObject) throws JSONException {
			return null;
		}

		@Override
		public void onSucc(Object dataObj) {
			SwitchLogger.d(TAG, "post deviceId open app success");
			StatisticPreferenceManager.setIsFirstEnterApp(context, false);
			// Unlike the not-open callback, this stores the time of the response rather than the
			// time the request began.
			StatisticPreferenceManager.setPostTimeOpenApp(context, System.currentTimeMillis());
		}

		@Override
		public void onFail(int ret, String errMsg) {
			SwitchLogger.e(TAG, "post deviceId open app fail ret = " + ret);
		}
	}
	
}
