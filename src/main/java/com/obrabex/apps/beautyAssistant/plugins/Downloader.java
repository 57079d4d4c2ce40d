/*
 * Cordova plugin with one "Download" action. It reads url, pkgName and desc from the first
 * argument object and posts FileDownLoader.load to the UI thread. Success is reported as soon as
 * the work is posted, not when the download finishes.
 */
package com.obrabex.apps.beautyAssistant.plugins;

import android.content.Context;

import com.obrabex.apps.beautyAssistant.download.FileDownLoader;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Downloader extends CordovaPlugin {

	static String TAG = "Downloader"; 

	@Override
	public boolean execute (String action, JSONArray arg1, CallbackContext callbackContext) throws JSONException { 
		// A missing key throws JSONException out of execute before the action name is checked.
		JSONObject json = arg1.getJSONObject(0);
		final String url = json.getString("url");
		final String pkgName = json.getString("pkgName");
		final String desc = json.getString("desc");
		final CordovaInterface currentCtx = this.cordova;
		boolean ret = true;
		if (action.equals("Download")) {
			final Runnable runnable = new Runnable() {
				
				@Override
				public void run() {
					FileDownLoader.load( (Context)currentCtx, url, pkgName, desc);
				}
			};
			this.cordova.getActivity().runOnUiThread(runnable);
			callbackContext.success("ok"); // Thread-safe.
		} else {
			// Any other action returns false, which Cordova reports to JavaScript as an invalid
			// action.
			ret = false;
		}
		return ret; 
	}  
};
