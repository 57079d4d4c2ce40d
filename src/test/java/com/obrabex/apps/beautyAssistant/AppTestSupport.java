package com.obrabex.apps.beautyAssistant;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.elrara.libs.config.ServerSetting;
import com.obrabex.apps.beautyAssistant.splash.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Plays Android's part for the tests: starts the app from its launcher and waits for the stand-in server. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Steps the main looper until the condition holds (server replies arrive on it). */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // Due tasks a bounded number at a time: on the paused clock an animation that
                // reposts itself (the home banner's fling) would keep idle() from ever returning.
                ShadowLooper looper = shadowOf(Looper.getMainLooper());
                for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
                    looper.runOneTask();
                }
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting for " + what);
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    /** Shows the fragment on a screen that is closed at once, with its server out of reach: its load fails after that. */
    public static void leaveWhileLoadFails(Fragment fragment) {
        ActivityController<FragmentActivity> left = Robolectric.buildActivity(FragmentActivity.class).setup();
        String appHost = ServerSetting.getAppServerHost();
        ServerSetting.setup(ServerSetting.CURR_ENV, "http://unknown.example", ServerSetting.getAppId());
        try {
            left.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            left.pause().stop().destroy();
            long end = System.currentTimeMillis() + 3000;
            waitFor("the failure", () -> System.currentTimeMillis() > end);
        } finally {
            ServerSetting.setup(ServerSetting.CURR_ENV, appHost, ServerSetting.getAppId());
        }
    }

    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static final List<Activity> HOMES = new ArrayList<>();

    /** The launcher's splash, then after its 2.6 s the activity it opens. */
    public static MainActivity launch() {
        // A home left by an earlier test keeps its banner's timer (real time) running, and the
        // gallery fling it starts never ends while the clock stands still in idle(): the home
        // loses focus, as under a new window, which stops the banner.
        for (Activity home : HOMES) {
            home.getWindow().getDecorView().dispatchWindowFocusChanged(false);
        }
        HOMES.clear();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WelcomeActivity splash = start(launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2700));
        MainActivity main = start(shadowOf(splash).getNextStartedActivity());
        HOMES.add(main);
        return main;
    }

    /** Every visible text under the view, in order. */
    public static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Takes every window off the screen and ends the app's timers, as leaving the app does (the
     * home banner's real-time timer would otherwise keep posting to the next test's main looper,
     * where its fling never ends on the paused clock). Call it before and after a test.
     */
    public static void closeWindows() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View view : new ArrayList<>(windows.getWindowViews())) {
            if (windows.getWindowViews().contains(view)) {
                windows.removeView(view, true);
            }
        }
        // Views that never got attached keep their java.util.Timer threads: they end as the
        // process would.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                try {
                    thread.stop();
                } catch (UnsupportedOperationException e) {
                    thread.interrupt();
                }
            }
        }
    }

    /** The showing dialog of the activity that holds the view, or null. */
    public static Dialog dialog(Activity owner, int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && context != owner) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == owner && dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }
}
