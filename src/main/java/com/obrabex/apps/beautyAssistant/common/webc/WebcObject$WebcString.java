package com.obrabex.apps.beautyAssistant.common.webc;

import org.json.JSONException;
import org.json.JSONObject;

public class WebcObject$WebcString extends WebcObject {
	
	private String _val = "";
	
	public String get() {
		return _val;
	}
	
	@Override
	public JSONObject serialize() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("t", 2);
		json.put("p", _val);
		return json;
	}
	
	/**
	 * Passing null makes serialize omit "p", because org.json's put removes a key given null, and
	 * unserialize then rejects the result.
	 */
	public WebcObject$WebcString set(String value) {
		_val = value;
		return this;
	}
	
	@Override
	public void unserialize(JSONObject json) {
		try {
			if (!json.has("t") || json.getInt("t") != 2 || !json.has("p")) {
                throw new Exception("unserialize failed, protocol mismatch");
            }
			
			// Assigned only after the checks pass, so rejected input keeps the previous string.
			_val = json.getString("p");
		} catch (Throwable e) { throw rethrow(e); }
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
