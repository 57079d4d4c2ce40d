// Stand-in for the DynamicGrid library (org.askerov.dynamicgrid): a GridView whose items can be
// dragged to a new place. In edit mode, touching a cell that the adapter lets move picks it up
// (onDragStarted); the cell follows the finger, and each time it passes over another movable cell
// the adapter moves it there (reorderItems, onDragPositionsChanged); lifting the finger drops it
// (onActionDrop). Cells wobble in edit mode unless that is turned off.
package org.askerov.dynamicgrid;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.HashMap;
import java.util.Map;

public class DynamicGridView extends GridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnDropListener {
        void onActionDrop();
    }

    private OnDragListener mDragListener;
    private OnDropListener mDropListener;
    private boolean mEditMode;
    private boolean mWobbleInEditMode = true;
    private final Map<View, ObjectAnimator> mWobbles = new HashMap<>();
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /** Position of the dragged item, the finger, and where the finger holds the item's cell. */
    private int mMobilePosition = INVALID_POSITION;
    private float mTouchX;
    private float mTouchY;
    private float mGrabX;
    private float mGrabY;

    public DynamicGridView(Context context) {
        this(context, null);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        setNumColumns(((BaseDynamicGridAdapter) adapter).getColumnCount());
    }

    public void setOnDragListener(OnDragListener listener) {
        mDragListener = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        mDropListener = listener;
    }

    public void setWobbleInEditMode(boolean wobbleInEditMode) {
        mWobbleInEditMode = wobbleInEditMode;
        updateWobble();
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /**
     * Enters edit mode; a valid position also picks that item up, as a touch on it would.
     */
    public void startEditMode(int position) {
        mEditMode = true;
        updateWobble();
        startDrag(position);
    }

    public void stopEditMode() {
        drop();
        mEditMode = false;
        updateWobble();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                if (mEditMode) {
                    startDrag(pointToPosition((int) mDownX, (int) mDownY));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Past the touch slop the drag takes the gesture from the cell's own views.
                if (mMobilePosition != INVALID_POSITION
                        && Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drop();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMobilePosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragTo(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drop();
                break;
        }
        return true;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        placeMobileCell();
        updateWobble();
    }

    private BaseDynamicGridAdapter adapter() {
        return (BaseDynamicGridAdapter) getAdapter();
    }

    private void startDrag(int position) {
        View cell = getChildAt(position - getFirstVisiblePosition());
        if (position == INVALID_POSITION || cell == null || !adapter().canReorder(position)) {
            return;
        }
        mMobilePosition = position;
        mGrabX = mDownX - cell.getLeft();
        mGrabY = mDownY - cell.getTop();
        mTouchX = mDownX;
        mTouchY = mDownY;
        placeMobileCell();
        if (mDragListener != null) {
            mDragListener.onDragStarted(position);
        }
    }

    private void dragTo(float x, float y) {
        mTouchX = x;
        mTouchY = y;
        int target = cellAt(x, y);
        if (target != INVALID_POSITION && target != mMobilePosition && adapter().canReorder(target)) {
            int original = mMobilePosition;
            mMobilePosition = target;
            adapter().reorderItems(original, target);
            if (mDragListener != null) {
                mDragListener.onDragPositionsChanged(original, target);
            }
        }
        placeMobileCell();
    }

    /**
     * The item whose cell is laid out under the point; unlike pointToPosition it ignores the raised
     * dragged cell, which follows the finger and would hide the cell beneath.
     */
    private int cellAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return getFirstVisiblePosition() + i;
            }
        }
        return INVALID_POSITION;
    }

    private void drop() {
        if (mMobilePosition == INVALID_POSITION) {
            return;
        }
        mMobilePosition = INVALID_POSITION;
        placeMobileCell();
        if (mDropListener != null) {
            mDropListener.onActionDrop();
        }
    }

    /**
     * The dragged item's cell is drawn raised under the finger; every other cell stays in place.
     */
    private void placeMobileCell() {
        float raise = 8 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean mobile = getFirstVisiblePosition() + i == mMobilePosition;
            child.setTranslationX(mobile ? mTouchX - mGrabX - child.getLeft() : 0);
            child.setTranslationY(mobile ? mTouchY - mGrabY - child.getTop() : 0);
            child.setTranslationZ(mobile ? raise : 0);
        }
    }

    private void updateWobble() {
        boolean wobble = mEditMode && mWobbleInEditMode;
        if (!wobble) {
            for (Map.Entry<View, ObjectAnimator> entry : mWobbles.entrySet()) {
                entry.getValue().cancel();
                entry.getKey().setRotation(0);
            }
            mWobbles.clear();
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!mWobbles.containsKey(child)) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.ROTATION, -2f, 2f);
                animator.setDuration(150);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.start();
                mWobbles.put(child, animator);
            }
        }
    }
}
