/*
 * Fetches one picture entry with a GET request and passes it to the callback. The request helper
 * calls doParse on the response JSON, which maps the data object's fields into an entity, and
 * onSucc forwards that entity. On failure the callback is not called at all.
 */
package com.elrara.libs.tablescreen;

import android.content.Context;

import com.elrara.libs.config.ServerSetting;
import com.elrara.libs.http.DTHttpRequest;
import com.elrara.libs.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

class TableScreenModel {

	private static final String URL = ServerSetting.HOST + "/mobi/v1/interstitial/get_interstitial.json ";

	interface Callback {
		public void onSucc(TableScreenEntity entity);
	}

	static void requestData(Context context, final Callback callback) {
		DTHttpRequest.create(context, URL, new HttpRequest.Callback<TableScreenEntity>() {
			@Override
			public void onSucc(TableScreenEntity response) {
				callback.onSucc(response);
			}

			@Override
			public void onFail(int ret, String tips) {
				return;
			}

			@Override
			public TableScreenEntity doParse(JSONObject jsonObject) throws JSONException {
				return parse(jsonObject);
			}
		}).sendGet();
	}

	/**
	 * The throwing getters are used, so any absent field, including picInfo's width or height,
	 * makes parsing throw rather than yield a partial entity. The pic field becomes the entity's
	 * url.
	 */
	private static TableScreenEntity parse(JSONObject jsonObject) throws JSONException {
		JSONObject dataObject = jsonObject.getJSONObject("data");
        final String id = dataObject.getString("id");
		final long ctime = dataObject.getLong("ctime");
		final String title = dataObject.getString("title");
		final String link = dataObject.getString("link");
		final String url = dataObject.getString("pic");
		JSONObject picObject = dataObject.getJSONObject("picInfo");
		final int width = picObject.getInt("width");
		final int height = picObject.getInt("height");
		return new TableScreenEntity(id, ctime, title, url, link, width, height);
	}
}
