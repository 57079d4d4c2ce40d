// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): events and reported
// errors are kept in memory, in the public lists below, and logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Unlike the Umeng SDK, nothing is sent to Umeng's servers; events and errors stay only in these
 * lists and the log.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static class Event {
        public final String id;
        public final Map<String, String> attributes;

        Event(String id, Map<String, String> attributes) {
            this.id = id;
            this.attributes = attributes;
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    public static final List<String> errors = Collections.synchronizedList(new ArrayList<String>());
    public static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        events.add(new Event(eventId, attributes));
        Log.i(TAG, "event " + eventId + (attributes == null ? "" : " " + attributes));
    }

    public static void reportError(Context context, String error) {
        errors.add(error);
        Log.i(TAG, "error " + error);
    }
}
