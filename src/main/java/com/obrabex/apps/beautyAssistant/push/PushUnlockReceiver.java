/*
 * On a user-present broadcast, asks PushActivateUserLogic for the days since the last recorded
 * activation. For three or more days it shows a local notification with the app name as title and
 * a message chosen by how long the user was away. Because that lookup also saves the current time,
 * the next unlock measures from this one.
 */
package com.obrabex.apps.beautyAssistant.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrara.libs.push.PushMsg;
import com.elrara.libs.push.PushUtil;
import com.obrabex.apps.beautyAssistant.R;

public class PushUnlockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if(Intent.ACTION_USER_PRESENT.endsWith(action)) {
            PushActivateUserLogic.getDaysAfterLastActivation(context,
                    new PushActivateUserLogic.GetDaysAfterLastActivationCallback() {
                        @Override
                        public void onGetDays(int days) {
                            // Fewer than three days, including the 0 returned when no time was
                            // saved, posts nothing.
                            if(days >= 3) {
                                PushMsg pushMsg = new PushMsg();
                                pushMsg.setType(1);
                                pushMsg.setTitle(context.getString(R.string.app_name));
                                pushMsg.setLink("");
                                String content = getContentByDays(context, days);
                                pushMsg.setText(content);
                                pushMsg.setTicker(content);
                                PushUtil.pushLocal(context, pushMsg);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Checks from the longest gap down so the largest threshold met wins: 10 days picks the 7-day
     * text and 45 picks the 30-day text. Below 3 it returns an empty string.
     */
    private String getContentByDays(Context context, int days) {
        String content = "";
        if(days >= 30) {
            content = context.getResources().getString(R.string.push_msg_not_activated_30_days);
        } else if(days >= 15) {
            content = context.getResources().getString(R.string.push_msg_not_activated_15_days);
        } else if(days >= 7) {
            content = context.getResources().getString(R.string.push_msg_not_activated_7_days);
        } else if(days >= 3) {
            content = context.getResources().getString(R.string.push_msg_not_activated_3_days);
        }

        return content;
    }

}
