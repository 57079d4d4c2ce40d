package com.elrara.libs.share.logic;

import android.app.Activity;

import com.elrara.libs.share.content.BaseShareContent;

public class ShareControllerLogic {
	/**
	 * Either getSucc carries the built content or getFail is called.
	 */
	public interface GetInfoCallback{
		void getSucc(BaseShareContent shareContent);
		void getFail();
	}
	
	public static void getDefaultShareContent(final Activity activity,boolean isShareToWeixin,int shareType,final GetInfoCallback callBack){
	}
}
