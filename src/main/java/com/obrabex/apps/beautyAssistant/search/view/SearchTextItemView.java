/*
 * Binds a text item row through the inherited TextItemView, then passes both the title and the
 * description through GmqUtil.getColorRenderStr with the word list. getView returns contentView,
 * which the adapter uses as the row and as the carrier of this holder in its tag.
 */
package com.obrabex.apps.beautyAssistant.search.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.common.GmqUtil;
import com.obrabex.apps.beautyAssistant.commonitem.entity.TextItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.view.TextItemView;

import java.util.List;

public class SearchTextItemView extends TextItemView {

    public SearchTextItemView(Activity activity, String from, ViewGroup parent) {
        super(activity, from, parent);
    }

    @Override
    public View getView() {
        return this.contentView;
    }

    public void setData(TextItemEntity itemEntity, List<String> wordList) {
        this.itemEntity = itemEntity;
        // Fills the TextViews first, since each render call reads the current text back; reversing
        // the order would process the previous row's text.
        super.setData();
        render(titleTxt, wordList);
        render(descTxt, wordList);
    }

    private void render(TextView txt, List<String> wordList) {
        String content  = txt.getText().toString();
        txt.setText(GmqUtil.getColorRenderStr(activity, content, wordList));
    }
}
