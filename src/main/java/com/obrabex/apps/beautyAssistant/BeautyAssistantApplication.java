/*
 * Runs one-time app setup when the process starts: analytics and log switches, image loading,
 * push, share platform ids, server settings, account verification, the picture-like model and ad
 * keys. The setup runs only when the current process is named exactly like the app package. Any
 * other process of the same app skips all of it. Within init the steps run in a fixed order, and
 * the ad configuration comes last.
 */
package com.obrabex.apps.beautyAssistant;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.elrara.dsp.dtdsp.DspAdConfigCenter;
import com.elrara.libs.bitmaploader.BitmapLoader;
import com.elrara.libs.config.ServerSetting;
import com.elrara.libs.login.AccountSystem;
import com.elrara.libs.push.PushClient;
import com.elrara.libs.share.cfg.PlatformCfg;
import com.umeng.analytics.MobclickAgent;
import com.obrabex.apps.beautyAssistant.config.AppConfig;
import com.obrabex.apps.beautyAssistant.config.ReleaseConfig;
import com.obrabex.apps.beautyAssistant.config.ServerCfg;
import com.obrabex.apps.beautyAssistant.picture.PictureLikeModel;
import com.obrabex.libs.common.util.IdUtil;
import com.obrabex.libs.common.util.SwitchLogger;

import java.util.List;

public class BeautyAssistantApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		initGlobalInstanceIfInMainProcess();
	}
	
	/**
	 * 在主进程初始化全局实例
	 */
	@SuppressWarnings("deprecation")
	private void initGlobalInstanceIfInMainProcess() {
		// Stays false if no running entry matches both this pid and the package name, and then
		// init is skipped entirely.
		boolean isMainProcess = false;
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> lstProcessInfoList = am.getRunningAppProcesses();

		for (int i = 0; i < lstProcessInfoList.size(); i++) {

			ActivityManager.RunningAppProcessInfo procinfo = lstProcessInfoList.get(i);
			// Both pid and name must match, so a process declared with its own process name fails
			// this check even though it runs the same Application class.
			if (procinfo.pid == Process.myPid() && procinfo.processName.equals("com.obrabex.apps.beautyAssistant")) {
				isMainProcess = true;
				break;
			}
		}
		if (isMainProcess) {
			init();
		}
	}
	
	private void init() {
		MobclickAgent.setDebugMode(false);
		SwitchLogger.setPrintLog(false);
		// The application context is passed here and below, so the components keep no reference to
		// a shorter-lived context.
		BitmapLoader.init(getApplicationContext(), false);
		
		SwitchLogger.d("Application", IdUtil.getDeviceUniqueId(this));
		PushClient.init(getApplicationContext(), MainActivity.class, R.drawable.ic_launcher);
		PlatformCfg.setPlatformIds("YOUR_WECHAT_APP_ID", "YOUR_TENCENT_APP_ID");
		// Server environment, host and app id are set here, before the account verification and
		// picture-like model setup that follow.
		ServerSetting.setup(ReleaseConfig.CURR_ENV, ServerCfg.HOST, AppConfig.APP_ID);
		AccountSystem.getInstance(getApplicationContext()).verifyAuth();
		PictureLikeModel.getInstance().init(getApplicationContext());
		initAd();
	}
	
	private void initAd() {
		DspAdConfigCenter.setupDt("YOUR_DT_APP_ID", "YOUR_DT_APP_KEY");
		DspAdConfigCenter.setupGdt("YOUR_TENCENT_APP_ID", "YOUR_GDT_PLACEMENT_ID_1", "YOUR_GDT_PLACEMENT_ID_2");
	}

}
