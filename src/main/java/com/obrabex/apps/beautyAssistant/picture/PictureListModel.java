/*
 * Sends the GET request for one page of the picture list, passing auth, the pull direction and a
 * track value as request parameters; the result goes to callback.
 */
package com.obrabex.apps.beautyAssistant.picture;

import android.content.Context;

import com.elrara.libs.http.DTHttpRequest;
import com.elrara.libs.http.HttpRequest;

public class PictureListModel {
	private static final String URL_PICTURE_LIST = "/v1/post/list.json";
	
	/**
	 * Values for pullType, which getList sends as decimal strings.
	 */
	public static final int TYPE_PULL_UP = 1;
	public static final int TYPE_PULL_DOWN = 2;

	
	
	public static void getList(Context context,String auth,String track,int pullType,HttpRequest.Callback callback){
        DTHttpRequest.create(context,URL_PICTURE_LIST,callback)
        	.addRequestParam("auth",auth)
        	.addRequestParam("pullType", String.valueOf(pullType))
        	.addRequestParam("track", track)
        	.sendGet();
	}

}
