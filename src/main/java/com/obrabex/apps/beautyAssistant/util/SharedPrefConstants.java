/*
 * Holds the key strings for reading and writing SharedPreferences entries; the tab key is a prefix
 * that a tab type name is appended to.
 */
package com.obrabex.apps.beautyAssistant.util;

/**
 * SharedPreferences key常量
 */
public class SharedPrefConstants {

    //***SharedPreferences文件保存key***
    public final static String TAB_FIRST_CLICK_PREFIX = "tab_first_click_prefix_";	//首页tab 第一次点击 的类型名称前缀
	public final static String KEY_APP_WALL_NEW_FLAG = "key_app_wall_flag";	//应用顾问红点提示
    public final static String ALL_LABEL_JSON = "All_Label_Json";
    public final static String KEY_JOIN_NUMBER = "key_join_number";	//我要参加标志
}
