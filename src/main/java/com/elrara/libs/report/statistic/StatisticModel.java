/*
 * Builds and posts the device activity request to the report endpoint on ServerSetting.HOST. The
 * open-app form sends the caller's isFirst with isOpenApp=1. The other form fixes both parameters
 * to "0".
 */
package com.elrara.libs.report.statistic;

import android.content.Context;

import com.elrara.libs.config.ServerSetting;
import com.elrara.libs.http.DTHttpRequest;
import com.elrara.libs.http.HttpRequest;

class StatisticModel {
	
	private static final String URL_DEVICE_ID = ServerSetting.HOST + "/mobi/v1/report/active.json";

	static void postDeviceId(Context context, String isFirst, HttpRequest.Callback callback) {
		DTHttpRequest
			.create(context, URL_DEVICE_ID, callback)
			.addRequestParam("isFirst", isFirst)
			.addRequestParam("isOpenApp", "1")
			.sendPost();
	}

	static void postDeviceId(Context context, HttpRequest.Callback callback) {
		DTHttpRequest
			.create(context, URL_DEVICE_ID, callback)
			.addRequestParam("isFirst", "0")
			.addRequestParam("isOpenApp", "0")
			.sendPost();
	}
}
