// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): the receiver the app declares for
// ACTION_RECEIVE_MESSAGE. A message or command result arrives as the Serializable extra
// EXTRA_MESSAGE; for a MiPushMessage the extra EXTRA_TYPE says whether it is a pass-through
// message (the default), an arrived notification or a clicked notification.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_PASS_THROUGH = "pass_through";
    public static final String TYPE_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String TYPE_NOTIFICATION_CLICKED = "notification_clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        String type = intent.getStringExtra(EXTRA_TYPE);
        Log.d("MiPush", "receive " + type + ": " + message);
        if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage commandMessage = (MiPushCommandMessage) message;
            if (MiPushClient.COMMAND_REGISTER.equals(commandMessage.getCommand())) {
                onReceiveRegisterResult(context, commandMessage);
            }
            onCommandResult(context, commandMessage);
        } else if (TYPE_NOTIFICATION_CLICKED.equals(type)) {
            onNotificationMessageClicked(context, (MiPushMessage) message);
        } else if (TYPE_NOTIFICATION_ARRIVED.equals(type)) {
            onNotificationMessageArrived(context, (MiPushMessage) message);
        } else {
            onReceivePassThroughMessage(context, (MiPushMessage) message);
        }
    }

    public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);

    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

    public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);

    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);

    public abstract void onCommandResult(Context context, MiPushCommandMessage message);
}
