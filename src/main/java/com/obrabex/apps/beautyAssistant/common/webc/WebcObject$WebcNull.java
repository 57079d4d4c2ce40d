package com.obrabex.apps.beautyAssistant.common.webc;

import org.json.JSONException;
import org.json.JSONObject;

public class WebcObject$WebcNull extends WebcObject {
	@Override
	public JSONObject serialize() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("t", 255);
		return json;
	}
	@Override
	public void unserialize(JSONObject json) {}
}
