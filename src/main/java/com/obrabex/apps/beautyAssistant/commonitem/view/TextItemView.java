/*
 * Shows an article item with a title, description, read count, time and one thumbnail. onCreate
 * inflates the layout and looks up the views. Each setData call fills them from the entity and
 * reports a show event for its id, so a row that is bound again reports again.
 */
package com.obrabex.apps.beautyAssistant.commonitem.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrara.libs.bitmaploader.BitmapLoader;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.article.report.ReportActicleAction;
import com.obrabex.apps.beautyAssistant.common.GmqUtil;
import com.obrabex.apps.beautyAssistant.commonitem.entity.TextItemEntity;
import com.obrabex.apps.beautyAssistant.util.DateTimeUtil;

public class TextItemView extends BaseItemView<TextItemEntity> {
    protected TextView titleTxt;
    protected TextView descTxt;
    private ImageView photoImg;
    private TextView timeTxt,readCntTxt;

    public TextItemView(Activity activity, String from, ViewGroup parent) {
        super(activity, from, parent);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.item_listview_text);
        initView();
    }

    private void initView() {
        titleTxt = (TextView) contentView.findViewById(R.id.item_listview_text_title_txt);
        descTxt = (TextView) contentView.findViewById(R.id.item_listview_text_desc_txt);

        photoImg = (ImageView) contentView.findViewById(R.id.item_listview_text_img);

        timeTxt = (TextView) contentView.findViewById(R.id.item_listview_text_time_txt);
        readCntTxt = (TextView) contentView.findViewById(R.id.item_listview_text_readcnt_txt);
    }

    @Override
    protected void setData() {
        titleTxt.setText(itemEntity.getTitle());
        descTxt.setText(itemEntity.getDesc());

        readCntTxt.setText(GmqUtil.convertNumberToThousand(itemEntity.getReadCnt())+"阅读");
        timeTxt.setText(DateTimeUtil.getBeautyAssistantItemTimeString(itemEntity.getTimestamp()));

        //加载图片
        if (itemEntity.getImgs().size() > 0) {
            BitmapLoader.executeWithDefaultImgRes(itemEntity.getImgs().get(0), photoImg, R.drawable.imageback);
        } else {
            BitmapLoader.executeWithDefaultImgRes(null, photoImg, R.drawable.imageback);
        }

        //数据上报
        ReportActicleAction.report(activity, itemEntity.getId(), "show");
    }

    @Override
    public void onClick(View view) {

    }
}
