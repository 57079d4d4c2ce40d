/*
 * Specialises DTLoginActivity for this app by supplying the submit button background, the phone
 * and verification icons, and the text of the title bar's left button, which reads back.
 */
package com.obrabex.apps.beautyAssistant.personal;

import android.content.Context;
import android.content.Intent;

import com.elrara.libs.login.DTLoginActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.browser.http.BrowserActivity;
import com.obrabex.apps.beautyAssistant.config.ServerCfg;

public class LoginActivity extends DTLoginActivity {
    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getSubmitBtnBackgroundSource() {
        return R.drawable.bg_common_red_btn_selector;
    }

    @Override
    protected void gotoProtocolPager() {
        // Opens the user agreement in the in-app browser, with a page path on the configured
        // ServerCfg host.
        BrowserActivity.start(this, "用户协议",
                ServerCfg.HOST + "/protocol.html");
    }

    @Override
    protected int getPhoneImageSource() {
        return R.drawable.icon_login_phone;
    }

    @Override
    protected int getVerifyImageSource() {
        return R.drawable.icon_login_verify;
    }

    @Override
    protected String getTitleLeftTxtMsg() {
        return "返回";
    }
}
