/*
 * Performs a blocking HTTP GET. load() URL-encodes params into a query string, appends it to url,
 * opens the connection with fixed timeouts and reads the whole body as UTF-8 text. A status other
 * than 200, or any exception, yields null, and an opened connection is disconnected in finally.
 */
package com.obrabex.apps.beautyAssistant.push;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP GET for the polling push: call it off the main thread. Returns the body, or null
 * on any failure.
 */
public class HttpHelper {

	/**
	 * Used for both the connect timeout and each read; hitting it throws, which load() turns into
	 * null.
	 */
	private static final int TIMEOUT = 15000;

	public HttpHelper(Context context){
	}

	public String load(String url, Map<String, String> params){
		HttpURLConnection conn = null;
		try {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Every pair but the first is preceded by '&': {a=1, b="x y"} gives "a=1&b=x+y",
				// in the map's iteration order.
				query.append(query.length() == 0 ? "" : "&")
						.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + query).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.w("beautyAdviserPush", "HttpHelper.load()", e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
