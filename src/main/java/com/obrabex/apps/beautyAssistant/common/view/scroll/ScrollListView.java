/*
 * Adds the footer to the list and takes the list's scroll listener: each scroll event goes first
 * to an outside listener, if one is set, then may start a bottom action once the last row shows.
 * bottomState is the only gate for loads at the end; callers report outcomes through the success
 * and failure methods, which move it on. A top action's success also resets it, and a running top
 * action blocks a bottom load.
 */
package com.obrabex.apps.beautyAssistant.common.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.R;

/**
 * Pull-to-refresh ListView. Pulling down starts a top action (see ScrollBase); scrolling to the
 * end starts a bottom action and calls OnRefreshListener.onBottomAction, with the footer
 * (scroll_footer) showing the loading state. A success with count 0 means there is no more data,
 * and the end no longer loads until a top action brings some; after a failure a tap on the
 * footer tries again.
 */
public class ScrollListView extends ScrollBase<ListView> {

    private static final int BOTTOM_NORMAL = 0;
    private static final int BOTTOM_LOADING = 1;
    private static final int BOTTOM_NO_MORE = 2;
    private static final int BOTTOM_FAILED = 3;

    private View footerView;
    private View footerIcon;
    private TextView footerTxt;
    /**
     * Only BOTTOM_NORMAL lets reaching the end start a load; LOADING and NO_MORE block it, and
     * FAILED waits for a tap on the footer.
     */
    private int bottomState = BOTTOM_NORMAL;
    private AbsListView.OnScrollListener onScrollListener;

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated against the list for its layout params but not attached; addFooterView adds it.
        footerView = LayoutInflater.from(context).inflate(R.layout.scroll_footer, refreshableView, false);
        footerIcon = footerView.findViewById(R.id.scroll_foot_icon);
        footerTxt = (TextView) footerView.findViewById(R.id.scroll_foot_text);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomState == BOTTOM_FAILED) {
                    startBottomAction();
                }
            }
        });
        // Not selectable, so the list treats it as no ordinary item, while its own click listener
        // still gets taps.
        refreshableView.addFooterView(footerView, null, false);
        setBottomState(BOTTOM_NORMAL);

        // The list's own listener slot is used here, so an outside listener must go through this
        // class's setOnScrollListener to get events.
        refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                ListView listView = refreshableView;
                // Footer rows count in totalItemCount, so a list with only the footer never loads:
                // 0 data rows and 1 footer give 1 > 0 + 1, false.
                boolean hasData = totalItemCount > listView.getHeaderViewsCount() + listView.getFooterViewsCount();
                // Example: first 5, 6 visible, 11 in all means the footer shows, 5 + 6 >= 11, so a
                // load starts; the state turns LOADING, so later scroll events don't start
                // another.
                if (hasData && firstVisibleItem + visibleItemCount >= totalItemCount
                        && bottomState == BOTTOM_NORMAL && !isTopActionRunning()) {
                    startBottomAction();
                }
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected boolean isReadyForPull() {
        ListView listView = refreshableView;
        // Ready only when row 0 is first and its top is not above the padding, that is, fully
        // scrolled up; an empty list is always ready.
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    private void startBottomAction() {
        onBottomAction();
        if (onRefreshListener != null) {
            onRefreshListener.onBottomAction();
        }
    }

    /**
     * Marks a bottom action as running: the footer shows loading and the end loads nothing more.
     */
    public void onBottomAction() {
        setBottomState(BOTTOM_LOADING);
    }

    public void onBottomActionSuccess(int count) {
        setBottomState(count > 0 ? BOTTOM_NORMAL : BOTTOM_NO_MORE);
    }

    public void onBottomActionFailed() {
        setBottomState(BOTTOM_FAILED);
    }

    @Override
    public void onTopActionSuccess(int count) {
        super.onTopActionSuccess(count);
        // A refresh with no rows also marks the end as done; one with rows lets the end load
        // again.
        setBottomState(count > 0 ? BOTTOM_NORMAL : BOTTOM_NO_MORE);
    }

    private void setBottomState(int state) {
        bottomState = state;
        // The icon shows only while more can load or a load runs.
        footerIcon.setVisibility(state == BOTTOM_NORMAL || state == BOTTOM_LOADING ? View.VISIBLE : View.GONE);
        footerTxt.setText(state == BOTTOM_NO_MORE ? R.string.scroll_foot_loading_complete
                : state == BOTTOM_FAILED ? R.string.scroll_foot_loading_failed : R.string.scroll_foot_loading);
    }
}
