/*
 * Cordova plugin with one "Toast" action: it shows the text in argument 0 for the duration code in
 * argument 1, posting the Toast to the UI thread.
 */
package com.obrabex.apps.beautyAssistant.plugins;

import android.widget.Toast;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class ToastPlugin extends CordovaPlugin {
	@Override
	public boolean execute (String action, JSONArray arg1, CallbackContext callbackContext) throws JSONException {

		boolean ret = true;

		if (action.equals("Toast")) {
			String tmpText = null;
			int tmpDur = 0;

			// Parsing Text
			try {
				tmpText = arg1.getString(0);
			} catch (JSONException e) {
				callbackContext.error("Parsing Text Exception");
				return false;
			}

			// Parsing Duration
			try {
				// The integer goes straight to Toast.makeText, where Toast.LENGTH_SHORT is 0 and
				// LENGTH_LONG is 1.
				tmpDur = arg1.getInt(1);
			} catch (JSONException e) {
				callbackContext.error("Parsing Duration Exception");
				return false;
			}

			// Final copies let the anonymous Runnable capture the parsed values.
			final String Text = tmpText;
			final int Duration = tmpDur;
			final CordovaInterface currentCtx = this.cordova;
			final Runnable runnable = new Runnable() {

				@Override
				public void run() {
					Toast.makeText( currentCtx.getActivity(), Text, Duration).show();
				}
			};

			this.cordova.getActivity().runOnUiThread(runnable);
			// Success is sent before the toast actually appears.
			callbackContext.success("ok"); // Thread-safe.
		}

		else {
			ret = false;
		}

		return ret; 
	}
}
