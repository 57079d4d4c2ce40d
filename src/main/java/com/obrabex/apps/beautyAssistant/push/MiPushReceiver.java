/*
 * Handles Xiaomi push callbacks. Message content and a successful registration both go to static
 * MiPushReceiveLogic handlers. Pass-through and click handling check their arguments for null
 * first. Registration is passed on only when the command is the register command and its result
 * code is 0. Every callback that logs uses one TAG.
 */
package com.obrabex.apps.beautyAssistant.push;

import android.content.Context;

import com.elrara.libs.push.MiPushReceiveLogic;
import com.obrabex.libs.common.util.SwitchLogger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Receiver for Xiaomi push. Pass-through messages and notification clicks are forwarded to
 * MiPushReceiveLogic; arrival and other command results are not acted on.
 */
public class MiPushReceiver extends PushMessageReceiver {

    /**
     * Holds the simple class name, "MiPushReceiver", and is used as the tag for this class's log
     * lines.
     */
    private static final String TAG = MiPushReceiver.class.getSimpleName();
    
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        SwitchLogger.d(TAG, "onReceivePassThroughMessage");
        // Drops the message when either argument is null, so MiPushReceiveLogic never receives a null
        // context or message.
        if (null == context || null == message) {
            SwitchLogger.d(TAG, "onReceivePassThroughMessage but context:" + context + ",message:" + message);
            return;
        }
        
        // Only the content string is passed on; the extras and other message fields are not
        // forwarded.
        String msgContent = message.getContent();
        SwitchLogger.d(TAG, "recieve msg content:" + msgContent);
        MiPushReceiveLogic.handlerPassThroughMsg(context, msgContent);
    }
    
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage commandMessage) {
        SwitchLogger.d(TAG, "onReceiveRegisterResult");
        String cmdStr = commandMessage.getCommand();
        // Both checks must pass. Any other command, or a register result with a nonzero code,
        // returns without calling MiPushReceiveLogic or logging the outcome.
        if (MiPushClient.COMMAND_REGISTER.equals(cmdStr)) {
            if (commandMessage.getResultCode() == 0) {
                MiPushReceiveLogic.handlerReigsterCommandResult(context);
            }
        }
    }
    
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (null == context || null == message) {
            SwitchLogger.d(TAG, "onNotificationMessageClicked but context:" + context + ",message:" + message);
            return;
        }
        
        String msgContent = message.getContent();
        SwitchLogger.d(TAG, "onNotificationMessageClicked msg :" + msgContent);

        MiPushReceiveLogic.handlerMsgClick(context, msgContent);
    }
    
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Only logs the content and extra; nothing is shown or forwarded when a notification
        // arrives.
        SwitchLogger.d(TAG, "onNotificationMessageArrived msg :" + message.getContent() + ",extra:" + message.getExtra());
    }
    
    /**
     * Left empty, so command results other than registration end here.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
    }
}
