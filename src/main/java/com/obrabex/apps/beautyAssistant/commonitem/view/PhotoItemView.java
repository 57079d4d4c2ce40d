/*
 * Shows an article item with a title, read count, time and a row of up to four square thumbnails.
 * onCreate inflates the layout, converts the 3 dp spacing to pixels once, and looks up the views.
 * Each setData call fills the texts, rebuilds the thumbnail row, and reports a show event for the
 * item id.
 */
package com.obrabex.apps.beautyAssistant.commonitem.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrara.libs.bitmaploader.BitmapLoader;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.article.report.ReportActicleAction;
import com.obrabex.apps.beautyAssistant.common.GmqUtil;
import com.obrabex.apps.beautyAssistant.commonitem.entity.PhotoItemEntity;
import com.obrabex.apps.beautyAssistant.util.DateTimeUtil;
import com.obrabex.libs.common.util.DeviceInfo;

import java.util.List;

public class PhotoItemView extends BaseItemView<PhotoItemEntity>{
    private static final int IMAGE_COUNT = 4;

    protected TextView titleTxt;
    private TextView timeTxt, readCntTxt;
    private LinearLayout imgsLayout;
    private int margin;

    public PhotoItemView(Activity activity, String from, ViewGroup parent) {
        super(activity, from, parent);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.item_listview_photo);
        initData();
        initView();
    }

    private void initData() {
        margin = GmqUtil.dp2px(activity, 3);
    }

    private void initView() {
        titleTxt = (TextView) contentView.findViewById(R.id.item_listview_photo_title_txt);
        timeTxt = (TextView) contentView.findViewById(R.id.item_listview_photo_time_txt);
        readCntTxt = (TextView) contentView.findViewById(R.id.item_listview_photo_readcnt_txt);
        imgsLayout = (LinearLayout) contentView.findViewById(R.id.item_listview_photo_imgs_layout);
    }

    @Override
    protected void setData() {
        titleTxt.setText(itemEntity.getTitle());
        readCntTxt.setText(GmqUtil.convertNumberToThousand(itemEntity.getReadCnt()) + "阅读");
        timeTxt.setText(DateTimeUtil.getBeautyAssistantItemTimeString(itemEntity.getTimestamp()));
        loadImages(itemEntity.getImgs());

        ReportActicleAction.report(activity, itemEntity.getId(), "show");
    }

    private void loadImages(List<String> imgsList) {
        // Reserves the space between thumbnails plus fixed side padding, with each of the 3 inner
        // gaps holding two margins. If margin is 9 px and 27 dp is 81 px, that is 9*3*2 + 81 =
        // 135, so a 1080 px screen gives (1080 - 135) / 4 = 236 px per image.
        int imageMargin = margin * (IMAGE_COUNT - 1) * 2 + GmqUtil.dp2px(activity, 27);
        int imageWidth = (DeviceInfo.getScreenWidth(activity) - imageMargin) / IMAGE_COUNT;

        // Clears thumbnails left by an earlier setData, so a reused row does not pile up images.
        imgsLayout.removeAllViews();

        for (int i = 0; i < imgsList.size() && i < IMAGE_COUNT; i++) {
            addImageViewToLayout(imgsList.get(i), imageWidth);
        }
    }

    private void addImageViewToLayout(String img, int imageWidth) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        // The first image drops its left margin and the fourth drops its right, so the outer edges
        // line up with the padding counted above. With fewer than four images, the last one keeps
        // its right margin.
        if (imgsLayout.getChildCount() == 0) {
            params.setMargins(0, margin, margin, margin);
        } else if(imgsLayout.getChildCount()== IMAGE_COUNT - 1) {
            params.setMargins(margin, margin, 0, margin);
        } else {
            params.setMargins(margin, margin, margin, margin);
        }

        ImageView imgView = new ImageView(activity);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgView.setLayoutParams(params);
        //加载
        BitmapLoader.executeWithDefaultImgRes(img, imgView, R.drawable.imageback);
        imgsLayout.addView(imgView);
    }

    @Override
    public void onClick(View view) {

    }
}
