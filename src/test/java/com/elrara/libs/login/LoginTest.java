/*
 * Drives the phone-and-SMS-code login end to end under Robolectric. AccountTestSupport provides
 * test phone numbers, their codes and resets of the account singleton, and AppTestSupport launches
 * activities and waits for background work. The tests cover logging in from the mine screen, the
 * local checks and server refusals with their toasts, how a stored account lasts until its token
 * expires, and how app start either exchanges the token or offers a fresh login.
 */
package com.elrara.libs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.AccountTestSupport;
import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.CleanAppState;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.browser.http.BrowserActivity;
import com.obrabex.apps.beautyAssistant.main.mine.MineActivity;
import com.obrabex.apps.beautyAssistant.personal.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends CleanAppState {

    /**
     * The Robolectric application, used for the account singleton and for system services.
     */
    private final Context app = RuntimeEnvironment.getApplication();


    @Test
    public void loginByPhoneAndSmsCodeFromTheMinePage() {
        // Follows the real navigation: the mine head button opens MineActivity and its header
        // opens LoginActivity; openOver returns the activity started over the one given.
        MainActivity main = AppTestSupport.launch();
        main.findViewById(R.id.main_head_mine).performClick();
        MineActivity mine = AccountTestSupport.openOver(main);
        mine.findViewById(R.id.mine_head_layout).performClick();
        LoginActivity login = AccountTestSupport.openOver(mine);

        // The protocol text opens the in-app browser with the protocol page as its url extra.
        login.findViewById(R.id.dt_login_protocol_txt).performClick();
        Intent protocol = shadowOf(login).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals("http://app.example/protocol.html", protocol.getStringExtra("url"));

        String phone = AccountTestSupport.freshPhone();
        Button getCode = login.findViewById(R.id.dt_login_verify_btn);
        type(login, R.id.dt_login_phone_edt, phone);
        // Asking for a code disables the button and starts a 60-second countdown that shows in its
        // label.
        getCode.performClick();
        AppTestSupport.waitFor("countdown", () -> !getCode.isEnabled());
        assertEquals("重新获取60s", getCode.getText().toString());
        type(login, R.id.dt_login_verify_edt, AccountTestSupport.smsCode(phone));
        login.findViewById(R.id.dt_login_submit_btn).performClick();
        // Login is done once the activity finishes; the toast, the stored phone and the name on
        // the still-open mine screen are checked afterwards.
        AppTestSupport.waitFor("login", login::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, AccountSystem.getInstance(app).getAccount().getPhone());
        assertEquals("小美人", ((TextView) mine.findViewById(R.id.mine_name_txt)).getText().toString());
        // Advancing the main looper by 60 s runs the countdown out, re-enabling the button and
        // restoring its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void phoneAndCodeAreCheckedAndServerRefusalsShowTheirTips() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button getCode = login.findViewById(R.id.dt_login_verify_btn);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the request is refused at once with the no-network toast; the
        // network is restored for the rest of the test.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(login, R.id.dt_login_phone_edt, AccountTestSupport.freshPhone());
        getCode.performClick();
        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);

        // This number gets the wrong-number toast right away, so the format check refuses it
        // before any request.
        type(login, R.id.dt_login_phone_edt, "12812345678");
        getCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        String busy = AccountTestSupport.freshPhone();
        // Requesting a code for busy beforehand makes the app's request a repeat, which the server
        // refuses as too frequent; no countdown starts, so the button stays enabled.
        AccountTestSupport.requestCode(busy);
        type(login, R.id.dt_login_phone_edt, busy);
        getCode.performClick();
        waitForToast("你的操作太频繁了，请稍后重试");
        assertTrue(getCode.isEnabled());

        String phone = AccountTestSupport.freshPhone();
        type(login, R.id.dt_login_phone_edt, phone);
        // Submitting with no code typed is refused locally, with an immediate toast.
        login.findViewById(R.id.dt_login_submit_btn).performClick();
        assertEquals("你还没有输入验证码哦", ShadowToast.getTextOfLatestToast());
        getCode.performClick();
        AppTestSupport.waitFor("countdown", () -> !getCode.isEnabled());
        String code = AccountTestSupport.smsCode(phone);
        // The code belongs to phone, so submitting it with a different number gets the mismatch
        // toast at once.
        type(login, R.id.dt_login_phone_edt, AccountTestSupport.freshPhone());
        type(login, R.id.dt_login_verify_edt, code);
        login.findViewById(R.id.dt_login_submit_btn).performClick();
        assertEquals("手机号与验证码不匹配，修改手机后要重新获取验证码哦", ShadowToast.getTextOfLatestToast());

        type(login, R.id.dt_login_phone_edt, phone);
        // Chooses a six-digit code sure to differ from the real one: 000001 when the real code is
        // 000000, else 000000.
        type(login, R.id.dt_login_verify_edt, code.equals("000000") ? "000001" : "000000");
        login.findViewById(R.id.dt_login_submit_btn).performClick();
        waitForToast("你的验证码不正确，请重试");
        // A wrong code leaves the user logged out.
        assertFalse(AccountSystem.getInstance(app).isLogon());

        // ResponseRetTips maps server ret codes to tips; 500 shares the no-network text.
        assertEquals("你的验证码已过期，请重新获取", ResponseRetTips.tips(app, 100));
        assertEquals("你的手机号或验证码不正确，请重试", ResponseRetTips.tips(app, 1));
        assertEquals("网络不给力，请检查网络设置", ResponseRetTips.tips(app, 500));
    }

    @Test
    public void accountIsKeptUntilItsTokenExpires() throws Exception {
        long now = System.currentTimeMillis();
        // authLeftTime is in seconds: 3600 should give an expiry of about now + 3,600,000 ms,
        // checked with one minute of slack.
        Account parsed = Account.parse("13800000001",
                new JSONObject("{\"data\":{\"auth\":\"a1\",\"authLeftTime\":3600,\"userId\":\"7\"}}"));
        assertTrue(Math.abs(parsed.getAuthOverDueTime() - (now + 3600000)) < 60000);
        AccountStorage.saveAccount(app, parsed);
        // After reset the account has to come back from storage, as the "kept across a restart"
        // check expects.
        AccountTestSupport.reset();
        assertTrue("kept across a restart", AccountSystem.getInstance(app).isLogon());
        assertEquals("13800000001", AccountSystem.getInstance(app).getAccount().getPhone());
        assertEquals("7", AccountSystem.getInstance(app).getAccount().getUserId());

        // An expiry one second in the past makes the stored account count as logged out.
        AccountStorage.saveAccount(app, new Account("a2", now - 1000, "13800000002", ""));
        AccountTestSupport.reset();
        assertFalse("expired", AccountSystem.getInstance(app).isLogon());
        // A one-element array lets the anonymous callback write back the ret it receives.
        final int[] failed = {0};
        AccountSystem.getInstance(app).verifyAuth(new AccountSystem.Callback() {
            @Override
            public void onSucc() {
            }

            @Override
            public void onFail(int ret, String tips) {
                failed[0] = ret;
            }
        });
        // The expected -1 is reported for a token that has already expired, and no server reply is
        // needed for it.
        assertEquals("an expired token fails without asking the server", -1, failed[0]);

        AccountSystem.getInstance(app).logout();
        // logout also removes the stored account.
        assertNull(AccountStorage.getAccount(app));
    }

    @Test
    public void startExchangesTheTokenAndAsksToLogInAgainWhenThatFails() {
        AccountTestSupport.login();
        // Keeps the current token so the wait below can tell when the start-up exchange has
        // replaced it.
        String before = AccountSystem.getInstance(app).getAccount().getAuth();
        AccountTestSupport.reset();
        MainActivity main = AppTestSupport.launch();
        // A valid login at start gets a new token and no re-login dialog.
        AppTestSupport.waitFor("new token", () -> !before.equals(AccountStorage.getAccount(app).getAuth()));
        assertTrue(AccountSystem.getInstance(app).isLogon());
        assertNull(reloginDialog());

        // A token the server does not know, though not yet expired locally, makes the exchange
        // fail on the next start.
        AccountStorage.saveAccount(app, new Account("unknown-token", System.currentTimeMillis() + 3600000, "13800000003", ""));
        AccountTestSupport.reset();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitFor("re-login dialog", () -> reloginDialog() != null);
        // Pressing the dialog_common_cancel button is expected to start LoginActivity.
        reloginDialog().findViewById(R.id.dialog_common_cancel).performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Returns a showing dialog whose message view holds the session-expired text, or null when
     * there is none.
     */
    private static Dialog reloginDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView msg = d.findViewById(R.id.dialog_common_msg);
            if (d.isShowing() && msg != null && "登录已失效，请重新登录".equals(msg.getText().toString())) {
                return d;
            }
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Waits until the latest toast has exactly this text, for toasts that only appear after a
     * server reply.
     */
    private static void waitForToast(String text) {
        AppTestSupport.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
