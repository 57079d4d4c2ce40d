/*
 * Sends the collection requests as POSTs through DTHttpRequest, each carrying the account auth
 * token. getMyCollectionList posts to the list endpoint with a track cursor; the activity passes
 * an empty track for the first page. collect and cancelCollect post an item id to whatever
 * endpoint path the caller passes, so the URL alone decides between adding and removing. Parsing
 * and results go to the caller's callback.
 */
package com.obrabex.apps.beautyAssistant.mine;

import android.app.Activity;

import com.elrara.libs.http.DTHttpRequest;
import com.elrara.libs.http.HttpRequest;

import java.util.List;

public class MyCollectionModel {

    /**
     * Add and delete endpoint paths come in pairs, one pair for articles and one for posts;
     * callers choose a pair by the item's category.
     */
    public static final String URL_ARTICLE_COLLECT = "/v1/article_collect_add.json";
    public static final String URL_ARTICLE_CANCEL_COLLECT = "/v1/article_collect_delete.json";

    public static final String URL_POST_COLLECT = "/v1/post/collect_add.json";
    public static final String URL_POST_CANCEL_COLLECT = "/v1/post/collect_delete.json";

    private static final String URL_MY_COLLECTION_LIST = "/v1/article_collect_list.json";

    /**
     * The track value is sent as given, so an empty string and a saved cursor go through the same
     * request.
     */
    public static void getMyCollectionList(Activity activity, String auth, String track, HttpRequest.Callback callback) {
        DTHttpRequest<List<CollectionEntity>> httpRequest = DTHttpRequest.create(activity, URL_MY_COLLECTION_LIST, callback);
        httpRequest.addRequestParam("auth", auth);
        httpRequest.addRequestParam("track", track);
        httpRequest.sendPost();
    }

    /**
     * collect and cancelCollect build identical requests; which action happens depends only on
     * requestUrl.
     */
    public static void collect(Activity activity, String auth, String requestUrl, String articleId, HttpRequest.Callback callback) {
        DTHttpRequest httpRequest = DTHttpRequest.create(activity, requestUrl, callback);
        httpRequest.addRequestParam("auth", auth);
        httpRequest.addRequestParam("id", articleId);
        httpRequest.sendPost();
    }

    public static void cancelCollect(Activity activity, String auth, String requestUrl, String articleId, HttpRequest.Callback callback) {
        DTHttpRequest httpRequest = DTHttpRequest.create(activity, requestUrl, callback);
        httpRequest.addRequestParam("auth", auth);
        httpRequest.addRequestParam("id", articleId);
        httpRequest.sendPost();
    }
}
