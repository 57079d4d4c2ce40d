/*
 * Keeps one process-wide login state: a cached Account, loaded lazily from AccountStorage and
 * replaced whenever a login or an auth exchange succeeds. login sends the phone and code through
 * LoginModel, and verifyAuth sends the stored auth through ExchangeAuth. Both success paths go
 * through saveAccount, so the cache and storage stay in step. Login and logout also broadcast the
 * new state through LoginNotifier; a successful exchange does not.
 */
package com.elrara.libs.login;

import android.content.Context;
import android.text.TextUtils;

import com.obrabex.libs.common.util.SwitchLogger;

/**
 * 登录系统
 */
public class AccountSystem {

    private static AccountSystem _instance = null;
    private Context _context = null;
    private Account _account = null;

    /**
     * Synchronized so only one instance is created; the context from the first call is the one
     * kept.
     */
    public synchronized static AccountSystem getInstance(Context context) {
        
        if (null == _instance) {
            _instance = new AccountSystem(context);
        }
        
        return _instance;
    }

    private AccountSystem(Context context) {
    	// Keeps the application context, which lives as long as the process, rather than a
    	// possibly short-lived activity.
    	this._context = context.getApplicationContext();
    }

    public Account getAccount() {
        // Loads from storage only while nothing is cached, and still returns null when no account
        // is saved.
        if (null == _account) {
            _account = AccountStorage.getAccount(this._context);
        }
        return this._account;
    }

    public boolean isLogon() {

        boolean ret = false;

        if (null == _account) {
            _account = AccountStorage.getAccount(_context);
        }

        if (null != _account) {

            String auth = _account.getAuth();
            long d = _account.getAuthOverDueTime();
            SwitchLogger.d("ulex", "overdueTime=" + d + ",d="
                    + (_account.getAuthOverDueTime() - System.currentTimeMillis()));
            // Logged in only with a non-empty auth and a deadline that is set and not yet passed;
            // a deadline of N + 1000 is valid at time N and invalid at N + 1001.
            if (!TextUtils.isEmpty(auth) && d != 0 && d >= System.currentTimeMillis()) {
                ret = true;
            }
        }

        return ret;
    }

    public void logout() {
        // Clears storage before the cache, so a later getAccount cannot reload the old account.
        AccountStorage.clearAccount(_context);
        _account = null;
        LoginNotifier.getInstance().notifyLoginState(false);
    }

    public void login(String phone, String code, final Callback callback) {

        LoginModel.login(_context, phone, code, new LoginModel.Callback() {
            @Override
            public void onSucc(Account accountData) {
                // Saves before notifying, so listeners that read the account see the new one.
                saveAccount(accountData);
                LoginNotifier.getInstance().notifyLoginState(true);
                if (null != callback) {
                    callback.onSucc();
                }
            }

            @Override
            public void onFail(int ret, String tips) {
                if (null != callback) {
                    callback.onFail(ret, tips);
                }
            }
        });
    }

    public void verifyAuth() {
        verifyAuth(null);
    }

    public void verifyAuth(final Callback callback) {

        Account accountData = getAccount();

        // A missing, expired or empty-auth account is checked inside ExchangeAuth before any
        // request is sent.
        ExchangeAuth.exchange(_context, accountData, new ExchangeAuth.Callback() {
            @Override
            public void onSucc(Account accountData) {
                saveAccount(accountData);
                if (null != callback) {
                    callback.onSucc();
                }
            }

            @Override
            public void onFail() {
                if (null != callback) {
                    // The exchange failure carries no code, so callers always get -1 and an empty
                    // tip here.
                    callback.onFail(-1, "");
                }
            }
        });
    }

    private void saveAccount(Account accountData) {
        _account = accountData;
        AccountStorage.saveAccount(_context, accountData);
    }

    public interface Callback {
        void onSucc();

        void onFail(int ret, String tips);
    }

}
