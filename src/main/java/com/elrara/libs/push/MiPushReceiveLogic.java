/*
 * Turns Mi push callbacks into app actions. Pass-through payloads go to PushMsgHandler for
 * filtering and display. A clicked notification's JSON is parsed into a PushMsg, and its click
 * intent is sent to PushJumpService. After a successful registration the alias is reconciled first
 * and then the topics, with the alias kept equal to the device unique id. On MIUI the topics are
 * pruned to one VERSION_ topic for the installed version name, one CHANNEL_ topic for the install
 * channel and the shared TAG_MIUI_ALL topic; on other devices every topic is dropped.
 */
package com.elrara.libs.push;

import android.content.Context;
import android.content.Intent;

import com.elrara.libs.util.DTUtil;
import com.elrara.libs.util.DevicePlatformInfo;
import com.obrabex.libs.common.util.IdUtil;
import com.obrabex.libs.common.util.SwitchLogger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: mi push receive logic<br>
 */
public class MiPushReceiveLogic {
    private static final String TAG = MiPushReceiveLogic.class.getSimpleName();
    private static final String MIUI_PUSH_TOPIC = "TAG_MIUI_ALL";
    private static final String CHANNAL_PUSH_TOPIC_PREFIX = "CHANNEL_";
    private static final String VERSON_PUSH_TOPIC_PREFIX = "VERSION_";
    
    public static void handlerPassThroughMsg(Context context, String msgString) {
        PushMsgHandler.getInstance(context).handleMessage(msgString);
    }
    
    /**
     * Parses the content straight into a PushMsg without PushMsgFilter, so no type, version or
     * channel check applies here; invalid JSON or a missing required field only prints the stack
     * trace and starts nothing.
     */
    public static void handlerMsgClick(Context context, String msgString) {
        try {
            JSONObject msgJson = new JSONObject(msgString);
            PushMsg pushMsg = new PushMsg(msgJson);
            actionClick(context, pushMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public static void handlerReigsterCommandResult(Context context) {
        resetPushInfo(context);
    }
    
    private static void resetPushInfo(Context context) {
        resetPushAlias(context);
        resetPushTopic(context);
    }
    
    /**
     * Unsubscribes from every topic the SDK reports; a null or empty list does nothing.
     */
    private static void clearPushTopic(Context context) {
        List<String> topicList = MiPushClient.getAllTopic(context);
        if (topicList != null && topicList.size() > 0) {
            for (String topic : topicList) {
                MiPushClient.unsubscribe(context, topic, null);
            }
        }
    }
    
    private static void resetPushTopic(Context context) {
        if (!DevicePlatformInfo.getInstance().isMIUI(context)) {
            clearPushTopic(context);
            return;
        }
        // The topic list is read once and shared by both reset passes, and each pass only touches
        // topics with its own prefix.
        List<String> topicList = MiPushClient.getAllTopic(context);
        resetVersionTopic(context, topicList);
        resetChannalTopic(context, topicList);
        MiPushClient.subscribe(context, MIUI_PUSH_TOPIC, null); 
    }
    
    /**
     * Keeps one topic of the form VERSION_<version name>. Example: with version 3.2.1 and topics
     * [VERSION_3.0.0, CHANNEL_02], VERSION_3.0.0 is unsubscribed and VERSION_3.2.1 subscribed,
     * while CHANNEL_02 is left to the channel pass.
     */
    private static void resetVersionTopic(Context context, List<String> topicList) {
        String curVersionTopic = VERSON_PUSH_TOPIC_PREFIX + DTUtil.getVersionName(context);
        if (topicList != null && topicList.size() > 0) {
            boolean isTopicMatch = false;
            for (String topic : topicList) {
                if (topic.startsWith(VERSON_PUSH_TOPIC_PREFIX)) {
                    SwitchLogger.d(TAG, "version topic :" + topic);
                    if (!curVersionTopic.equals(topic)) {
                        MiPushClient.unsubscribe(context, topic, null);
                    } else {
                        isTopicMatch = true;
                    }
                }
            }
            if (!isTopicMatch) {
                MiPushClient.subscribe(context, curVersionTopic, null);
            }
            return;
        }
        // A null or empty list leaves nothing to prune, so the current topic is subscribed
        // directly.
        MiPushClient.subscribe(context, curVersionTopic, null);
    }

    /**
     * Same rule as the version pass, keyed on CHANNEL_ plus the install channel: other channel
     * topics are dropped, and the current one is subscribed only if it is missing.
     */
    private static void resetChannalTopic(Context context, List<String> topicList) {
        String channalTopic = CHANNAL_PUSH_TOPIC_PREFIX + DTUtil.getInstallChannel(context);
        if (topicList != null && topicList.size() > 0) {
            boolean isTopicMatch = false;
            for (String topic : topicList) {
                if (topic.startsWith(CHANNAL_PUSH_TOPIC_PREFIX)) {
                    SwitchLogger.d(TAG, "channal topic :" + topic);
                    if (!channalTopic.equals(topic)) {
                        MiPushClient.unsubscribe(context, topic, null);
                    } else {
                        isTopicMatch = true;
                    }
                }
            }
            if (!isTopicMatch) {
                MiPushClient.subscribe(context, channalTopic, null);
            }
            return;
        }
        MiPushClient.subscribe(context, channalTopic, null);
    }

    /**
     * Unsets each listed alias; null or empty lists are ignored.
     */
    private static void clearPushAlias(Context context, List<String> aliasList) {
        if (aliasList != null && aliasList.size() > 0) {
            for (String alias : aliasList) {
                MiPushClient.unsetAlias(context, alias, null);
            }
        }
    }

    /**
     * Makes the device unique id the alias. With no existing aliases it is set at once; otherwise
     * every alias that differs from it is unset, and it is set when none matched.
     */
    private static void resetPushAlias(Context context) {
        List<String> aliasList = MiPushClient.getAllAlias(context);
        String id = IdUtil.getDeviceUniqueId(context);
        if (aliasList == null || aliasList.size() <= 0) {
            MiPushClient.setAlias(context, id, null);
            return;
        }
        boolean isAliasMatch = false;
        for (String alias : aliasList) {
            if (id.equals(alias)) {
                isAliasMatch = true;
            } else {
                MiPushClient.unsetAlias(context, alias, null);
            }
        }
        
        if (!isAliasMatch) {
            MiPushClient.setAlias(context, IdUtil.getDeviceUniqueId(context), null);
        }
        MiPushClient.setAlias(context, id, null);
    }

    /**
     * Hands the click intent to PushJumpService, which opens the jump activity registered in
     * PushClient.
     */
    private static void actionClick(Context context, PushMsg pushMsg) {
        Intent intent = PushUtil.getPushClickIntent(context, pushMsg);
        context.startService(intent);
    }
}
