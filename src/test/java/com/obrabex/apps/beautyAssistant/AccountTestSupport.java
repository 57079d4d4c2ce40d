package com.obrabex.apps.beautyAssistant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elrara.libs.bitmaploader.BitmapLoader;
import com.elrara.libs.login.AccountSystem;
import com.elrara.libs.login.LoginNotifier;
import com.elrara.libs.sharedpreference.SharedPrefInstanceUtil;
import com.elrara.libs.upgrade.UpgradeModel;
import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelLocalizeModel;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Accounts for the tests: fresh phones, SMS codes from the stand-in server's log, a clean state. */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** The app's singletons outlive a test's Application: drop them so each test starts logged out, with its own files. */
    public static void reset() {
        try {
            nullStatic(AccountSystem.class, "_instance");
            nullStatic(Class.forName("com.elrara.libs.login.AccountStorage"), "sharedPrefUtil");
            nullStatic(SharedPrefInstanceUtil.class, "instance");
            nullStatic(LabelLocalizeModel.class, "_instance");
            Field requesting = UpgradeModel.class.getDeclaredField("isRequesting");
            requesting.setAccessible(true);
            requesting.set(null, false);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        LoginNotifier.getInstance().deleteObservers();
        ImageLoader.getInstance().destroy();
        BitmapLoader.init(RuntimeEnvironment.getApplication(), false);
    }

    /** Starts the activity that from has just started, in front of it: from loses window focus, as on a phone. */
    public static <T extends Activity> T openOver(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        from.getWindow().getDecorView().dispatchWindowFocusChanged(false);
        return AppTestSupport.start(next);
    }

    private static void nullStatic(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A phone number no earlier run has used (the server keeps its accounts and codes). */
    public static String freshPhone() {
        return "13" + String.format("%09d", new Random().nextInt(1000000000));
    }

    /** The code the stand-in server "sent" to the phone, read from its log (its standard output). */
    public static String smsCode(String phone) {
        Pattern p = Pattern.compile("SMS to " + phone + ": your code is (\\d+)");
        String code = null;
        try {
            Matcher m = p.matcher(ServerLog.since(0));
            while (m.find()) {
                code = m.group(1);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertTrue("no SMS code for " + phone, code != null);
        return code;
    }

    /** Asks the tool server for a code as the login screen does, and returns it. */
    public static String requestCode(String phone) {
        post("http://tool.sample-host.example/mobi/v1/captcha/quick_login.json", "phone=" + phone);
        return smsCode(phone);
    }

    /** A form POST to the stand-in server, as another device of the account would send it; returns the reply. */
    public static String post(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs a fresh account in through AccountSystem (observers are told) and returns its phone. */
    public static String login() {
        final Context app = RuntimeEnvironment.getApplication();
        String phone = freshPhone();
        AccountSystem.getInstance(app).login(phone, requestCode(phone), null);
        AppTestSupport.waitFor("login", () -> AccountSystem.getInstance(app).isLogon());
        return phone;
    }
}
