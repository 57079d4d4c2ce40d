/*
 * Reports an action on a post to the server as a GET to the action endpoint, with id and action as
 * parameters. report drops calls with an empty id or action. Show actions go to ReportPictureShow,
 * which batches them, while every other action is sent at once.
 */
package com.obrabex.apps.beautyAssistant.picture.report;

import android.content.Context;
import android.text.TextUtils;

import com.elrara.libs.http.DTHttpRequest;

public class ReportPictureAction {
    private static final String ARTICLE_ACTION_URL = "/v1/post/action.json";

    //文章操作
    public static final String ACTION_SHOW = "show";
    public static final String ACTION_LIKE = "like";
    public static final String ACTION_DISLIKE = "dislike";
    public static final String ACTION_SHARE = "share";

    /**
     * Entry point for callers. For example, ("42", ACTION_LIKE) sends a request at once, while
     * ("42", ACTION_SHOW) only queues the id for a later batch.
     */
    public static void report(Context context, String actionId, String action) {
        if (TextUtils.isEmpty(actionId) || TextUtils.isEmpty(action)) {
            return;
        }
        if(isActicleShowAction(context, actionId, action)) {
            return;
        }
        send(context, actionId, action);
    }

    /**
     * Package-private so ReportPictureShow can send its batched ids, joined with "|", through this
     * same request.
     */
    static void send(Context context, String actionId, String action) {
        DTHttpRequest.create(context, ARTICLE_ACTION_URL)
                .addRequestParam("id", actionId)
                .addRequestParam("action", action)
                .sendGet();
    }

    /**
     * Returns true after routing a show action to the batcher, so report skips the direct send.
     */
    private static boolean isActicleShowAction(Context context, String actionId, String action) {
        boolean flag = false;
        if (ACTION_SHOW.equals(action)) {
            flag = true;
            ReportPictureShow.getInstance(context.getApplicationContext()).report(actionId);
        }
        return flag;
    }

}
