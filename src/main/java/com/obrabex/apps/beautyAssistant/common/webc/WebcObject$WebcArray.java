package com.obrabex.apps.beautyAssistant.common.webc;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebcObject$WebcArray extends WebcObject {
	
	/**
	 * Raw list, so nothing stops a non-WebcObject from being added through getObjects.
	 */
	private ArrayList _objects = new ArrayList<WebcObject>();
	
	public void addObject(WebcObject o) {
		_objects.add(o);
	}
	
	/**
	 * Returns the live list. Anything added to it must be a WebcObject, or the cast in serialize
	 * fails.
	 */
	public ArrayList getObjects() {
		return _objects;
	}
	
	@Override
	public JSONObject serialize() throws IllegalAccessException, JSONException {
		JSONArray jsonArray = new JSONArray();
		for (WebcObject o : (ArrayList<WebcObject>) _objects) {
			jsonArray.put(o.serialize());
		}

		JSONObject json = new JSONObject();
		json.put("t", 18);
		json.put("p", jsonArray);
		return json;
	}

	@Override
	public void unserialize(JSONObject json) {
		try {
			if (!json.has("t") || json.getInt("t") != 18 || !json.has("p")) {
				throw new Exception("unserialize failed, protocol mismatch");
			}

			JSONArray jsonArray = json.getJSONArray("p");
			for (int i = 0; i < jsonArray.length(); ++i) {
				// Each element carries its own "t" and, for structs, "n", so elements need not
				// share one type.
				WebcObject o = WebcObject.smartObject(jsonArray.getJSONObject(i));
				_objects.add(o);
			}
		} catch (Throwable e) { throw rethrow(e); }
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
