/*
 * Builds and posts a local notification for a PushMsg. Tapping it fires a PendingIntent that
 * starts PushJumpService with FROM_NOTIFICATION, the message type and the link. Sound and
 * vibration are rate-limited through a timestamp kept in SharedPreferences, so closely spaced
 * messages arrive silently. pushLocal lets the app show its own message as a general one.
 */
package com.elrara.libs.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.elrara.libs.R;
import com.obrabex.libs.common.util.SwitchLogger;

public class PushUtil {

    private static final String TAG = PushUtil.class.getSimpleName();
    private static final String HOUSE_LOAN_PUSH_DATA = "house_loan_push_data";
    private static final String SHOW_NOTIFICATION_TIME = "show_notification_time";

    public static void handlePushMessage(Context context, PushMsg pushMsg) {
        showNotification(context, pushMsg);
    }

    @SuppressWarnings("deprecation")
    private static void showNotification(Context context, PushMsg pushMsg) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(pushMsg.getTicker());
        builder.setContentTitle(pushMsg.getTitle());
        builder.setContentText(pushMsg.getText());
        // Uses the icon given to PushClient.init; before init it is 0.
        builder.setSmallIcon(PushClient.pushIcon);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setAutoCancel(true);

        PendingIntent resultPendingIntent = getPendingIntent(context, pushMsg);
        builder.setContentIntent(resultPendingIntent);

        long curSTime = getShowNotificationTime(context);
        // Sound and vibration play only if more than 5000 ms have passed since the last audible
        // notification, and the timestamp moves only then. Example: last at 10000 and now 13000 is
        // a gap of 3000, so the notification is silent and 10000 stays.
        if (System.currentTimeMillis() - curSTime > 5000) {
            setShowNotificationTime(context, System.currentTimeMillis());
            builder.setVibrate(new long[]{50, 400});
            Uri msgSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.msg_notify);
            if (null != msgSoundUri) {
                builder.setSound(msgSoundUri);
            }
        } else {
            SwitchLogger.e(TAG, "push interval <= 5000ms, no sound");
        }
        
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the current millisecond count modulo 10000000, a value from 0 to 9999999 that
        // fits in an int; two notifications posted in the same millisecond share an id, and the
        // later replaces the earlier.
        int requestCode = (int)(System.currentTimeMillis() % 10000000); 
        notificationManager.notify(requestCode, notification);
    }

    private static long getShowNotificationTime(Context ctx) {
        SharedPreferences sf = ctx.getSharedPreferences(HOUSE_LOAN_PUSH_DATA, Context.MODE_PRIVATE);
        return sf.getLong(SHOW_NOTIFICATION_TIME, 0);
    }

    private static void setShowNotificationTime(Context ctx, long time) {
        SharedPreferences sf = ctx.getSharedPreferences(HOUSE_LOAN_PUSH_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor sfe = sf.edit();
        sfe.putLong(SHOW_NOTIFICATION_TIME, time);
        // commit writes synchronously, so the time is stored before this returns.
        sfe.commit();
    }

    private static PendingIntent getPendingIntent(Context context, PushMsg pushMsg) {
        Intent clickIntent = getClickIntent(context, pushMsg);
        
        int requestCode = (int)(System.currentTimeMillis() % 10000000); 
        // FLAG_CANCEL_CURRENT drops any existing PendingIntent with the same request code and
        // intent, so the new extras are used.
        return PendingIntent.getService(context, requestCode, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private static Intent getClickIntent(Context context, PushMsg pushMsg) {
        Intent clickIntent = new Intent(Intent.ACTION_RUN);
        clickIntent.setClass(context, PushJumpService.class);
        
        clickIntent.putExtra(PushJumpService.INTENT_PARAM_FROM, PushJumpService.FROM_NOTIFICATION);
        
        int msgType = pushMsg.getType();
        clickIntent.putExtra(PushJumpService.INTENT_PARAM_PUSH_MSG_TYPE, msgType);
        
        String link = pushMsg.getLink();
        clickIntent.putExtra(PushJumpService.INTENT_PARAM_PUSH_MSG_LINK, link);
        return clickIntent;
    }
    
    /**
     * Forces the type to general before display, overwriting whatever type the caller set.
     */
    public static void pushLocal(Context context, PushMsg pushMsg) {
        pushMsg.setType(PushConfig.MSG_TYPE_GENERAL);
        handlePushMessage(context, pushMsg);
    }
    
    public static void clearAllNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
    
    /**
     * Exposes the same click intent for Mi push notification clicks, so both paths reach
     * PushJumpService with the same extras.
     */
    public static Intent getPushClickIntent(Context context, PushMsg pushMsg) {
        return getClickIntent(context, pushMsg);
    }
}
