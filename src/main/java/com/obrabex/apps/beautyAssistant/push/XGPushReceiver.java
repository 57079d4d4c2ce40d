/*
 * Handles Tencent XG push callbacks. Only text messages are acted on: onTextMessage delegates to
 * handleTextMessage, which logs the content and passes it on. The registration, tag, click and
 * shown callbacks are empty overrides, so their results are dropped.
 */
package com.obrabex.apps.beautyAssistant.push;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.elrara.libs.push.PushMsgHandler;
import com.obrabex.libs.common.util.SwitchLogger;

public class XGPushReceiver extends XGPushBaseReceiver {

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }
    
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult clickedResult) {
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
    }
    
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
    }
    
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        handleTextMessage(context, message);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }
    
    private void handleTextMessage(Context context, XGPushTextMessage message) {
        // A null context or message is logged as an error and dropped before getContent is
        // reached. This means PushMsgHandler never gets a null context from here.
        if (null == context || null == message) {
            SwitchLogger.e("XGPushReceiver", "receive xg push msg: msg is null");
            return;
        }
        
        String content = message.getContent();
        
        // Logs the whole content after a newline, then hands it to the PushMsgHandler instance
        // obtained for this context.
        SwitchLogger.d("XGPushReceiver", "receive xg push msg:\n" + content);
        // XG content goes to PushMsgHandler (filter, dedup, notify), while MiPushReceiver hands its
        // content to MiPushReceiveLogic.
        PushMsgHandler.getInstance(context).handleMessage(content);
    }

}
