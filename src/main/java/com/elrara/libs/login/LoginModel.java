/*
 * Posts a phone number and verification code to the login endpoint. It hands back either an
 * Account parsed from the reply or a status code with a tip from ResponseRetTips.
 */
package com.elrara.libs.login;

import android.content.Context;

import com.elrara.libs.config.ServerSetting;
import com.elrara.libs.http.DTHttpRequest;
import com.elrara.libs.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

class LoginModel {

    interface Callback {

        void onSucc(Account accountData);

        void onFail(int ret, String tips);
    }

    private final static String LOGIN_URL = ServerSetting.HOST + "/mobi/v1/login/phone.json";

    static void login(final Context context, final String phone, String verifyCode,
                      final Callback callback) {

        DTHttpRequest.create(context, LOGIN_URL, new HttpRequest.Callback<Account>() {

            @Override
            public void onSucc(Account accountData) {
                if (null != callback) {
                    callback.onSucc(accountData);
                }
            }

            @Override
            public void onFail(int statusCode, String rspMsg) {
                if (null != callback) {
                    // The tip comes from the status code alone; the server's response message is
                    // not passed on.
                    callback.onFail(statusCode, ResponseRetTips.tips(context, statusCode));
                }
            }

            @Override
            public Account doParse(JSONObject jsonObject) throws JSONException {
                // The phone is taken from the request, because Account.parse does not read one
                // from the reply.
                return Account.parse(phone, jsonObject);
            }

        }).addRequestParam("phone", phone).addRequestParam("code", verifyCode).sendPost();
    }
    
}
