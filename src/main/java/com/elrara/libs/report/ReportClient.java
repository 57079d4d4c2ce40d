/*
 * Entry points for device reporting. reportDeviceInfo posts an isMiui flag to the info upload
 * path, and adds the account auth when the user is logged on. The two postDeviceId methods each
 * delegate to a fresh StatisticLogic, which applies its own network and once-per-day checks.
 */
package com.elrara.libs.report;

import android.content.Context;

import com.elrara.libs.http.DTHttpRequest;
import com.elrara.libs.login.AccountSystem;
import com.elrara.libs.report.statistic.StatisticLogic;
import com.elrara.libs.util.DevicePlatformInfo;

public class ReportClient {
	
	public static final String DEVICE_INFO_REPORT_URL = "/v1/info_upload.json";
	
	public static void reportDeviceInfo(Context context){
		
		DTHttpRequest httpRequest = DTHttpRequest.create(context, DEVICE_INFO_REPORT_URL);
		
		if(AccountSystem.getInstance(context.getApplicationContext()).isLogon()){
			httpRequest.addRequestParam("auth", AccountSystem.getInstance(context).getAccount().getAuth());
		}
		
		boolean isMiui = DevicePlatformInfo.getInstance().isMIUI(context);
		// The MIUI result is sent as the string "1" or "0", not as a boolean.
		httpRequest.addRequestParam("isMiui", isMiui? "1" : "0").sendPost();
	}
	
	public static void postDeviceIdNotOpenApp(Context context) {
		new StatisticLogic().postDeviceIdNotOpenApp(context);
	}
	
	public static void postDeviceIdOpenApp(Context context) {
		new StatisticLogic().postDeviceIdOpenApp(context);
	}
	
}
