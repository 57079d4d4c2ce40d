/*
 * Trades a still-valid auth token for a fresh Account by posting it to the exchange endpoint. The
 * public entry point checks the account locally and only then calls the private overload. That
 * overload sends the request and parses the reply with Account.parse, passing the stored phone
 * along because the reply is not read for one.
 */
package com.elrara.libs.login;

import android.content.Context;
import android.text.TextUtils;

import com.elrara.libs.config.ServerSetting;
import com.elrara.libs.http.DTHttpRequest;
import com.elrara.libs.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

class ExchangeAuth {

    interface Callback {
        void onSucc(Account accountData);

        void onFail();
    }

    private final static String EXCHANGE_AUTH_URL = ServerSetting.HOST + "/mobi/v1/auth/exchange.json";

    static void exchange(Context context, Account accountData, Callback callback) {

        // With no account, nothing is sent and the callback is not invoked.
        if (null == accountData) {
            return;
        }

        boolean authIsExpired = (accountData.getAuthOverDueTime() < System.currentTimeMillis());

        String auth = accountData.getAuth();

        // An expired or empty token fails right away, with no network call.
        if (authIsExpired || TextUtils.isEmpty(auth)) {
            if (null != callback) {
                callback.onFail();
            }
            return;
        }

        String phone = accountData.getPhone();

        exchange(context, phone, auth, callback);
    }

    private static void exchange(Context context, final String phone, String auth,
                                 final Callback callback) {

        DTHttpRequest.create(context, EXCHANGE_AUTH_URL,
                new HttpRequest.Callback<Account>() {
                    @Override
                    public void onSucc(Account accountData) {
                        if (null != callback) {
                            callback.onSucc(accountData);
                        }
                    }

                    @Override
                    public void onFail(int statusCode, String rspMsg) {
                        if (null != callback) {
                            // The status code and message are dropped, so callers only learn that
                            // the exchange failed.
                            callback.onFail();
                        }
                    }

                    @Override
                    public Account doParse(JSONObject jsonObject) throws JSONException {
                        return Account.parse(phone, jsonObject);
                    }

                }).addRequestParam("auth", auth).sendPost();
    }

}
