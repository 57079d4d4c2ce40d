package com.obrabex.apps.beautyAssistant.common.webc;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each field holding a WebcObject becomes one entry, keyed by the Java field name. Fields must be
 * public, because no setAccessible call is made.
 */
public class WebcObject$WebcStruct extends WebcObject {
	
	@Override
	public JSONObject serialize() throws IllegalAccessException, JSONException {
		JSONObject jsonStruct = new JSONObject();
		// Only fields declared on the runtime class are included. Null fields are skipped, and
		// fields inherited from a parent struct are left out.
		for (Field f : getClass().getDeclaredFields()) {
			Object o = f.get(this);
			if (o instanceof WebcObject) {
				jsonStruct.put(f.getName(), ((WebcObject) o).serialize());
			}
		}

		JSONObject json = new JSONObject();
		json.put("n", getName());
		json.put("t", 17);
		json.put("p", jsonStruct);
		return json;
	}
	
	@Override
	public void unserialize(JSONObject json) {
		try {
			if (!json.has("t") || json.getInt("t") != 17 || !json.has("p")) {
				throw new Exception("unserialize failed, protocol mismatch");
			}

			JSONObject jsonStruct = json.getJSONObject("p");
			for (Field f : getClass().getDeclaredFields()) {
				Object o = f.get(this);
				// A key absent from "p" leaves the field's current value, and a key with no
				// matching field is ignored. Nested structs are decoded in place by their declared
				// class, without reading "n".
				if (o instanceof WebcObject && jsonStruct.has(f.getName())) {
					((WebcObject) o).unserialize(jsonStruct.getJSONObject(f.getName()));
				}
			}
		} catch (Throwable e) { throw rethrow(e); }
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
