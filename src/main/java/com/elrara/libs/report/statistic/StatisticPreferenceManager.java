/*
 * Keeps the statistic state in one private SharedPreferences file: two last-post timestamps and
 * the first-entry flag. Getters supply defaults when a key is absent: 0 for the timestamps, which
 * StatisticLogic treats as never posted, and true for the flag. Every setter writes with commit.
 */
package com.elrara.libs.report.statistic;

import android.content.Context;
import android.content.SharedPreferences;

class StatisticPreferenceManager {

	private static final String CARCALC_STATISTIC_DATA = "carcalc_statistic_data";
	private static final String POST_TIME_OPEN_APP = "post_time_open_app";
	private static final String POST_TIME_NOT_OPEN_APP = "post_time_not_open_app";
	private static final String IS_FIRST_ENTER_APP = "is_first_enter_app";
	
	static void setIsFirstEnterApp(Context context, boolean value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(CARCALC_STATISTIC_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sharedPreferences.edit();
		ed.putBoolean(IS_FIRST_ENTER_APP, value);
		// commit writes synchronously, so the calling thread waits until the file is saved.
		ed.commit();
	}
	
	static boolean getIsFirstEnterApp(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(CARCALC_STATISTIC_DATA, Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install reports a first entry until
		// setIsFirstEnterApp(false) runs.
		return sharedPreferences.getBoolean(IS_FIRST_ENTER_APP, true);
	}
	
	static void setPostTimeOpenApp(Context context, long value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(CARCALC_STATISTIC_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sharedPreferences.edit();
		ed.putLong(POST_TIME_OPEN_APP, value);
		ed.commit();
	}
	
	static long getPostTimeOpenApp(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(CARCALC_STATISTIC_DATA, Context.MODE_PRIVATE);
		return sharedPreferences.getLong(POST_TIME_OPEN_APP, 0);
	}
	
	/**
	 * The boxed Long is unboxed by putLong, so a null argument throws NullPointerException.
	 */
	static void setPostTimeNotOpenApp(Context context, Long value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(CARCALC_STATISTIC_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sharedPreferences.edit();
		ed.putLong(POST_TIME_NOT_OPEN_APP, value);
		ed.commit();
	}
	
	static long getPostTimeNotOpenApp(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(CARCALC_STATISTIC_DATA, Context.MODE_PRIVATE);
		return sharedPreferences.getLong(POST_TIME_NOT_OPEN_APP, 0);
	}
}
