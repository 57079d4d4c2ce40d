/*
 * Builds an asynchronous HTTP request with android-async-http and reports its JSON outcome to an
 * optional Callback. Parameters collect in one RequestParams, and a readable URL-with-query string
 * is built alongside it for debug logging. Each send method creates its own AsyncHttpClient with
 * the same handler logic. A JSON object body goes to requestSucc, which checks the "ret" field,
 * and transport errors and JSON error bodies go to requestFail with the HTTP status code. The
 * callback is reached only through these two helpers and is skipped when null.
 */
package com.elrara.libs.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obrabex.libs.common.util.SwitchLogger;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest<T> {
	/**
	 * Holds the parameters for whichever send method is called, so GET, POST, PUT and DELETE all
	 * carry the same set.
	 */
	private RequestParams _params;
	private String _url;
	private Callback<T> _callback;
	/**
	 * Holds debug text of the form url?key=value&key=value&. It is created only when logging is on
	 * at construction.
	 */
	private StringBuilder _sb;
	
	public static <T> HttpRequest<T> create(String url, Callback<T> callback){
		return new HttpRequest<T>(url, callback);
	}
	
	public static <T> HttpRequest<T> create(String url){
		return new HttpRequest<T>(url, null);
	}
	
	private HttpRequest(String url, Callback<T> callback){
		_url = url;
		_callback = callback;
		_params = new RequestParams();
		
		if(SwitchLogger.isPrintLog()){
			_sb = new StringBuilder();
			_sb.append(_url);
			_sb.append("?");
		}
	}
	
	public HttpRequest<T> addRequestParam(String key, String value){
		_params.put(key, value);
		if(SwitchLogger.isPrintLog()){
			addParamForLog(key, value);
		}
		return this;
	}
	
	/**
	 * A null map throws NullPointerException at entrySet. Each entry is put and logged in map
	 * iteration order.
	 */
	public HttpRequest<T> addRequestParams(Map<String, String> params){
		for (Map.Entry<String, String> entry : params.entrySet()) 
		{
			_params.put(entry.getKey(), entry.getValue());
			if(SwitchLogger.isPrintLog()){
				addParamForLog(entry.getKey(), entry.getValue());
			}
		}
		return this;
	}
	
	/**
	 * Logs the request, then issues the DELETE asynchronously and returns at once. The outcome
	 * arrives later through the handler methods below.
	 */
	public void sendDelete(){
		printLog();

		AsyncHttpClient client = new AsyncHttpClient();
		client.delete(_url, _params, new JsonHttpResponseHandler(){
			// Only a top-level JSON object reaches this path. A missing "ret" field, or a
			// JSONException thrown by the callback's doParse, is reported as a parse failure that
			// carries the HTTP status code.
			@Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                SwitchLogger.d(HttpRequest.class.getSimpleName(), 
                		"onsucc.statusCode=" + statusCode 
                			+ ",json=" + response 
                			);
                
                try{
                	requestSucc(response, _callback);
                }catch(JSONException e){
                	e.printStackTrace();
                	requestFail(statusCode, "解析失败", _callback);
                }
            }
			// This overload receives string bodies, and its raw text is logged before the generic
			// network-failure tip is reported.
			@Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                SwitchLogger.d(HttpRequest.class.getSimpleName(), 
                		"onfail.statusCode=" + statusCode 
                			+ ",responseString=" + responseString 
                			);
                
                requestFail(statusCode, "网络加载失败", _callback);
            }
            
            // A JSON error body is ignored, and only the status code and the network-failure tip
            // reach the callback.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                requestFail(statusCode, "网络加载失败", _callback);
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                requestFail(statusCode, "网络加载失败", _callback);
            }
        });
	}
	
	/**
	 * Has the same flow and handlers as sendDelete, sending PUT instead.
	 */
	public void sendPut(){
		printLog();

		AsyncHttpClient client = new AsyncHttpClient();
		client.put(_url, _params, new JsonHttpResponseHandler(){
			@Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                SwitchLogger.d(HttpRequest.class.getSimpleName(), 
                		"onsucc.statusCode=" + statusCode 
                			+ ",json=" + response 
                			);
                
                try{
                	requestSucc(response, _callback);
                }catch(JSONException e){
                	e.printStackTrace();
                	requestFail(statusCode, "解析失败", _callback);
                }
            }
			@Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                SwitchLogger.d(HttpRequest.class.getSimpleName(), 
                		"onfail.statusCode=" + statusCode 
                			+ ",responseString=" + responseString 
                			);
                
                requestFail(statusCode, "网络加载失败", _callback);
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                requestFail(statusCode, "网络加载失败", _callback);
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                requestFail(statusCode, "网络加载失败", _callback);
            }
        });
	}
	
	/**
	 * Has the same flow and handlers as sendDelete. The parameters are sent as a GET request.
	 */
	public void sendGet(){
		printLog();
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(_url, _params, new JsonHttpResponseHandler(){
			@Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                SwitchLogger.d(HttpRequest.class.getSimpleName(), 
                		"onsucc.statusCode=" + statusCode 
                			+ ",json=" + response 
                			);
                
                try{
                	requestSucc(response, _callback);
                }catch(JSONException e){
                	e.printStackTrace();
                	requestFail(statusCode, "解析失败", _callback);
                }
            }
			@Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                SwitchLogger.d(HttpRequest.class.getSimpleName(), 
                		"onfail.statusCode=" + statusCode 
                			+ ",responseString=" + responseString 
                			);
                
                requestFail(statusCode, "网络加载失败", _callback);
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                requestFail(statusCode, "网络加载失败", _callback);
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                requestFail(statusCode, "网络加载失败", _callback);
            }
        });
	}
	
	/**
	 * Has the same flow and handlers as sendDelete, sending POST instead.
	 */
	public void sendPost(){
		printLog();
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(_url, _params, new JsonHttpResponseHandler(){
			@Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                SwitchLogger.d(HttpRequest.class.getSimpleName(), 
                		"onsucc.statusCode=" + statusCode 
                			+ ",json=" + response 
                			);
                
                try{
                	requestSucc(response, _callback);
                }catch(JSONException e){
                	e.printStackTrace();
                	requestFail(statusCode, "解析失败", _callback);
                }
            }
			@Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                SwitchLogger.d(HttpRequest.class.getSimpleName(), 
                		"onfail.statusCode=" + statusCode 
                			+ ",responseString=" + responseString 
                			);
                
                requestFail(statusCode, "网络加载失败", _callback);
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                requestFail(statusCode, "网络加载失败", _callback);
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                requestFail(statusCode, "网络加载失败", _callback);
            }
        });
	}
	
	/**
	 * A "ret" of 0 means success: doParse turns the JSON into T, which is then passed to onSucc.
	 * Any other value goes to onFail with that value as the code. For example,
	 * {"ret":1001,"message":"x"} gives onFail(1001, "x"), and without "message" the
	 * network-failure tip is used. With a null callback the JSON is not read at all.
	 */
	private void requestSucc(JSONObject json, Callback callback) throws JSONException{
		if(callback != null){
		    int ret = json.getInt("ret");
		    if (ret == 0 ){
		    	callback.onSucc(callback.doParse(json));
		    } else {
		    	String errorTips = json.optString("message", "网络加载失败");
		    	callback.onFail(ret, errorTips);
		    }
		}
	}
	
	/**
	 * A null callback drops the failure silently.
	 */
	private void requestFail(int statusCode, String tips, Callback callback){
		if(callback != null){
			callback.onFail(statusCode, tips);
		}
	}
	
	/**
	 * Each pair ends with "&", which leaves one trailing separator for printLog to remove.
	 */
	private void addParamForLog(String key, String value){
		_sb.append(key);
		_sb.append("=");
		_sb.append(value);
		_sb.append("&");
	}
	
	/**
	 * Trims a single trailing '&' or '?' before logging. For example, "u?a=1&b=2&" becomes
	 * "u?a=1&b=2".
	 */
	private void printLog(){
		if(SwitchLogger.isPrintLog()){
			String log = _sb.toString();
			// drop the trailing separator left by the query string builder
			char lastChar = log.charAt(log.length() - 1);
			if(lastChar == '&' || lastChar == '?'){
				log = log.substring(0, log.length() - 1);
			}
			SwitchLogger.d("HttpRequest", "url=" + log);
		}
	}
	
	/**
	 * doParse runs only when "ret" is 0, and always runs before onSucc. The statusCode given to
	 * onFail is either an HTTP status or the server's non-zero "ret" value.
	 */
	public interface Callback<T>{
		
		T doParse(JSONObject json) throws JSONException;
		void onSucc(T t);
		void onFail(int statusCode, String tips);
	}
}
