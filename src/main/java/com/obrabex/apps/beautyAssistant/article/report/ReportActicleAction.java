/*
 * Reports article events (show, like or share) to the server as a GET request with the article id
 * and the action. A "show" event goes to ReportArticleShow instead, which batches and
 * de-duplicates it and later calls send itself with the joined ids.
 */
package com.obrabex.apps.beautyAssistant.article.report;

import android.content.Context;
import android.text.TextUtils;

import com.elrara.libs.http.DTHttpRequest;

/**
 * 汇报文章操作
 */
public class ReportActicleAction {
    
    private static final String ARTICLE_ACTION_URL = "/v1/article_action.json";
    public static final String ACTION_SHOW = "show";
    public static final String ACTION_LIKE = "like";
    public static final String ACTION_SHARE = "share";
    
    /**
     * Returns without sending anything when id or action is null or empty.
     */
    public static void report(Context context, String id, String action){
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(action)){
            return;
        }
        if(isActicleShowAction(context, id, action)) return;
        send(context, id, action);
    }
    
    /**
     * This method is package-private so that ReportArticleShow can send a "|"-joined list of ids
     * as a single id value.
     */
    static void send(Context context, String id, String action){
        DTHttpRequest.create(context, ARTICLE_ACTION_URL)
                .addRequestParam("id", id)
                .addRequestParam("action", action)
                .sendGet();
    }
    
    /**
     * 文章显示报告独立分开
     */
    private static boolean isActicleShowAction(Context context, String id, String action){
        boolean isActicleShow = false;
        // Returns true only for "show", which tells report to skip the immediate request.
        if(ACTION_SHOW.equals(action)){
            ReportArticleShow.getInstance(context.getApplicationContext()).report(id);
            isActicleShow = true;
        }
        return isActicleShow;
    }
}
