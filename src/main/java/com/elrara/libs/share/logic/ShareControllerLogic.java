package com.elrara.libs.share.logic;

import android.app.Activity;
import android.text.TextUtils;

import com.elrara.libs.R;
import com.elrara.libs.config.ServerSetting;
import com.elrara.libs.share.content.BaseShareContent;
import com.elrara.libs.share.platform.SharePlatform;
import com.elrara.libs.upgrade.UpgradeModel;

public class ShareControllerLogic {
	/**
	 * Either getSucc carries the built content or getFail is called.
	 */
	public interface GetInfoCallback{
		void getSucc(BaseShareContent shareContent);
		void getFail();
	}
	
	/**
	 * The app's own content: its name, the icon saved from the upgrade config and the app server's
	 * download page. Without a saved icon or an app server there is nothing to share.
	 */
	public static void getDefaultShareContent(final Activity activity,boolean isShareToWeixin,int shareType,final GetInfoCallback callBack){
		String imgUrl = UpgradeModel.getAppIcon(activity, "");
		if(TextUtils.isEmpty(imgUrl) || ServerSetting.getAppServerHost() == null){
			callBack.getFail();
			return;
		}
		String appName = activity.getString(R.string.app_name);
		callBack.getSucc(new BaseShareContent(SharePlatform.GENERIC, appName, appName, imgUrl,
				ServerSetting.getAppServerHost() + "/download.html"));
	}
}
