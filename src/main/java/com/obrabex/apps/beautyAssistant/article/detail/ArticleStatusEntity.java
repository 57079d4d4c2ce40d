/*
 * Holds two flags about an article for the current user: whether they have collected it and
 * whether it is active.
 */
package com.obrabex.apps.beautyAssistant.article.detail;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleStatusEntity {
    private boolean isCollect;
    private boolean active;
    
    public ArticleStatusEntity(boolean isCollect, boolean active) {
        this.isCollect = isCollect;
        this.active = active;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public boolean isActive() {
        return active;
    }

    public static ArticleStatusEntity parse(JSONObject jsonObject) throws JSONException {
        // Each flag is true only for the integer 1, and any other number reads as false; a missing
        // or non-numeric field throws JSONException.
        boolean isCollect = (jsonObject.getInt("isCollect") == 1 ) ? true :false;
        boolean active = (jsonObject.getInt("active") == 1 ) ? true :false;
        return new ArticleStatusEntity(isCollect, active);
    }

}
