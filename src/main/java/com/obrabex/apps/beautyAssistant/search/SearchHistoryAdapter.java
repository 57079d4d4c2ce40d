/*
 * Adapter for the search history rows, each showing a term and a delete icon. It reads directly
 * from the list passed in, which SearchActivity also edits, so the owner must call
 * notifyDataSetChanged after any change. Delete taps are forwarded, by row position, to the
 * registered OnHistoryDelListener.
 */
package com.obrabex.apps.beautyAssistant.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.R;

import java.util.List;

/**
 * 历史记录适配器
 */
public class SearchHistoryAdapter extends BaseAdapter
{
    private Context _context;
    private List<String> _historyList;
    private OnHistoryDelListener _delListener;

    public SearchHistoryAdapter(Context context, List<String> historyList) {
        this._context = context;
        this._historyList = historyList;
    }

    public void setOnHistoryDelListener(OnHistoryDelListener l) {
        _delListener = l;
    }

    @Override
    public int getCount() {
        return _historyList.size();
    }

    @Override
    public String getItem(int position) {
        return _historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when earlier entries are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        String historyStr = getItem(position);

        // A new row is inflated only when no recycled view is given. The holder stored in the
        // view's tag avoids repeating findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(_context).inflate(R.layout.item_search_history, parent, false);
            viewHodler = new ViewHodler();
            viewHodler._historyTxt = (TextView) convertView.findViewById(R.id.item_search_history_txt);
            viewHodler._deleteImg = (ImageView) convertView.findViewById(R.id.search_history_txt_delete);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        renderView(position, viewHodler, historyStr);

        return convertView;
    }

    /**
     * The delete listener is set again on every bind, so a recycled row reports its current
     * position rather than the one it was first built for. Without a registered listener, the tap
     * does nothing.
     */
    private void renderView(final int position, final ViewHodler viewHodler, final String historyStr) {
        viewHodler._historyTxt.setText(historyStr);

        viewHodler._deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_delListener != null) {
                    _delListener.onHistoryDelete(position);
                }
            }
        });
    }

    class ViewHodler {
        private TextView _historyTxt;
        private ImageView _deleteImg;

    }

    /**
     * Receives the position of the row whose delete icon was tapped. Range checks are left to the
     * listener.
     */
    public interface OnHistoryDelListener {
        void onHistoryDelete(int position);
    }
}
