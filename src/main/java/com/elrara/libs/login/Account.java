/*
 * Holds a logged-in session (auth token, absolute expiry time, phone, user id) and builds it from
 * a server response whose data object carries auth and authLeftTime.
 */
package com.elrara.libs.login;

import org.json.JSONException;
import org.json.JSONObject;

public class Account {

    private String auth;
    private long authOverDueTime;
    private String phone;
    private String userId;

    /**
     * Package-private, so instances come only from parse or from AccountStorage within this
     * package.
     */
    Account(String auth, long authOverDueTime, String phone, String userId) {
        super();
        this.auth = auth;
        this.authOverDueTime = authOverDueTime;
        this.phone = phone;
        this.userId = userId;
    }

    public String getAuth() {
        return auth;
    }

    long getAuthOverDueTime() {
        return authOverDueTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return userId;
    }

    static Account parse(String phone, JSONObject jsonObject) throws JSONException {

        if (null == jsonObject) {
            return null;
        }

        // A missing data object, auth or authLeftTime throws JSONException to the caller, while
        // userId is optional and becomes an empty string.
        JSONObject data = jsonObject.getJSONObject("data");

        //get tokens from response
        String auth = data.getString("auth");
        long authLeftTime = data.getLong("authLeftTime");
        // Turns the remaining seconds into an absolute epoch-millisecond deadline: authLeftTime
        // 3600 at time N gives N + 3,600,000.
        long authOverDueTime = System.currentTimeMillis() + 1000 * authLeftTime;

        String userId = data.optString("userId");

        return new Account(auth, authOverDueTime, phone, userId);
    }
}
