package com.obrabex.apps.beautyAssistant.push;

import android.content.Context;

import com.obrabex.libs.common.util.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Receiver for Xiaomi push. Pass-through messages and notification clicks are forwarded to
 * PushHandler; arrival and other command results are not acted on.
 */
public class MiPushReceiver extends PushMessageReceiver {

    private static final String TAG = MiPushReceiver.class.getSimpleName();
    
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Logger.debug(TAG, "onReceivePassThroughMessage");
        // Drops the message when either argument is null, so PushHandler never receives a null
        // context or message.
        if (null == context || null == message) {
            Logger.debug(TAG, "onReceivePassThroughMessage but context:" + context + ",message:" + message);
            return;
        }
        
        String msgContent = message.getContent();
        Logger.debug(TAG, "recieve msg content:" + msgContent);
        PushHandler.handleMessage(context, msgContent);
    }
    
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage commandMessage) {
        Logger.debug(TAG, "onReceiveRegisterResult");
        String cmdStr = commandMessage.getCommand();
        // Only a register command with result code 0 counts as success. Failed registrations and
        // other commands are ignored and not logged.
        if (MiPushClient.COMMAND_REGISTER.equals(cmdStr)) {
            if (commandMessage.getResultCode() == 0) {
                PushHandler.onRegisterSuccess(context);
            }
        }
    }
    
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (null == context || null == message) {
            Logger.debug(TAG, "onNotificationMessageClicked but context:" + context + ",message:" + message);
            return;
        }
        
        String msgContent = message.getContent();
        Logger.debug(TAG, "onNotificationMessageClicked msg :" + msgContent);

        PushHandler.handleNotificationClick(context, msgContent);
    }
    
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // An arriving notification is only logged. Any action waits for the click callback.
        Logger.debug(TAG, "onNotificationMessageArrived msg :" + message.getContent() + ",extra:" + message.getExtra());
    }
    
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
    }
}
