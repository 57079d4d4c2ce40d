/*
 * Sends the current user's auth value and a post id by POST to add or remove that post from the
 * user's collection; the caller's callback receives the server's reply.
 */
package com.obrabex.apps.beautyAssistant.picture;

import android.content.Context;

import com.elrara.libs.http.DTHttpRequest;
import com.elrara.libs.http.HttpRequest;

public class PictureCollectModel {
	private static final String URl_COLLECT = "/v1/post/collect_add.json";
	private static final String URl_CANCEL_COLLECT = "/v1/post/collect_delete.json";
	
	public static void collect(Context context, String auth, String id, HttpRequest.Callback callback) {
		DTHttpRequest.create(context, URl_COLLECT, callback)
				.addRequestParam("auth", auth)
				.addRequestParam("id", id)
				.sendPost();
	}
	
	public static void cancelCollect(Context context, String auth, String id, HttpRequest.Callback callback) {
		DTHttpRequest.create(context, URl_CANCEL_COLLECT, callback)
				.addRequestParam("auth", auth)
				.addRequestParam("id", id)
				.sendPost();
	}
	
}
