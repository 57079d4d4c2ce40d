package com.obrabex.apps.beautyAssistant.common.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Pull-down-to-refresh frame: a hidden header (scroll_header) above the refreshable view. Pulling
 * the view down from its top shows the header; released past the header's height it starts a top
 * action and calls OnRefreshListener.onTopAction. The success and failure calls end it.
 */
public abstract class ScrollBase<T extends View> extends LinearLayout {

    private static final int STATE_PULL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_REFRESHING = 2;

    protected T refreshableView;
    protected OnRefreshListener onRefreshListener;

    private View headerView;
    private ImageView headerIcon;
    private TextView headerStateTxt;
    private TextView headerTimeTxt;
    private int headerHeight;
    private int headerPaddingTop;
    private int headState = STATE_PULL;
    private boolean headDisabled;
    private boolean showDisableLabel;
    private float startY;
    private int touchSlop;

    public ScrollBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerView = LayoutInflater.from(context).inflate(R.layout.scroll_header, this, false);
        headerIcon = (ImageView) headerView.findViewById(R.id.IV_loadMoreIcon);
        headerStateTxt = (TextView) headerView.findViewById(R.id.TV_loadMoreState);
        headerTimeTxt = (TextView) headerView.findViewById(R.id.TV_loadMoreTime);
        setHeadState(STATE_PULL);
        headerView.measure(0, 0);
        headerHeight = headerView.getMeasuredHeight();
        headerPaddingTop = headerView.getPaddingTop();
        setHeaderOffset(0);
        addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        refreshableView = createRefreshableView(context, attrs);
        // The attributes give the list its look; id and visibility stay with this frame.
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(View.VISIBLE);
        addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view shows its very top, so a pull down belongs to the header.
     */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Touches are watched on the refreshable view, which is the view that receives them.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        refreshableView.setOnTouchListener(l);
    }

    protected boolean isTopActionRunning() {
        return headState == STATE_REFRESHING;
    }

    /**
     * Marks a top action as running. The header stays where it is; setRefreshShow also shows it.
     */
    public void onTopAction() {
        setHeadState(STATE_REFRESHING);
    }

    public void setRefreshShow() {
        onTopAction();
        setHeaderOffset(headerHeight);
    }

    public void onTopActionSuccess(int count) {
        headerTimeTxt.setText(getContext().getString(R.string.scroll_top_pull_time)
                + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
        endTopAction();
    }

    public void onTopActionFailed() {
        endTopAction();
    }

    private void endTopAction() {
        setHeadState(STATE_PULL);
        setHeaderOffset(0);
    }

    /**
     * Turns pull-down refresh off. With showDisableLabel the header can still be pulled out and
     * says so, but releasing it starts nothing; without it the header no longer shows.
     */
    public void disableHead(boolean showDisableLabel) {
        this.headDisabled = true;
        this.showDisableLabel = showDisableLabel;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (headState == STATE_REFRESHING || (headDisabled && !showDisableLabel)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isReadyForPull()) {
                    // The pull is measured from where the view reached its top.
                    startY = ev.getY();
                    return false;
                }
                return ev.getY() - startY > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's way, so the header follows with some resistance.
                int offset = Math.max(0, (int) (ev.getY() - startY) / 2);
                setHeaderOffset(offset);
                setHeadState(offset >= headerHeight ? STATE_RELEASE : STATE_PULL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (headState == STATE_RELEASE && !headDisabled) {
                    setRefreshShow();
                    if (onRefreshListener != null) {
                        onRefreshListener.onTopAction();
                    }
                } else {
                    endTopAction();
                }
                break;
        }
        return true;
    }

    /**
     * offset is how much of the header shows, from 0 (hidden) up.
     */
    private void setHeaderOffset(int offset) {
        headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop + offset - headerHeight,
                headerView.getPaddingRight(), headerView.getPaddingBottom());
    }

    private void setHeadState(int state) {
        headState = state;
        if (headDisabled) {
            headerIcon.setVisibility(View.GONE);
            headerStateTxt.setText(R.string.scroll_top_disable_label);
            return;
        }
        headerIcon.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
        headerIcon.setImageResource(state == STATE_RELEASE ? R.drawable.loading_icon_pull_up : R.drawable.loading_icon_pull_down);
        headerStateTxt.setText(state == STATE_RELEASE ? R.string.scroll_top_release_label
                : state == STATE_REFRESHING ? R.string.scroll_top_refreshing_label : R.string.scroll_top_pull_label);
    }

    public interface OnRefreshListener {
        void onTopAction();

        void onBottomAction();
    }
}
