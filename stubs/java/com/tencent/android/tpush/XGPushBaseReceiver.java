// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): the receiver the app declares
// for ACTION_PUSH_MESSAGE. The extra EXTRA_TYPE names the callback; the message or result comes
// as the Serializable extra EXTRA_MESSAGE, with EXTRA_ERROR_CODE and EXTRA_TAG_NAME where the
// callback takes them.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.Serializable;

/**
 * Calls the one abstract callback that EXTRA_TYPE names. Unlike the XG SDK, nothing comes from
 * Tencent's push service; only broadcasts sent inside the app arrive, such as the register result
 * from XGPushManager.registerPush.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_TAG_NAME = "tagName";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_REGISTER = "register";
    public static final String TYPE_UNREGISTER = "unregister";
    public static final String TYPE_SET_TAG = "set_tag";
    public static final String TYPE_DELETE_TAG = "delete_tag";
    public static final String TYPE_CLICKED = "clicked";
    public static final String TYPE_SHOWED = "showed";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        // A missing EXTRA_ERROR_CODE reads as 0, the success code.
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        String tagName = intent.getStringExtra(EXTRA_TAG_NAME);
        Log.d("XGPush", "receive " + type + " (" + errorCode + "): " + message);
        if (TYPE_TEXT.equals(type)) {
            onTextMessage(context, (XGPushTextMessage) message);
        } else if (TYPE_REGISTER.equals(type)) {
            onRegisterResult(context, errorCode, (XGPushRegisterResult) message);
        } else if (TYPE_UNREGISTER.equals(type)) {
            onUnregisterResult(context, errorCode);
        } else if (TYPE_SET_TAG.equals(type)) {
            onSetTagResult(context, errorCode, tagName);
        } else if (TYPE_DELETE_TAG.equals(type)) {
            onDeleteTagResult(context, errorCode, tagName);
        } else if (TYPE_CLICKED.equals(type)) {
            onNotifactionClickedResult(context, (XGPushClickedResult) message);
        } else if (TYPE_SHOWED.equals(type)) {
            onNotifactionShowedResult(context, (XGPushShowedResult) message);
        }
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
