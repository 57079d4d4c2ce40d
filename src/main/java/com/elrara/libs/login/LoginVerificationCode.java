/*
 * Checks the format of a phone number and asks the server to send a quick-login code to it. The
 * result reaches the caller through VerificationCallback. A failure carries a message chosen from
 * the return code by ResponseRetTips.
 */
package com.elrara.libs.login;

import android.content.Context;
import android.text.TextUtils;

import com.elrara.libs.config.ServerSetting;
import com.elrara.libs.http.DTHttpRequest;
import com.elrara.libs.http.HttpRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

class LoginVerificationCode {
    private Context context;
    private static final String URL = ServerSetting.HOST + "/mobi/v1/captcha/quick_login.json";

    LoginVerificationCode(Context context) {
        this.context = context;
    }

    boolean isLegalPhoneNumber(String phoneNum) {
        boolean isLegal;
        // A null or empty string is rejected before the regex runs.
        if (TextUtils.isEmpty(phoneNum)) {
            isLegal = false;
        } else {
            // The number must be exactly 11 digits: a 1, then a digit from 3 to 8, then nine more
            // digits. Spaces or a leading country code fail.
            String strPattern = "^1[345678][0-9]{9}$";
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(phoneNum);
            isLegal = m.matches();
        }
        return isLegal;
    }

    /**
     * Sends a POST with the number in the "phone" parameter. The callback may be null, in which
     * case the reply is ignored.
     */
    void fetch(String phoneNumber, final VerificationCallback callback) {
        DTHttpRequest.<Object>create(context, URL, new HttpRequest.Callback<Object>() {
            @Override
            public Object doParse(JSONObject result) throws JSONException {
               // The reply body is not used, so onSucc always receives null and only the success
               // itself matters.
               return null;
            }

            @Override
            public void onSucc(Object data) {
                if (null != callback) {
                    callback.onSucc();
                }
            }

            @Override
            public void onFail(int ret ,String tips) {
                if (callback != null) {
                    // The message comes from the numeric code through ResponseRetTips; the
                    // server's own tips text is dropped.
                    callback.onFail(ret, ResponseRetTips.tips(context, ret));
                }
            }
        }).addRequestParam("phone", phoneNumber).sendPost();
    }

    interface VerificationCallback {
        void onSucc();

        void onFail(int ret, String tips);
    }

}
