/*
 * Fetches push messages from the server and turns them into PushMsg objects. load first builds
 * request parameters from the stored token and the app's version name, and returns null if either
 * is missing. Otherwise it fetches through HttpHelper and passes the body to parsePushMsg. Callers
 * must handle three outcomes: null for missing parameters or unparsable data, an empty list when
 * ret is non-zero, and a filled list otherwise.
 */
package com.obrabex.apps.beautyAssistant.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.elrara.libs.push.PushMsg;
import com.obrabex.apps.beautyAssistant.constant.BeautyAssistantConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushMsgLoader {

	private Context mContext = null;
	private HttpHelper httpHelper = null;
	private SharedPreferences preferences = null;

	public PushMsgLoader(Context context){
		this.mContext = context;
		httpHelper = new HttpHelper(context);
	}


	public List<PushMsg> load(){

		List<PushMsg> pushMsgList = null;
		Map<String, String> param = setPushParams();

		if (param == null){

			pushMsgList = null;

		} else {

			// The URL is written out literally; it equals HOST plus PUSH_URL from
			// BeautyAssistantConstant.
			String url = "http://app-host.example/push/list.ngi";
			String pushDataString;
			pushDataString = httpHelper.load(url,param);
			Log.d("beautyAdviserPush", "push data " + pushDataString);

			pushMsgList = parsePushMsg(pushDataString);
		
		}

		return pushMsgList;
	}

	public List<PushMsg> parsePushMsg (String pushDataString){
		
		List<PushMsg> pushMsgList = new ArrayList<PushMsg>();
		
		try {
			JSONObject jsonObject = new JSONObject(pushDataString);
			// A ret other than 0 means no messages, and an empty list is returned rather than
			// null.
			if (jsonObject == null || jsonObject.getInt("ret") != 0){
				return pushMsgList;
			}
			
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			
			PushMsg pushMsg;
			// Each element needs an integer type plus title and desc strings, and desc becomes the
			// message text. One malformed element throws, so the whole call returns null and
			// earlier elements are discarded.
			for (int i = 0; i < jsonArray.length(); i++) {
				
			pushMsg = new PushMsg();
			pushMsg.setType(jsonArray.getJSONObject(i).getInt("type"));
			pushMsg.setTitle(jsonArray.getJSONObject(i).getString("title"));
			pushMsg.setText(jsonArray.getJSONObject(i).getString("desc"));
			pushMsgList.add(pushMsg);

			}
		} catch ( Exception e){
			Log.w("beautyAdviserPush", "PushMsgLoader.parsePushMsg()", e);
			e.printStackTrace();
			
			return null;
		}
		
		return pushMsgList;
	}

	/**
	 * With token "abc" and version "2.1", the map is {token=abc, ver=2.1, of=json}; an empty token
	 * or version yields null instead.
	 */
	private Map<String, String> setPushParams(){

		Map<String, String> param;

		if (preferences == null){
			// The preferences are looked up once and reused on later loads.
			preferences = mContext.getSharedPreferences(BeautyAssistantConstant.PREFERENCE_NAME,Context.MODE_PRIVATE);
		}
		String token = preferences.getString("token", "");
		String ver = getVersionName(mContext);
		
		if (ver == null || ver.equals("") || token == null || token.equals("")){
			Log.e("beautyAdviserPush", "token/ver is null or empty!");
			param = null;
		} else {
			param = new HashMap<String,String>();
			param.put("token", token);
			param.put("ver", ver);
			param.put("of", "json");
		}
		
		return param;
	
	}
	
	private String getVersionName(Context context) {

		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		
			// If the package info cannot be found, the fixed version "1.0.0" is sent instead.
			return "1.0.0";
		}

		return packInfo.versionName;
	}


}
