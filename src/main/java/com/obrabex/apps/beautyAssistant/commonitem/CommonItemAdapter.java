/*
 * Feeds a ListView with a mixed list of item entities and builds a different row view for each
 * entity class. A CommonItemReference maps each entity to a view-type number and creates its view.
 * The caller can pass that reference in; otherwise one is built from four default class-to-creator
 * pairs. The adapter hands the reference the host activity and the simple class name of the
 * calling activity or fragment. Row views are created once, kept in the row's tag, and refilled
 * from the entity on every bind.
 */
package com.obrabex.apps.beautyAssistant.commonitem;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obrabex.apps.beautyAssistant.commonitem.entity.AdvertItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.entity.BannerItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.entity.BaseItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.entity.PhotoItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.entity.TextItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.view.BaseItemView;
import com.obrabex.apps.beautyAssistant.commonitem.view.creater.AdvertItemViewCreater;
import com.obrabex.apps.beautyAssistant.commonitem.view.creater.BannerItemViewCreater;
import com.obrabex.apps.beautyAssistant.commonitem.view.creater.PhotoItemViewCreater;
import com.obrabex.apps.beautyAssistant.commonitem.view.creater.TextItemViewCreater;

import java.util.List;

/**
 * 公共列表Adapter，按Item类型加载不同的Item View
 */
public class CommonItemAdapter extends BaseAdapter {
    private Activity activity;
    private List<BaseItemEntity> list;
    //如果为null，初始化为默认的引用
    //用于ListView加载Item View的引用
    private CommonItemReference commonItemReference = null;
    /**
     * Simple class name of the activity or fragment that built the adapter, passed to every view
     * creator.
     */
    private String from;

    public CommonItemAdapter(Activity activity, List<BaseItemEntity> list, CommonItemReference commonItemReference) {
        this.activity = activity;
        this.list = list;
        this.from = activity.getClass().getSimpleName();
        this.commonItemReference = commonItemReference;
        initDefaultItemReferenceIfNeed();
    }

    public CommonItemAdapter(Fragment fragment, List<BaseItemEntity> list, CommonItemReference commonItemReference) {
        // Read once here and kept for all later view creation; if the fragment is not attached
        // yet, getActivity() returns null and creators receive that null.
        this.activity = fragment.getActivity();
        this.list = list;
        this.from = fragment.getClass().getSimpleName();
        this.commonItemReference = commonItemReference;
        initDefaultItemReferenceIfNeed();
    }

    public CommonItemAdapter(Fragment fragment, List<BaseItemEntity> list) {
        this(fragment, list, null);
    }

    public CommonItemAdapter(Activity activity, List<BaseItemEntity> list) {
        this(activity, list, null);
    }

    /**
     * commonItemReference初始化为默认的引用
     */
    private void initDefaultItemReferenceIfNeed(){
        // Runs at the end of both full constructors, so the reference is never null in the methods
        // below. None of the four default classes is a supertype of another, so they keep their
        // insertion order: text 0, photo 1, advert 2, banner 3.
        if(this.commonItemReference == null){
            this.commonItemReference = new CommonItemReference.Builder()
                    .add(TextItemEntity.class, new TextItemViewCreater())
                    .add(PhotoItemEntity.class, new PhotoItemViewCreater())
                    .add(AdvertItemEntity.class, new AdvertItemViewCreater())
                    .add(BannerItemEntity.class, new BannerItemViewCreater())
                    .create();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BaseItemEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever items are inserted, removed or
        // reordered.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView sizes its recycling pools from this count; getViewType returns an index into
        // the same list whose size is returned here.
        return this.commonItemReference.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return this.commonItemReference.getViewType(this.getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseItemEntity itemEntity = getItem(position);
        BaseItemView itemView = null;
        // A null convertView means no recycled row is available. Otherwise ListView passes a row
        // built for the same view type, so the tag cast below meets the matching item view.
        if(convertView == null){
            itemView = this.commonItemReference.createView(activity, this.from, parent, itemEntity);
            convertView = itemView.getView();
            // The tag is the only link from a recycled row back to its item view object.
            convertView.setTag(itemView);
        }else{
            itemView = (BaseItemView)convertView.getTag();
        }
        // Called on both paths, so a reused row always shows the current entity, not the one it
        // was first built for.
        itemView.setupView(itemEntity);
        return convertView;
    }
}
