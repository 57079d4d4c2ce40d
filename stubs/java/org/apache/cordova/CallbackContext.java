// Stand-in for Apache Cordova (org.apache.cordova): keeps the one result (success or error, with
// its message) that a plugin delivers for a call, and logs it; a later result is ignored.
package org.apache.cordova;

import android.util.Log;

public class CallbackContext {

    private boolean finished;
    private boolean success;
    private String message;

    public synchronized void success(String message) {
        finish(true, message);
    }

    public synchronized void error(String message) {
        finish(false, message);
    }

    private void finish(boolean success, String message) {
        if (finished) {
            Log.w("CallbackContext", "result already sent, dropped: " + message);
            return;
        }
        finished = true;
        this.success = success;
        this.message = message;
        Log.d("CallbackContext", (success ? "success: " : "error: ") + message);
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    public synchronized boolean isSuccess() {
        return success;
    }

    public synchronized String getMessage() {
        return message;
    }
}
