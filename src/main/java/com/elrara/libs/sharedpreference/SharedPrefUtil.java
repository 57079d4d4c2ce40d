/*
 * The file is opened once in the constructor, and every put and get goes through that one
 * instance. Each put opens its own editor for a single value, so writing several values means
 * several commits.
 */
package com.elrara.libs.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one named private SharedPreferences file. Every write is committed at once.
 */
public class SharedPrefUtil {

    private SharedPreferences _sharedPreferences;

    public SharedPrefUtil(Context context, String name) {
        _sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // commit blocks the calling thread until the write finishes; its success flag is dropped
        // here.
        _sharedPreferences.edit().putString(key, value).commit();
    }

    public void put(String key, int value) {
        _sharedPreferences.edit().putInt(key, value).commit();
    }

    public void put(String key, boolean value) {
        _sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public void put(String key, float value) {
        _sharedPreferences.edit().putFloat(key, value).commit();
    }

    public void put(String key, long value) {
        _sharedPreferences.edit().putLong(key, value).commit();
    }

    /**
     * A key stored under another type makes SharedPreferences throw ClassCastException instead of
     * returning the default.
     */
    public String getString(String key, String default_v) {
        return _sharedPreferences.getString(key, default_v);
    }

    public int getInt(String key, int default_v) {
        return _sharedPreferences.getInt(key, default_v);
    }

    public long getLong(String key, long default_v) {
        return _sharedPreferences.getLong(key, default_v);
    }

    public boolean getBoolean(String key, boolean default_v) {
        return _sharedPreferences.getBoolean(key, default_v);
    }

    public float getFloat(String key, float default_v) {
        return _sharedPreferences.getFloat(key, default_v);
    }

    /** Removes every value of the file. */
    public void clear() {
        // Only this file is emptied; files opened under other names keep their values.
        _sharedPreferences.edit().clear().commit();
    }
}
