/*
 * Binds a photo item row through the inherited PhotoItemView. It then replaces the title with the
 * text that GmqUtil.getColorRenderStr builds from that title and the word list.
 */
package com.obrabex.apps.beautyAssistant.search.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.common.GmqUtil;
import com.obrabex.apps.beautyAssistant.commonitem.entity.PhotoItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.view.PhotoItemView;

import java.util.List;

public class SearchPhotoItemView extends PhotoItemView {

    public SearchPhotoItemView(Activity activity, String from, ViewGroup parent) {
        super(activity, from, parent);
    }

    public void setData(PhotoItemEntity itemEntity, List<String> wordList) {
        this.itemEntity = itemEntity;
        // Must run before render, because render reads the title back from the TextView; otherwise
        // it would work on the previous row's text.
        super.setData();
        render(titleTxt, wordList);
    }

    private void render(TextView txt, List<String> wordList) {
        String content  = txt.getText().toString();
        txt.setText(GmqUtil.getColorRenderStr(activity, content, wordList));
    }
}
