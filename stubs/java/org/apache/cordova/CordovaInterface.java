// Stand-in for Apache Cordova (org.apache.cordova): what a plugin asks of its host.
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {

    Activity getActivity();
}
