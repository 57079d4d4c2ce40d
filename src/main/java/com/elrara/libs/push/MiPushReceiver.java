/*
 * Receives Mi push SDK callbacks and forwards them to MiPushReceiveLogic: pass-through content
 * goes to message handling, clicked-notification content to click handling, and a successful
 * register result to the alias and topic reset. Arrived notifications are only logged.
 */
package com.elrara.libs.push;

import android.content.Context;

import com.obrabex.libs.common.util.SwitchLogger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * description: mi push receiver<br>
 */
public class MiPushReceiver extends PushMessageReceiver {
    private static final String TAG = MiPushReceiver.class.getSimpleName();
    
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        SwitchLogger.d(TAG, "onReceivePassThroughMessage");
        // Callbacks with a null context or message are logged and dropped, since both are needed
        // downstream.
        if (null == context || null == message) {
            SwitchLogger.d(TAG, "onReceivePassThroughMessage but context:" + context + ",message:" + message);
            return;
        }
        String msgString = message.getContent();
        SwitchLogger.d(TAG, "recieve msg content:" + msgString);
        MiPushReceiveLogic.handlerPassThroughMsg(context, msgString);
    }
    
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (null == context || null == message) {
            SwitchLogger.d(TAG, "onNotificationMessageClicked but context:" + context + ",message:" + message);
            return;
        }
        String msgString = message.getContent();
        SwitchLogger.d(TAG, "onNotificationMessageClicked msg :" + msgString);
        MiPushReceiveLogic.handlerMsgClick(context, msgString);
    }
    
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        SwitchLogger.d(TAG, "onNotificationMessageArrived msg :" + message.getContent() +",extra:" + message.getExtra());
    }
    
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        SwitchLogger.d(TAG, "onReceiveRegisterResult");
        String command = message.getCommand();
        // Only the register command is acted on; other commands reaching this callback are
        // ignored.
        if ("register".equals(command)) {
            // result code 0 means success
            if (message.getResultCode() == 0L) {
                // Alias and topic reconciliation is started only from here, after a successful
                // registration.
                MiPushReceiveLogic.handlerReigsterCommandResult(context);
            }
        }
    }
    
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        
    }
}
