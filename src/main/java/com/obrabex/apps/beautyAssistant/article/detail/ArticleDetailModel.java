/*
 * Sends one article's status request as a POST to a relative path with the article id. The auth
 * token is added only when it is non-empty, so an anonymous request carries id alone, and the
 * parsed result goes to the caller's callback.
 */
package com.obrabex.apps.beautyAssistant.article.detail;

import android.app.Activity;
import android.text.TextUtils;

import com.elrara.libs.http.DTHttpRequest;
import com.elrara.libs.http.HttpRequest;

public class ArticleDetailModel {
    private static final String URL_GET_ARTICLE_STATUS = "/v1/article_status_get.json";

    public static void getArticleStatus(Activity activity, String auth, String id,
            HttpRequest.Callback callback) {

        DTHttpRequest<ArticleStatusEntity> httpRequest = DTHttpRequest.create(activity,URL_GET_ARTICLE_STATUS,  callback);
        if (TextUtils.isEmpty(auth) == false) {
            httpRequest.addRequestParam("auth", auth);
        }
        httpRequest.addRequestParam("id", id);
        httpRequest.sendPost();
    }
}
