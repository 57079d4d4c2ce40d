/*
 * Binds CollectionEntity rows to the item_my_collection layout for the collection list. It reads
 * straight from the list given at construction, so the owner changes that list and calls
 * notifyDataSetChanged for rows to update. getView reuses recycled rows through a ViewHolder
 * stored as the view tag. It draws active items with their read count and source, and other items
 * greyed with a deleted label.
 */
package com.obrabex.apps.beautyAssistant.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrara.libs.bitmaploader.BitmapLoader;
import com.elrara.libs.bitmaploader.DisplayImageCfg;
import com.obrabex.apps.beautyAssistant.R;

import java.util.List;

public class MyCollectionListAdapter extends BaseAdapter {

    /**
     * Same list object the activity mutates; the adapter never copies it.
     */
    private List<CollectionEntity> list;

    public MyCollectionListAdapter(List<CollectionEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the row id, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectionEntity entity = list.get(position);
        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_collection, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.avatarImageView = (ImageView)convertView.findViewById(R.id.my_collection_avatar_imageview);
            viewHolder.titleTxt = (TextView)convertView.findViewById(R.id.my_collection_title_txt);
            viewHolder.numTxt = (TextView)convertView.findViewById(R.id.my_collection_num_txt);
            viewHolder.fromTxt = (TextView)convertView.findViewById(R.id.my_collection_from_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        BitmapLoader.execute(entity.getIcon(), viewHolder.avatarImageView, DisplayImageCfg.TYPE_NO_DEFAULT_IMAGE);
        viewHolder.titleTxt.setText(entity.getTitle());
        // Both branches set text colour, count text and source visibility, because a recycled row
        // keeps whatever the previous item set; for example, fromTxt is made visible again after a
        // deleted item hid it.
        if (entity.getActive() == 1) {
            viewHolder.titleTxt.setTextColor(convertView.getResources().getColor(R.color.text1));
            viewHolder.numTxt.setText(convertNumToString(entity.getNum()));
            viewHolder.fromTxt.setVisibility(View.VISIBLE);
            viewHolder.fromTxt.setText(entity.getFrom());
        } else {
            viewHolder.titleTxt.setTextColor(convertView.getResources().getColor(R.color.text2));
            viewHolder.numTxt.setText("文章被删除");
            viewHolder.fromTxt.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 转换数字为字符串: 超过一百万时以k为单位，超过十亿时显示999999k
     */
    private String convertNumToString(long num) {
        // Worked values: 2000000000 gives "999999k", 1500000 gives "1500k" by integer division,
        // exactly 1000000 gives "1000000", and 999 gives "999".
        if (num > 1000000000) {
            return "999999k";
        }
        long kNum;
        if (num > 1000000) {
            kNum = num / 1000;
            return kNum + "k";
        }
        return String.valueOf(num);
    }

    private static class ViewHolder {
        ImageView avatarImageView;
        TextView titleTxt;
        TextView numTxt;
        TextView fromTxt;
    }
}
