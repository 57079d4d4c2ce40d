package com.obrabex.apps.beautyAssistant.common.webc;

import org.json.JSONException;
import org.json.JSONObject;

public class WebcObject$WebcInteger extends WebcObject {
	
	private int _val = 0;
	
	public int get() {
		return _val;
	}
	
	@Override
	public JSONObject serialize() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("t", 1);
		json.put("p", _val);
		return json;
	}
	
	public WebcObject$WebcInteger set(int val) {
		_val = val;
		return this;
	}
	
	@Override
	public void unserialize(JSONObject json) {
		try {
			// Only "t" equal to 1 is accepted, so a value encoded as a string is rejected rather
			// than converted.
			if (!json.has("t") || json.getInt("t") != 1 || !json.has("p")) {
                throw new Exception("unserialize failed, protocol mismatch");
            }
			
			// Assigned only after the checks pass. getInt narrows a double through intValue, so
			// 2.9 becomes 2.
			_val = json.getInt("p");
		} catch (Throwable e) { throw rethrow(e); }
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
