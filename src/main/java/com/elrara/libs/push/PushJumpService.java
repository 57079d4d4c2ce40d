/*
 * Started service that a notification's PendingIntent targets. On a FROM_NOTIFICATION start it
 * reads the message type and link extras and launches the jump activity class registered in
 * PushClient, passing link, from=push and type. Any other start is ignored, and each start stops
 * itself by its start id.
 */
package com.elrara.libs.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obrabex.libs.common.util.SwitchLogger;

public class PushJumpService extends Service {
    private static final String TAG = "PushJumpService";
    
    public static final String INTENT_PARAM_FROM = "from";
    public static final String INTENT_PARAM_PUSH_MSG_TYPE = "push_msg_type";
    public static final String INTENT_PARAM_PUSH_MSG_LINK = "push_msg_link";
    
    /**
     * Values of the from extra; an absent extra defaults to FROM_UNKNOWN, which does nothing.
     */
    public static final int FROM_UNKNOWN = 0;
    public static final int FROM_NOTIFICATION = 1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            int from = intent.getIntExtra(INTENT_PARAM_FROM, FROM_UNKNOWN);
            SwitchLogger.d(TAG, "onStartCommand--------------from = " + from);

            switch (from) {
                case FROM_NOTIFICATION:
                    onNotificationClick(intent);
                    break;
                default:
                    break;
            }
        }

        // Stopping by start id lets a newer pending start keep the service alive.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }
    
    private void onNotificationClick(Intent intent) {

        int type = intent.getIntExtra(INTENT_PARAM_PUSH_MSG_TYPE, PushConfig.MSG_TYPE_UNKNOWN);
        String link = intent.getStringExtra(INTENT_PARAM_PUSH_MSG_LINK);

        SwitchLogger.d(TAG, "onNotificationClick():type = " + type + " , link = " + link);

        // PushClient.init must run first; without a registered class the click is logged and
        // dropped.
        if (PushClient.pushJumpHandleClass == null) {
            SwitchLogger.d(TAG,"push jump error,please init pushJumpHandleClass");
            return;
        }

        Intent activitIntent = new Intent(this, PushClient.pushJumpHandleClass);
        // NEW_TASK is required to start an activity from a service context; CLEAR_TOP with
        // SINGLE_TOP reuses a running instance and delivers the intent to its onNewIntent.
        activitIntent .setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        activitIntent.putExtra("link", link);
        activitIntent.putExtra("from", "push");
        activitIntent.putExtra("type", type);

        startActivity(activitIntent);
    }
}
