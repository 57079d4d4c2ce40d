/*
 * Sends requests through a wrapped HttpRequest. Relative paths are resolved against the app server
 * host, and each send adds a fixed set of device and app parameters just before the request goes
 * out. Callers build with create, chain the parameter adders, and then call one send method. The
 * standard parameters are added after any caller parameters.
 */
package com.elrara.libs.http;

import android.content.Context;

import com.elrara.libs.config.ServerSetting;
import com.elrara.libs.util.DTUtil;
import com.obrabex.libs.common.util.IdUtil;
import com.obrabex.libs.common.util.SwitchLogger;

import java.util.HashMap;
import java.util.Map;

public class DTHttpRequest<T> {
	
	private HttpRequest _httpRequest;
	private Context _context;
	
	public static <T> DTHttpRequest<T> create(Context context, String url){
		return new DTHttpRequest<T>(context, url, null);
	}
	
	public static <T> DTHttpRequest<T> create(Context context, String url, HttpRequest.Callback<T> callback){
		return new DTHttpRequest<T>(context, url, callback);
	}
	
	private DTHttpRequest(Context context, String url, HttpRequest.Callback<T> callback){
		_context = context;
		if(!url.startsWith("http")) url = ServerSetting.getAppServerHost() + url;
		SwitchLogger.d(DTHttpRequest.class.getSimpleName(), "url=" + url);
		// A null callback is allowed here, and the wrapped request then fires without reporting
		// any outcome.
		_httpRequest = HttpRequest.create(url, callback);
	}
	
	public DTHttpRequest<T> addRequestParam(String key, String value){
		_httpRequest.addRequestParam(key, value);
		return this;
	}
	
	public DTHttpRequest<T> addRequestParams(Map<String, String> params){
		_httpRequest.addRequestParams(params);
		return this;
	}
	
	/**
	 * Standard parameters are added at send time rather than in the constructor, so calling a send
	 * method twice adds them to the same wrapped request again.
	 */
	public void sendPost(){
		addStandardParams(_context);
		_httpRequest.sendPost();
	}
	
	public void sendGet(){
		addStandardParams(_context);
		_httpRequest.sendGet();
	}
	
	public void sendDelete(){
		addStandardParams(_context);
		_httpRequest.sendDelete();
	}
	
	public void sendPut(){
		addStandardParams(_context);
		_httpRequest.sendPut();
	}
	
	/**
	 * Builds the standard set from the device id, the app id, a fixed deviceType of "1", the
	 * install channel and the version name, then passes all of them to the wrapped request in one
	 * call.
	 */
	private void addStandardParams(Context context){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("deviceId", IdUtil.getDeviceUniqueId(context));
		params.put("appId", ServerSetting.getAppId());
		params.put("deviceType", "1");
		params.put("channel", DTUtil.getInstallChannel(context));
		params.put("version", DTUtil.getVersionName(context));
		
		_httpRequest.addRequestParams(params);
	}
}
