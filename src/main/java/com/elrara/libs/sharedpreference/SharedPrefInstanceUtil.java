/*
 * Gives one process-wide object that reads and writes typed values in the preference file named by
 * SharedPrefConstant.DT_APP_DATA. getInstance builds it lazily, and every put and get overload
 * forwards to the single SharedPrefUtil made in the constructor, so all callers share one backing
 * store.
 */
package com.elrara.libs.sharedpreference;

import android.content.Context;

public class SharedPrefInstanceUtil {
	
	private static SharedPrefInstanceUtil instance;
	private SharedPrefUtil sharedPrefUtil;
	
	/**
	 * Synchronized so two threads calling first cannot each build an instance; the application
	 * context is what gets kept, so the static field holds no Activity. After the first call the
	 * context argument is not used.
	 */
	public synchronized static SharedPrefInstanceUtil getInstance(Context context){
		if(instance == null){
			instance = new SharedPrefInstanceUtil(context.getApplicationContext());
		}
		return instance;
	}
	
	private SharedPrefInstanceUtil(Context context){
		this.sharedPrefUtil = new SharedPrefUtil(context, SharedPrefConstant.DT_APP_DATA);
	}
	
	public void put(String key, String value){
		sharedPrefUtil.put(key, value);
	}
	
    public void put(String key, int value) {
        sharedPrefUtil.put(key, value);
    }
    
    public void put(String key, boolean value) {
        sharedPrefUtil.put(key, value);
    }
    
    public void put(String key, float value) {
        sharedPrefUtil.put(key, value);
    }
    
    public void put(String key, long value) {
        sharedPrefUtil.put(key, value);
    }
    
    public String getString(String key, String default_v) {
        return sharedPrefUtil.getString(key, default_v);
    }

    public int getInt(String key, int default_v) {
        return sharedPrefUtil.getInt(key, default_v);
    }
    
    public long getLong(String key, long default_v) {
        return sharedPrefUtil.getLong(key, default_v);
    }
    
    public boolean getBoolean(String key, boolean default_v) {
        return sharedPrefUtil.getBoolean(key, default_v);
    }
    
    public float getFloat(String key, float default_v) {
        return sharedPrefUtil.getFloat(key, default_v);
    }

}
