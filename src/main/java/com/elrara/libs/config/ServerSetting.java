/*
 * Keeps the server environment and app identity as static state: setup picks official or test,
 * rebuilds HOST from HOST_LIST, and stores the app server host and id returned by the getters.
 * Until setup runs, HOST points at the test entry and both getters return null.
 */
package com.elrara.libs.config;

public class ServerSetting {

	public static final int OFFICIAL_ENV = 0;
	public static final int TEST_ENV = 1;
	
	//默认测试环境
	public static int CURR_ENV = TEST_ENV;
	
	//业务服务器域名
	private static final String[] HOST_LIST = {
        /*正式*/ "tool.sample-host.example",
        /*测试*/ "test.tool.sample-host.example",
	};

	//当前环境的服务器地址
	public static String HOST = "http://" + HOST_LIST[CURR_ENV];
	
	private static String _appServerHost;
	private static String _appId;
	
	/**
	 * 初始化环境、业务服务器域名、业务服务器分配给业务分配的appId
	 * @param env
	 * @param appServerHost
	 * @param appId
	 */
	public static void setup(int env, String appServerHost, String appId) {
		setCurrEnv(env);
		setAppServerHostAndId(appServerHost, appId);
	}
	
	private static void setCurrEnv(int env) {
		// Only OFFICIAL_ENV picks the official host; any other value, such as 2, falls back to
		// test.
		if(env == OFFICIAL_ENV) {
			CURR_ENV = OFFICIAL_ENV;
		}
		else {
			CURR_ENV = TEST_ENV;
		}
		
		ServerSetting.HOST = "http://" + HOST_LIST[CURR_ENV];
	}
	
	private static void setAppServerHostAndId(String appServerHost, String appId) {
		_appServerHost = appServerHost;
		_appId = appId;
	}
	
	public static String getAppServerHost() {
		return _appServerHost;
	}
	
	public static String getAppId() {
		return _appId;
	}
	
}
