/*
 * Inflates and binds a section header row of the search results, showing the entity's tag name and
 * adding top spacing to every header except the first.
 */
package com.obrabex.apps.beautyAssistant.search.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.common.GmqUtil;
import com.obrabex.apps.beautyAssistant.search.entity.SearchTagItemEntity;

public class SearchTagItemView {
    private Activity    activity;
    private TextView    textView;
    private View        view;

    public SearchTagItemView(Activity activity, ViewGroup parent) {
        initView(activity, parent);
    }

    private void initView(Activity activity, ViewGroup parent) {
        this.activity   = activity;
        // Passing the parent with attachToRoot false gives the row layout params from the parent
        // while leaving attachment to the ListView.
        this.view       = activity.getLayoutInflater().inflate(R.layout.item_search_tag, parent, false);
        this.textView   = (TextView) this.view.findViewById(R.id.search_tag_txt);
    }

    public View getView() {
        return this.view;
    }

    public void render(SearchTagItemEntity entity) {
        textView.setText(entity.getTagName());

        // Both branches set padding because the view is recycled: a header reused for the first
        // tag must lose the 11dp top padding set for a later one.
        if (entity.isFirstTag()) {
            this.view.setPadding(0, 0, 0, 0);
        }
        else {
            this.view.setPadding(0, GmqUtil.dp2px(activity, 11f), 0, 0);
        }
    }
}
