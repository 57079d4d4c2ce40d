/*
 * Decides whether a pass-through payload is meant for this install. It parses the JSON into a
 * PushMsg and rejects unknown types unless the registered whitelist admits them. It then checks
 * the message's version and channel lists against the app, and any failure yields null.
 */
package com.elrara.libs.push;

import android.content.Context;

import com.elrara.libs.util.DTUtil;
import com.obrabex.libs.common.util.ActivityUtil;
import com.obrabex.libs.common.util.SwitchLogger;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgFilter {

    private static final String TAG = PushMsgFilter.class.getSimpleName();
    
    public static PushMsg filterMsg(Context context, String msgString) {    
        PushMsg pushMsg = parseMsg(msgString);
        if (pushMsg == null) {
            return null;
        }
        if (!filterMsgTarget(context, pushMsg)) {
            return null;
        }
        return pushMsg;
    }
    
    /**
     * An empty set matches every version or channel; otherwise the current value must be listed.
     * Example: versions {3.0.0} against installed 3.2.1 rejects the message even if the channel
     * matches.
     */
    private static boolean filterMsgTarget(Context context, PushMsg pushMsg) {
        boolean isValid = true;
        HashSet<String> versionSet = pushMsg.getVersionSet();
        HashSet<String> channelSet = pushMsg.getChannelSet();
        
        String version = ActivityUtil.getCurrentVersionName(context);
        String channel = DTUtil.getInstallChannel(context);
        
        boolean isVersion = true;
        boolean isChannel = true;
        if (versionSet.size() != 0 && !versionSet.contains(version)) {
            isVersion = false;
        }
        if (channelSet.size() != 0 && !channelSet.contains(channel)) {
            isChannel = false;
        }
         
        if (!isVersion || !isChannel) {
            isValid = false;
            SwitchLogger.d(TAG, "version or channel is out of settings");
        }
         
        return isValid;
    }

    private static PushMsg parseMsg(String msgString) {
        PushMsg pushMsg = null;

        try {
            JSONObject json = new JSONObject(msgString);
            pushMsg = new PushMsg(json);
        } catch (JSONException e) {
            SwitchLogger.e(e);
        }

        if (pushMsg == null) {
            SwitchLogger.e(TAG, "textMessage(): pushMsg is null");
            return null;
        }

        // A type other than 1 or 2 is rejected only when a whitelist was registered and does not
        // contain it; with no whitelist such a type passes.
        if (!PushConfig.isValidType(pushMsg.getType()) &&
            PushClient.pushWhiteList != null && 
            !PushClient.pushWhiteList.isInWhiteList(pushMsg.getType())) {

            SwitchLogger.e(TAG, "textMessage(): pushMsg.type invalid, type=" + pushMsg.getType());
            return null;
        }
        
        return pushMsg;
    }
}
