/*
 * Covers two push paths. A screen unlock posts a come-back notification whose text depends on how
 * many days have passed since the last saved visit time. A service started by ACTION_START runs a
 * task that posts server messages, but only once a token is saved. unlockAfterDays back-dates that
 * time, unlocks, then snapshots and cancels the notifications, so each call starts from an empty
 * shade. A tap is replayed by starting the service with the intent the notification saved.
 */
package com.obrabex.apps.beautyAssistant.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.constant.BeautyAssistantConstant;
import com.obrabex.apps.beautyAssistant.splash.WelcomeActivity;

import com.obrabex.apps.beautyAssistant.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class UnlockAndPollingPushTest {

    @Before
    @After
    public void closeWindows() {
        AppTestSupport.closeWindows();
    }

    /**
     * One day in milliseconds; the long suffix keeps the product out of int arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void unlockAfterDaysAwayShowsComeBackText() {
        // Three days away already gives a notification titled with the app name.
        assertEquals(app.getString(R.string.app_name), unlockAfterDays(3).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Four days still falls in the band that uses the 3-day text.
        assertEquals(app.getString(R.string.push_msg_not_activated_3_days), text(unlockAfterDays(4)));
        // The unlock counted as a visit: unlocking again at once shows nothing.
        unlock();
        assertEquals(0, notifications().size());
        // Two days away is below the first band, so nothing shows and the helper returns null.
        assertEquals(null, unlockAfterDays(2));
        // The bands continue: 10 days uses the 7-day text, 15 uses the 15-day text, and 45 uses
        // the 30-day text.
        assertEquals(app.getString(R.string.push_msg_not_activated_7_days), text(unlockAfterDays(10)));
        assertEquals(app.getString(R.string.push_msg_not_activated_15_days), text(unlockAfterDays(15)));
        assertEquals(app.getString(R.string.push_msg_not_activated_30_days), text(unlockAfterDays(45)));
    }

    @Test
    public void pollingServiceShowsServerMessagesOnlyWithATokenAndTapOpensTheApp() {
        app.sendBroadcast(new Intent(PushBroadcastReceiver.ACTION_START));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), start.getComponent().getClassName());
        // The service is built from the exact intent the receiver started, then created and sent
        // one start command.
        ServiceController<PushService> service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        // The private task field is read and run by hand, so no timer has to fire.
        TimerTask minute = ReflectionHelpers.getField(service.get(), "task");
        minute.run();
        // Without a saved token the run posts nothing.
        assertEquals(0, notifications().size());

        app.getSharedPreferences(BeautyAssistantConstant.PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putString("token", "demo-token").commit();
        minute.run();
        Set<String> titles = new HashSet<>();
        for (Notification n : notifications()) {
            // Each notification becomes a "title: text" key, so the set holds only distinct
            // messages.
            titles.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + text(n));
        }
        assertTrue(titles.toString(), titles.contains("今日推荐: 秋冬最显白的口红色号"));
        assertEquals(2, titles.size());

        // getSavedIntent returns the intent wrapped in the notification's PendingIntent.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildService(PushService.class, tap).create().startCommand(0, 2);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        service.destroy();
    }

    private Notification unlockAfterDays(int days) {
        PushActivateUserLogic.saveLastPushOrActivateTime(app, System.currentTimeMillis() - days * DAY);
        unlock();
        List<Notification> shown = notifications();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        return shown.isEmpty() ? null : shown.get(0);
    }

    private void unlock() {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private List<Notification> notifications() {
        // Copies the shadow's notifications into a new list, so later cancels do not change the
        // snapshot.
        return new ArrayList<>(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications());
    }
}
