/*
 * Tests the push layer under Robolectric: registration with Mi push and XG, a pass-through message
 * turning into one notification whose tap opens its link, and PushMsgFilter's rules by type,
 * version, channel and white list. Messages arrive by broadcasting to the Mi or XG receiver and
 * then idling the main looper so the queued work runs. Notifications are read back from the shadow
 * NotificationManager. Windows are closed before and after each test, and setUp clears the
 * PushMsgHandler singleton.
 */
package com.elrara.libs.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.browser.http.BrowserActivity;
import com.obrabex.apps.beautyAssistant.push.XGPushReceiver;
import com.obrabex.libs.common.util.IdUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushTextMessage;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Annotated for both before and after, so no window is carried from one test into the next.
     */
    @Before
    @After
    public void closeWindows() {
        AppTestSupport.closeWindows();
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The handler is a process-wide singleton: each test's application is a new process.
        ReflectionHelpers.setStaticField(PushMsgHandler.class, "_instance", null);
        // Runs what the application queued on the main looper before the test looks at push state.
        idle();
    }

    @Test
    public void registrationSetsAliasTopicsAndXg() {
        // The device id serves as the Mi alias and as the account saved in the xg_push prefs.
        String id = IdUtil.getDeviceUniqueId(app);
        assertEquals(Arrays.asList(id), MiPushClient.getAllAlias(app));
        assertTrue(MiPushClient.getAllTopic(app).isEmpty());
        // Off MIUI, XG is registered as well and has a token.
        assertNotNull(XGPushConfig.getToken(app));
        assertEquals(id, app.getSharedPreferences("xg_push", Context.MODE_PRIVATE).getString("account", null));

        // On MIUI: Mi push alone, stale alias and topics replaced by this version and channel.
        PackageInfo miui = new PackageInfo();
        miui.packageName = "com.xiaomi.xmsf";
        shadowOf(app.getPackageManager()).installPackage(miui);
        // Sets up stale state: no saved XG account, plus an old alias and old version and channel
        // topics.
        app.getSharedPreferences("xg_push", Context.MODE_PRIVATE).edit().clear().commit();
        MiPushClient.setAlias(app, "old-device", null);
        MiPushClient.subscribe(app, "VERSION_0.9.0", null);
        MiPushClient.subscribe(app, "CHANNEL_old", null);
        // Running init again, now with the MIUI package installed, replaces the alias and topics
        // with current ones and leaves XG without a token.
        PushClient.init(app, MainActivity.class, R.drawable.ic_launcher);
        idle();
        assertEquals(Arrays.asList(id), MiPushClient.getAllAlias(app));
        assertEquals(new HashSet<>(Arrays.asList("VERSION_1.0.0", "CHANNEL_official", "TAG_MIUI_ALL")),
                new HashSet<>(MiPushClient.getAllTopic(app)));
        assertNull(XGPushConfig.getToken(app));
        // MIUI shows Mi messages itself: a pass-through message makes no notification of ours.
        deliverMi(message(1, "t", "", ""));
        assertEquals(0, notifications().size());
    }

    @Test
    public void passThroughMessageNotifiesOnceAndItsTapOpensTheLink() throws Exception {
        // The link uses an app scheme with a percent-encoded url parameter; tapping the
        // notification should open that url in the browser.
        String msg = message(1, "ba://webview?title=T&url=http%3A%2F%2Fapp.example%2Fprotocol.html", "", "");
        deliverMi(msg);
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("title", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("text", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("ticker", n.tickerText.toString());
        // The first notification carries a sound.
        assertNotNull(n.sound);

        // The same message again (here through XG) is dropped.
        deliverXg(msg);
        assertEquals(1, notifications().size());

        // The content intent is replayed into PushJumpService, which opens MainActivity, and that
        // in turn opens the browser.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Robolectric.buildService(PushJumpService.class, tap).create().startCommand(0, 1);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        MainActivity main = AppTestSupport.start(open);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.example/protocol.html", page.getStringExtra("url"));
    }

    @Test
    public void filterTakesTypeVersionAndChannelAndSoundsOnceIn5s() throws Exception {
        // Without a type field the message is dropped.
        assertNull(PushMsgFilter.filterMsg(app, "{\"title\":\"no type\"}"));
        // Empty version and channel fields mean no restriction.
        assertNotNull(PushMsgFilter.filterMsg(app, message(7, "", "", "")));
        // A version list that includes the running version, plus the matching channel, passes.
        assertNotNull(PushMsgFilter.filterMsg(app, message(1, "", "0.9.0,1.0.0", "official")));
        // A version list without the running version drops the message.
        assertNull(PushMsgFilter.filterMsg(app, message(1, "", "0.9.0", "")));
        // A channel list without this build's channel drops the message.
        assertNull(PushMsgFilter.filterMsg(app, message(1, "", "1.0.0", "02,030")));
        // With a white list admitting only type 5, type 7 is dropped while types 5 and 2 still
        // pass.
        PushClient.pushWhiteList = new PushWhiteList() {
            @Override
            public boolean isInWhiteList(int type) {
                return type == 5;
            }
        };
        try {
            assertNull(PushMsgFilter.filterMsg(app, message(7, "", "", "")));
            assertNotNull(PushMsgFilter.filterMsg(app, message(5, "", "", "")));
            assertNotNull(PushMsgFilter.filterMsg(app, message(2, "", "", "")));
        } finally {
            // pushWhiteList is static, so it is reset in finally to keep it out of other tests.
            PushClient.pushWhiteList = null;
        }

        // Sound and vibration at most once in 5 s; the notifications all show.
        deliverXg(message(1, "", "", ""));
        deliverXg(message(2, "", "", ""));
        // Waits past the 5-second window so the third message may sound again.
        Thread.sleep(5100);
        deliverXg(message(1, "", "", ""));
        List<Notification> shown = notifications();
        assertEquals(3, shown.size());
        int sounded = 0;
        for (Notification n : shown) {
            sounded += n.sound != null && n.vibrate != null ? 1 : 0;
        }
        // The first and third notifications sound; the second, within 5 s of the first, is silent.
        assertEquals(2, sounded);
    }

    /** A push payload; each call gives a new message (its time differs). */
    static String message(int type, String link, String version, String channel) {
        try {
            return new JSONObject().put("type", type).put("title", "title").put("text", "text").put("ticker", "ticker")
                    .put("time", System.nanoTime()).put("link", link).put("version", version).put("channel", channel).toString();
        } catch (Exception e) {
            // Building the JSON isn't expected to fail; if it does, the failure surfaces as a test
            // error.
            throw new AssertionError(e);
        }
    }

    private void deliverMi(String content) {
        // Targets MiPushReceiver by class so the broadcast reaches it, then idles so its work
        // runs.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setClass(app, MiPushReceiver.class)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage(content)));
        idle();
    }

    private void deliverXg(String content) throws InterruptedException {
        // Notification ids come from the clock's milliseconds.
        Thread.sleep(2);
        // The 2 ms pause gives back-to-back deliveries different notification ids, so one doesn't
        // replace the other.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setClass(app, XGPushReceiver.class)
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_TEXT)
                .putExtra(XGPushBaseReceiver.EXTRA_MESSAGE, new XGPushTextMessage(content)));
        idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static void idle() {
        // Runs everything already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
