// Stand-in for Apache Cordova (org.apache.cordova): a plugin that the host gives its cordova
// interface and then asks to execute actions.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class CordovaPlugin {

    public CordovaInterface cordova;

    public abstract boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException;
}
