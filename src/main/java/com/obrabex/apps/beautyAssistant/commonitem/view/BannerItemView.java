/*
 * Shows a row of banners as an auto-scrolling gallery. onCreate builds the gallery in code at full
 * screen width with a 5:2 ratio. setData passes the entity's banner list to an inner adapter and
 * starts scrolling. The adapter turns each position into an image whose tap opens the banner link
 * and reports the click. getView returns the gallery itself, because no layout is inflated.
 */
package com.obrabex.apps.beautyAssistant.commonitem.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.elrara.libs.bitmaploader.BitmapLoader;
import com.elrara.libs.bitmaploader.DisplayImageCfg;
import com.obrabex.apps.beautyAssistant.LinkFactory;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.common.scrolladvert.AdvertGalleryAdapter;
import com.obrabex.apps.beautyAssistant.common.scrolladvert.AdvertView;
import com.obrabex.apps.beautyAssistant.commonitem.banner.BannerClickReport;
import com.obrabex.apps.beautyAssistant.commonitem.entity.BannerEntity;
import com.obrabex.apps.beautyAssistant.commonitem.entity.BannerItemEntity;
import com.obrabex.libs.common.util.DeviceInfo;

import java.util.List;

public class BannerItemView extends BaseItemView<BannerItemEntity> {
    protected AdvertView advertView;

    protected int advertHeight;
    protected int advertWidth;

    protected static final int ADVERT_INTERVAL = 5;

    public BannerItemView(Activity activity,String from, ViewGroup parent) {
        super(activity,from, parent);
    }

    @Override
    public void onClick(View view) {}

    @Override
    protected void onCreate() {
        advertView = new AdvertView(activity);
        advertView.setProgressPoint(R.drawable.icon_advert_progerss_normal, R.drawable.icon_advert_progerss_selected);
        advertView.setProgressGravity(Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL);
        advertWidth = DeviceInfo.getScreenWidth(activity);
        // Height is two fifths of the width; for example, a 1080 px screen gives 1080 * 2 / 5 =
        // 432 px. The float multiply keeps the division from truncating before the final int cast.
        advertHeight = (int) (advertWidth * 1.0f * 2 / 5);
        advertView.setAdvertSize(advertWidth, advertHeight);
    }

    @Override
    protected void setData() {
        List<BannerEntity> advertEntities = itemEntity.getBannerEntityList();
        // A null list leaves the gallery with no adapter and not started.
        if (advertEntities == null) {
            return;
        }

        if (advertEntities.size() > 0) {
            // The scroll interval is set only when at least one banner exists, but the adapter is
            // installed and start is called either way.
            advertView.setInterval(ADVERT_INTERVAL);
        }

        AdvertAdapter advertAdapter = new AdvertAdapter(activity, advertEntities);

        advertView.setGalleryAdapter(advertAdapter);
        advertView.start();
    }

    @Override
    public View getView() {
        // Overrides the base getView because contentView stays null here: onCreate builds the
        // gallery directly rather than through setContentView.
        return advertView;
    }

    //banner Adapter
    protected class AdvertAdapter extends AdvertGalleryAdapter {

        public AdvertAdapter(Context context, List<BannerEntity> data) {
            super(context, data);
        }

        @Override
        protected View initView(int position, View convertView, ViewGroup parent) {
            ImageView imgView;
            if (convertView == null) {
                imgView = new ImageView(activity);
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                imgView.setLayoutParams(new Gallery.LayoutParams(advertWidth, advertHeight));

                convertView = imgView;
                // The view is stored as its own tag, so a recycled convertView gives back its
                // ImageView straight from getTag.
                convertView.setTag(imgView);
            } else {
                imgView = (ImageView) convertView.getTag();
            }

            setImgData(imgView, position);
            return convertView;
        }

        private void setImgData(ImageView imgView, final int position) {
            // The position wraps around the list so the gallery can be indexed past its end; for
            // example, with 3 banners, position 4 shows entry 1.
            final BannerEntity entity = (BannerEntity) data.get(position % data.size());
            String imgUrl = entity.getPinFigure();

            BitmapLoader.execute(imgUrl, imgView, DisplayImageCfg.TYPE_RECT);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    advertClick(entity);
                }
            });
        }

        private void advertClick(BannerEntity entity) {
            LinkFactory.execute(activity, entity.getLink());
            BannerClickReport.report(activity, entity.getId());
        }
    }
}
