/*
 * Saves the current Account as JSON, encoded with Base64Util, under one key of a
 * SharedPrefUtil-backed preferences file, and restores it by the same steps in reverse.
 * saveAccount runs convertToJsonStr and then encode; getAccount runs decode and then parseAccount.
 * Any empty or failed step means no write, or a null account on read. One SharedPrefUtil is
 * created on first use and shared by all three entry points.
 */
package com.elrara.libs.login;

import android.content.Context;
import android.text.TextUtils;

import com.elrara.libs.sharedpreference.SharedPrefUtil;
import com.elrara.libs.util.Base64Util;

import org.json.JSONObject;

class AccountStorage {

    /**
     * Built lazily with the first context passed in; contexts passed in later calls are not used
     * for it.
     */
    private static SharedPrefUtil sharedPrefUtil = null;

    private static final String PREFES_ACCOUNT_DATA = "com_elrara_apps_account_data";

    private static final String KEY_ACCOUNT_DATA = "accout_data";

    private static final String KEY_AUTH = "auth";
    private static final String KEY_PHONE_NUMBER = "user_phone_number";
    private static final String KEY_OVERDUE_TIME = "overdue_time";
    private static final String KEY_USER_ID = "user_id";

    static void saveAccount(Context context, Account accountData) {

        String jsonStr = convertToJsonStr(accountData);
        // A failed conversion or an empty encoding leaves the stored value unchanged.
        if (!TextUtils.isEmpty(jsonStr)) {
            jsonStr = Base64Util.encode(jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                getSharedPrefUtil(context).put(KEY_ACCOUNT_DATA, jsonStr);
            }
        }
    }

    private static SharedPrefUtil getSharedPrefUtil(Context context) {
        if (null == sharedPrefUtil) {
            sharedPrefUtil = new SharedPrefUtil(context, PREFES_ACCOUNT_DATA);
        }

        return sharedPrefUtil;
    }

    static Account getAccount(Context context) {

        Account ret = null;
        // With nothing stored this reads an empty string, and the method returns null without
        // decoding.
        String jsonStr = getSharedPrefUtil(context).getString(KEY_ACCOUNT_DATA, "");
        if (!TextUtils.isEmpty(jsonStr)) {
            jsonStr = Base64Util.decode(jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                ret = parseAccount(jsonStr);
            }
        }

        return ret;
    }

    static void clearAccount(Context context) {
        getSharedPrefUtil(context).clear();
    }

    private static String convertToJsonStr(Account account) {

        String jsonStr = null;
        try {
            JSONObject object = new JSONObject();
            object.put(KEY_AUTH, account.getAuth());
            // Stored as the absolute expiry in epoch milliseconds, so a restored session keeps its
            // original deadline.
            object.put(KEY_OVERDUE_TIME, account.getAuthOverDueTime());
            object.put(KEY_PHONE_NUMBER, account.getPhone());
            object.put(KEY_USER_ID, account.getUserId());

            jsonStr = object.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonStr;
    }

    private static Account parseAccount(String jsonStr) {

        Account ret = null;
        if (TextUtils.isEmpty(jsonStr)) {
            return ret;
        }

        try {
            JSONObject object = new JSONObject(jsonStr);
            // All four fields are required; a missing field or bad JSON is caught, and the method
            // returns null.
            String auth = object.getString(KEY_AUTH);
            String phone = object.getString(KEY_PHONE_NUMBER);
            long authOverDueTime = object.getLong(KEY_OVERDUE_TIME);
            String userId = object.getString(KEY_USER_ID);

            ret = new Account(auth, authOverDueTime, phone, userId);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }
}
