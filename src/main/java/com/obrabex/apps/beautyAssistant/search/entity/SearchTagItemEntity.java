/*
 * Holds the title text and first-in-list marker for a section header row, choosing the title
 * string resource from the given flag.
 */
package com.obrabex.apps.beautyAssistant.search.entity;

import android.app.Activity;

import com.obrabex.apps.beautyAssistant.R;

public class SearchTagItemEntity {
    public static final int FLAG_SEARCH     = 0;
    public static final int FLAG_RECOMMEND  = 1;

    private String  tagName     = "";
    private boolean isFirstTag;

    public SearchTagItemEntity(Activity activity, int flag, boolean isFirstTag) {
        // A flag other than FLAG_SEARCH or FLAG_RECOMMEND leaves tagName as the empty string.
        if (flag == FLAG_SEARCH) {
            tagName     = activity.getString(R.string.search_result_title);
        }

        if (flag == FLAG_RECOMMEND) {
            tagName     = activity.getString(R.string.search_recommend_title);
        }

        this.isFirstTag = isFirstTag;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isFirstTag() {
        return isFirstTag;
    }
}
