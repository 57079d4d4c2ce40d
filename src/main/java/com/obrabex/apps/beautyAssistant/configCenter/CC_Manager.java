/*
 * Keeps a remotely managed settings object in memory, in SharedPreferences and in step with a
 * config server. setup must run before the first sharedInstance call. The constructor then
 * restores the last saved JSON through Storage and posts the stored hash to the server. When the
 * server replies with a new hash and data, the data is parsed into Cc, saved, and Observers are
 * notified, so callers should observe this instance and read cc again. Parsing falls back to
 * defaults for missing or mistyped fields.
 */
package com.obrabex.apps.beautyAssistant.configCenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class CC_Manager extends Observable {
    /**
     * Replaced as a whole on each successful load, so read it again after a notification instead
     * of keeping an old reference.
     */
    public Cc cc;
    /**
     * Stops _loadRemote from starting a second request while one is pending. It is cleared only in
     * onSuccess.
     */
    private boolean _isSyncing;
    /**
     * Sent with each request, and replaced together with cc when the server returns new data.
     */
    private String hash;
    private Storage _storage;

    private static String _serverUrl;
    private static Context _context;
    private static int _timeout;
    /**
     * Must be called before sharedInstance. Only the application context is kept, so a passed
     * Activity is not retained.
     */
    public static void setup(String serverUrl, int timeout, Context context) {
        _serverUrl = serverUrl;
        _timeout = timeout;
        _context = context.getApplicationContext();
    }

    /**
     * Double-checked locking: volatile makes the fully constructed instance visible to other
     * threads.
     */
    private static volatile CC_Manager _instance = null;
    public static CC_Manager sharedInstance() {
        if (_instance == null) {
            synchronized (CC_Manager.class) {
                if (_instance == null) {
                    _instance = new CC_Manager();
                }
            }
        }
        return _instance;
    }

    private CC_Manager() {
        // Storage's field initialiser also reads _context, so this check has to come before
        // Storage is created.
        if (_context == null || _serverUrl == null) {
            throw new RuntimeException("CC_Manager being used without calling setup first");
        }
        _isSyncing = false;
        _storage = new Storage();
        // The local load runs before the remote request, so the request carries the saved hash.
        _loadLocal();
        _loadRemote();
    }

    private void _loadLocal()
    {
        try {
            String dataCache = _storage.getData();
            // With no cached data, a fixed default hash is sent and Cc takes all its default
            // values.
            if (TextUtils.isEmpty(dataCache)) {
                hash = "FA947AD9A1193CC144360A459A3891C2105E7071";
                cc = new Cc();
            }
            else {
                hash = _storage.getHash();
                cc = new Cc(new JSONObject(dataCache));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void _saveLocal(String hash, JSONObject data)
    {
        try {
            // Cc is built first, so a JSONException leaves the hash and the stored data unchanged.
            cc = new Cc(data);
            this.hash = hash;
            _storage.save(hash, data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void _loadRemote()
    {
        if (_isSyncing) {
            return;
        }

        _isSyncing = true;
        final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(_timeout);
        final RequestParams params = new RequestParams();
        params.put("hash", hash);

        asyncHttpClient.post(_serverUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                _isSyncing = false;
                // Other 2xx codes are ignored, and the current config is kept.
                if (statusCode != 200) {
                    return;
                }
                try {
                    // Both fields must be JSON strings. "data" holds the config as encoded JSON
                    // text, which is parsed into a JSONObject next.
                    if (!(response.get("hash") instanceof String) || !(response.get("data") instanceof String)) {
                        return;
                    }
                    String hash = response.getString("hash");
                    JSONObject dict = new JSONObject(response.getString("data"));
                    _saveLocal(hash, dict);
                    // setChanged is required, or Observable.notifyObservers notifies no one.
                    setChanged();
                    notifyObservers();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Persists the hash and the data under the keys "CC_Managerhash" and "CC_Managerdata" in the
     * private "config_center" preferences file. A missing key reads as an empty string.
     */
    private class Storage {
        private static final String SHARE_PREFERENCE_NAME = "config_center";

        private SharedPreferences sharedPreferences = _context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        private final String KEY_HASH = getKey() + "hash";
        private final String KEY_DATA = getKey() + "data";

        /**
         * Makes two separate commits, the hash first and then the data.
         */
        private void save(String hash, String data) {
            saveHash(hash);
            saveData(data);
        }

        private String getHash() {
            return sharedPreferences.getString(KEY_HASH, "");
        }
        private String getData() {
            return sharedPreferences.getString(KEY_DATA, "");
        }

        private void saveHash(String hash) {
            sharedPreferences.edit().putString(KEY_HASH, hash).commit();
        }

        private void saveData(String jsonString) {
            sharedPreferences.edit().putString(KEY_DATA, jsonString).commit();
        }

        private String getKey() {
            return "CC_Manager";
        }

    }

    /**
     * Root of the parsed config: a missing or non-object "sys" or "product" section falls back to
     * its default constructor.
     */
    public final class Cc {
        public final CcSys sys;
        public final CcProduct product;

        Cc() {
            this.sys = new CcSys();
            this.product = new CcProduct();
        }
        Cc(JSONObject dict) throws JSONException {
            if (dict.has("sys") && dict.get("sys") instanceof JSONObject) {
                this.sys = new CcSys(dict.getJSONObject("sys"));
            }
            else {
                this.sys = new CcSys();
            }

            if (dict.has("product") && dict.get("product") instanceof JSONObject) {
                this.product = new CcProduct(dict.getJSONObject("product"));
            }
            else {
                this.product = new CcProduct();
            }
        }
    }

    public final class CcSys {
        CcSys() {}
        CcSys(JSONObject dict) throws JSONException {}
    }

    public final class CcProduct {
        public final int ad_interval;
        CcProduct() {
            this.ad_interval = 8;
        }

        CcProduct(JSONObject dict) throws JSONException {
            // Only an Integer value is accepted. For example, {"ad_interval": 5} gives 5, while a
            // string "5" or a missing key gives 8.
            if (dict.has("ad_interval") && dict.get("ad_interval") instanceof Integer) {
                this.ad_interval = dict.getInt("ad_interval");
            }
            else {
                this.ad_interval = 8;
            }
        }
    }
}
