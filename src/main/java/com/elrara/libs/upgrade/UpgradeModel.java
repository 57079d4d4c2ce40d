/*
 * Requests the latest app config with a POST, turns it into an upgrade param, and keeps other
 * settings from the same response in shared preferences. A static flag lets only one request run
 * at a time, and both success and failure reset it before calling back. On success, config
 * observers are notified first. Parsing stores the icon URL and the app-wall and rating
 * hidden-version strings, then builds the param from the version fields, force flag, texts and
 * package URLs, using the installed version name as the current version. The getters read the
 * stored settings back.
 */
package com.elrara.libs.upgrade;

import android.app.Activity;

import com.elrara.libs.config.ServerSetting;
import com.elrara.libs.http.DTHttpRequest;
import com.elrara.libs.http.HttpRequest;
import com.elrara.libs.sharedpreference.SharedPrefConstant;
import com.elrara.libs.sharedpreference.SharedPrefInstanceUtil;
import com.obrabex.libs.common.util.ActivityUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeModel {

	private static final String URL_UPGRADE = ServerSetting.HOST + "/mobi/v1/config/latest.json";

	private static boolean isRequesting = false;

	public static void getUpgradeInfo(final Activity activity, final Callback callback) {
		// A call made while a request is in flight returns without calling back, so that caller
		// never gets a result.
		if (isRequesting) {
			return;
		} else {
			isRequesting = true;
		}
		DTHttpRequest.create(activity, URL_UPGRADE,
				new HttpRequest.Callback<UpgradeParam>() {
					@Override
					public void onSucc(UpgradeParam param) {
						isRequesting = false;
						LatestConfigNotifer.getInstance().notifyLatestConfig();
						callback.onSuccess(param);
					}

					@Override
					public void onFail(int ret, String errmsg) {
						isRequesting = false;
						callback.onError();
					}

					@Override
					public UpgradeParam doParse(JSONObject jsonObject) throws JSONException {
						return parse(activity, jsonObject);
					}
				}).sendPost();
	}

	private static UpgradeParam parse(Activity activity, JSONObject jsonObject) throws JSONException {
		JSONObject dataObject = jsonObject.getJSONObject("data");
		JSONObject parseObject = dataObject.getJSONObject("version");

		String iconUrl = parseObject.optString("icon");
		// optString gives an empty string for absent fields. A blank icon is not saved, so the
		// previously stored icon stays.
		if(!iconUrl.trim().equals("")){
			saveAppIcon(activity, iconUrl);
		}

		String appwallHideVersions = parseObject.optString("appwallHidden");
		// Unlike the icon, the hidden-version strings are saved even when empty, which replaces
		// any earlier list.
		saveAppWallHideVersions(activity, appwallHideVersions);

		String marketRatingHiddenVersionsVersions = parseObject.optString("scoreHidden");
		saveMarketRatingHideVersions(activity, marketRatingHiddenVersionsVersions);

		String lastestVersion = parseObject.optString("lastestVersion");
		String lowVersion = parseObject.optString("lowVersion");
		String forceStr = parseObject.optString("isForce");
		// Only the exact value "1" after trimming marks the upgrade as forced; "0", "true" or an
		// absent field all count as optional.
		boolean isUpgradeForceNeed = forceStr.trim().equals("1");
		String upgradeTitle = parseObject.optString("title");
		String upgradeDesc = parseObject.optString("about");
		String upgradeUrl = parseObject.optString("package");
		String attachTip = parseObject.optString("attachDesc");
		String attachUrl = parseObject.optString("attachPackage");

		return new UpgradeParam(
				ActivityUtil.getCurrentVersionName(activity),
				lowVersion,
				lastestVersion,
				isUpgradeForceNeed,
				upgradeTitle,
				upgradeUrl,
				upgradeDesc,
				attachUrl,
				attachTip);
	}

	private static void saveMarketRatingHideVersions(Activity activity,
                                              String marketRatingHiddenVisions) {
		SharedPrefInstanceUtil.getInstance(activity).put(
				SharedPrefConstant.KEY_MARKET_RATING_HIDE_VERSIONS,
				marketRatingHiddenVisions);
	}

	/**
	 * Until a response is saved, the default is the installed version name itself.
	 */
	public static String getMarketRatingHideVersions(Activity activity) {
		return SharedPrefInstanceUtil.getInstance(activity).getString(
				SharedPrefConstant.KEY_MARKET_RATING_HIDE_VERSIONS,
				ActivityUtil.getCurrentVersionName(activity)
		);
	}



	private static void saveAppWallHideVersions(Activity activity, String appwallHideVersions) {
		SharedPrefInstanceUtil.getInstance(activity).put(SharedPrefConstant.KEY_APP_WALL_HIDE_VERSIONS, appwallHideVersions);
	}

    public static boolean isAppWallShow(Activity activity){
        // This is a substring test: the stored string "1.2.0,1.3.0" hides the wall for version
        // 1.3.0. With nothing stored, the default is the current version, so the wall counts as
        // hidden until a response is saved.
        return !getAppWallHideVersions(activity).contains(ActivityUtil.getCurrentVersionName(activity));
    }

	public static String getAppWallHideVersions(Activity activity){
		return SharedPrefInstanceUtil.getInstance(activity).getString(SharedPrefConstant.KEY_APP_WALL_HIDE_VERSIONS, ActivityUtil.getCurrentVersionName(activity));
	}



	private static void saveAppIcon(Activity activity, String iconUrl) {
		SharedPrefInstanceUtil.getInstance(activity).put(SharedPrefConstant.KEY_APP_ICON, iconUrl);
	}

	public static String getAppIcon(Activity activity, String defaultAppIcon) {
		return SharedPrefInstanceUtil.getInstance(activity).getString(
				SharedPrefConstant.KEY_APP_ICON,
				defaultAppIcon);
	}

	public interface Callback {
		public void onSuccess(UpgradeParam param);

		public void onError();
	}
}
