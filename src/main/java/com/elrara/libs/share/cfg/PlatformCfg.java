/*
 * Static holder for the two platform app ids that the share logic reads when it builds requests;
 * setPlatformIds must run first, or WX_APP_ID and getTencentCfg carry null ids.
 */
package com.elrara.libs.share.cfg;

import com.obrabex.libs.platform.tencent.TencentCfg;

public class PlatformCfg {
	public static String WX_APP_ID;
	private static String TENCENT_APP_ID;
	
	private final static String TENCENT_SCOPE = "get_app_friends," +
	        "get_simple_userinfo," +
	        "get_clip,add_pic_t," +
	        "upload_pic," +
	        "add_topic";
	
	public static TencentCfg getTencentCfg(){
		return new TencentCfg(TENCENT_APP_ID, TENCENT_SCOPE);
	}
	
	public static void setPlatformIds(String wxApp_id, String qqApp_id) {
		WX_APP_ID = wxApp_id;
		TENCENT_APP_ID = qqApp_id;
	}
}
