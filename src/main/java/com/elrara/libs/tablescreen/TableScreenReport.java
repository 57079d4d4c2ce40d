/*
 * Sends GET requests telling the server that an entry was shown or that its picture was tapped,
 * each carrying the entry id as the id parameter; no response callback is attached.
 */
package com.elrara.libs.tablescreen;

import android.content.Context;

import com.elrara.libs.config.ServerSetting;
import com.elrara.libs.http.DTHttpRequest;

class TableScreenReport {
	private static final String REPORT_SHOW_URL = ServerSetting.HOST + "/mobi/v1/interstitial/report_show.json";
	private static final String REPORT_CLICK_URL = ServerSetting.HOST + "/mobi/v1/interstitial/report_click.json";

	/**
	 * Called from the dialog's onShow, which fires only after the picture has loaded.
	 */
	static void reportShow(final Context context, final String id) {
		DTHttpRequest
			.create(context, REPORT_SHOW_URL)
			.addRequestParam("id", id)
			.sendGet();
	}

	static void reportClick(final Context context, final String id) {
		DTHttpRequest
			.create(context, REPORT_CLICK_URL)
			.addRequestParam("id", id)
			.sendGet();
	}
}
