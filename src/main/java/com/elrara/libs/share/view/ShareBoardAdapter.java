/*
 * Adapter that turns a list of SharePlatform values into grid tiles, each a TextView with the
 * platform name below its icon. Each tile holds a click listener bound to its own platform and
 * reports taps through OnClickShareListener; ShareBoard registers itself as that listener. Size
 * and items come straight from the list given to the constructor.
 */
package com.elrara.libs.share.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrara.libs.R;
import com.elrara.libs.share.platform.SharePlatform;

import java.util.List;

/**
 * 分享朋友圈,微信好友,qq,新浪
 */
public class ShareBoardAdapter extends BaseAdapter {
    private Activity _activity;
    private List<SharePlatform> _sharePlatformList;
    private OnClickShareListener _onClickShareListener;

    public ShareBoardAdapter(Activity activity,List<SharePlatform> sharePlatformList) {
        this._activity = activity;
        this._sharePlatformList=sharePlatformList;
    }

    /**
     * Callback for a chosen platform; ShareBoardAdapter and ShareBoard both use it, so one
     * interface links the tile tap to the board.
     */
    public interface OnClickShareListener{
        void onClickShare(SharePlatform sharePlatform);
    }

    public void setOnClickShareListener(OnClickShareListener onClickShareListener){
        this._onClickShareListener=onClickShareListener;
    }

    @Override
    public int getCount() {
        return _sharePlatformList.size();
    }

    @Override
    public SharePlatform getItem(int position) {
        return _sharePlatformList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it moves with the item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; every call builds a fresh tile.
        return getShareBoardItemView(getItem(position));
    }
    
    private TextView getShareBoardItemView(final SharePlatform sharePlatform){
    	TextView itemView = new TextView(_activity);
    	itemView.setTextColor(_activity.getResources().getColor(R.color.popwindow_share_txt));
    	itemView.setGravity(Gravity.CENTER_HORIZONTAL);
    	itemView.setText(sharePlatform.getPlatformName());
    	// The icon goes above the text; a resource id of 0, as GENERIC returns, leaves the tile
    	// with text only.
    	itemView.setCompoundDrawablesWithIntrinsicBounds(0, sharePlatform.getPlatformResId(), 0, 0);
    	itemView.setCompoundDrawablePadding(dp2px(_activity, 11));
    	// Each listener captures its own platform, so a tap reports the tile's platform and not
    	// the grid position.
    	itemView.setOnClickListener(new OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		// With no listener set, taps do nothing.
	    		if(ShareBoardAdapter.this._onClickShareListener!=null){
	    			ShareBoardAdapter.this._onClickShareListener.onClickShare(sharePlatform);
	    		}
	    	}
    	});
    	return itemView;
    }

    /**
     * Rounds to the nearest pixel: 11 dp at density 2.0 gives 22.5, cast to 22; at density 1.5 it
     * gives 17.0, so 17.
     */
    private int dp2px(Context context,float dpVal) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dpVal * scale + 0.5f);
	}

}
