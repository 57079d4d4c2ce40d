/*
 * Auto-scrolling advert carousel: a gallery of adverts with a dot indicator laid over its bottom
 * edge, advanced by a background timer. The caller sets size, interval, dots, adapter and
 * callback, then calls start, which builds both child views once and, for more than one advert,
 * starts the timer. Each tick posts a message whose handler scrolls the gallery; the selection
 * listener maps the gallery position back to an advert index for the dots and the callback.
 * Scroll, window-focus and detach events pause, resume or end the timer depending on visibility.
 */
package com.obrabex.apps.beautyAssistant.common.scrolladvert;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.obrabex.libs.common.util.DeviceInfo;
import com.obrabex.libs.common.util.SwitchLogger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AdvertView extends FrameLayout {

    public static final int CONVERT_ADVERT = 4097;
    private static final String TAG = AdvertView.class.getSimpleName();
    private int screenHeight;
    private int screenWidth;

    public AdvertView(Context context) {
        super(context);
        init();
    }

    private AdvertGallery advertGallery;
    private AdvertProgress advertProgress;

    /**
     * Seconds between automatic scrolls; 0 or less means start never creates a timer.
     */
    private int interval = 0;
    private int advertWidth = 0;
    private int advertHeight = 0;
    private int progressPointDefault = 0;
    private int progressPointSelected = 0;
    private AdvertGalleryAdapter advertGalleryAdapter;

    /**
     * Advert count taken from the adapter in setGalleryAdapter; gallery positions are reduced
     * modulo this value.
     */
    private int advertNum = 0;
    /**
     * -1 means unset, so the progress row keeps its own bottom-centre gravity.
     */
    private int gravity = -1;

    private AdvertSelectedCallback callback = null;

    private RefreshTimer refreshTimer = new RefreshTimer();

    /**
     * Wraps one Timer that can be paused and resumed: stop cancels only the current task and keeps
     * the Timer, so run can schedule a fresh task later, while end cancels the Timer itself, after
     * which run does nothing until init creates a new one.
     */
    private static class RefreshTimer {

        private Timer refreshTimer;
        private TimerTask timerTask;
        private Runnable timerRunnable;
        private boolean isTimerRunning;

        public void init(Runnable timerRunnable, int refreshInterval) {
            this.timerRunnable = timerRunnable;

            if (refreshInterval > 0 && refreshTimer == null) {
                refreshTimer = new Timer();
                run(refreshInterval);
            }
        }

        public void run(int refreshIntervalTime) {
            if (refreshTimer != null) {
                if (!isTimerRunning) {
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            timerRunnable.run();
                        }
                    };

                    isTimerRunning = true;
                    // Both the first delay and the period are the interval in milliseconds, e.g. 5
                    // seconds gives a first tick after 5000 ms and then one every 5000 ms.
                    refreshTimer.schedule(timerTask, refreshIntervalTime * 1000, refreshIntervalTime * 1000);
                }
            }
        }

        public void stop() {
            if (timerTask != null) {
                isTimerRunning = false;
                timerTask.cancel();
            }
        }

        public void end() {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
                isTimerRunning = false;
            }
        }
    }

    /**
     * Ticks arrive on the Timer's own thread; routing them through this Handler runs the scroll on
     * the thread that constructed the view, since a no-argument Handler binds to that thread's
     * Looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONVERT_ADVERT:
                    advertGallery.scroll();
                    break;
            }
        }
    };


    /**
     * After every measure the layout params are forced to full width and content height,
     * overriding what the parent supplied.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.setLayoutParams(layoutParams);
    }

    private void init() {
        this.interval = AdvertConfig.INTERVAL;
        this.advertWidth = AdvertConfig.WIDTH;
        this.advertHeight = AdvertConfig.HEIGHT;
        this.progressPointDefault = AdvertConfig.PROGRESS_POINT_DEFAULT;
        this.progressPointSelected = AdvertConfig.PROGRESS_POINT_SELECTED;

        this.advertGalleryAdapter = new AdvertGalleryAdapter(getContext(), new ArrayList<>());
        this.advertNum = 0;
        this.callback = null;

        //获取窗口显示的范围
        DisplayMetrics displayMetrics = getContext().getApplicationContext().getResources().getDisplayMetrics();
        this.screenHeight = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setAdvertSize(int advertWidth, int advertHeight) {
        this.advertWidth = advertWidth;
        this.advertHeight = advertHeight;
    }

    public void setProgressPoint(int progressPointDefault, int progressPointSelected) {
        this.progressPointDefault = progressPointDefault;
        this.progressPointSelected = progressPointSelected;
    }

    /**
     * 这个可以导致重新排布广告。
     * 因为在没有start之前，只有先传到这个方法中，之后才能调用setViews方法重新排布
     */
    public void setGalleryAdapter(AdvertGalleryAdapter advertGalleryAdapter) {
        // A null adapter is replaced by an empty one, so advertNum becomes 0 and setViews hides
        // the carousel.
        this.advertGalleryAdapter = advertGalleryAdapter;
        if (null == this.advertGalleryAdapter) {
            this.advertGalleryAdapter = new AdvertGalleryAdapter(getContext(), new ArrayList<>());
        }
        this.advertNum = this.advertGalleryAdapter.getSize();
    }

    /**
     * 设置回调函数
     */
    public void setCallback(AdvertSelectedCallback callback) {
        this.callback = callback;
    }

    /**
     * 启动轮播
     */
    public void start() {
        // Child views are built only on the first call; a later call reapplies the current adapter
        // and selection, and recreates a timer that detaching had ended.
        initViews();

        if (advertNum > 1) {
            setupRefreshTimer();
        }
    }

    private void initViews() {
        initGallery();
        initProgress();
        setViews();
    }

    private void initGallery() {
        if (advertGallery == null) {
            int width = DeviceInfo.getScreenWidth(getContext());
            // Height keeps the advertWidth:advertHeight ratio at full screen width, e.g. 1080 px
            // wide with 640x335 gives 1080*335/640 = 565.3, truncated to 565.
            int height = (int) ((advertHeight * width * 1.0f) / advertWidth);
            advertGallery = new AdvertGallery(this.getContext(), width, height);
            advertGallery.setFadingEdgeLength(0);
            advertGallery.setSpacing(0);
            advertGallery.setSoundEffectsEnabled(false);
            advertGallery.setHapticFeedbackEnabled(false);
            advertGallery.setOnItemSelectedListener(new OnAdvertItemSelectedListener());
            //添加到FrameLayout中，添加的是第一个控件
            this.addView(advertGallery, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        }
    }

    private void initProgress() {
        if (advertProgress == null) {
            advertProgress = new AdvertProgress(this.getContext(), progressPointDefault, progressPointSelected);
            // The row is created once, so a gravity set after the first start is never applied.
            if (gravity != -1) {
                advertProgress.setGravity(gravity);
            }

            // Added after the gallery so the FrameLayout draws the dots on top of it, pinned to
            // the bottom.
            this.addView(advertProgress, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    private void setViews() {
        if (advertNum <= 0) {
            advertGallery.setVisibility(View.GONE);
            advertProgress.setVisibility(View.GONE);
        } else {
            advertGallery.setAdapter(advertGalleryAdapter);
            if (advertNum > 1) {
                // Starting near the middle of the int range, rounded down to a multiple of
                // advertNum, selects advert 0 with room to scroll far both ways; e.g. with 4
                // adverts 1073741823 % 4 = 3, giving 1073741820.
                int position = Integer.MAX_VALUE / 2;
                position -= position % advertNum;
                advertGallery.setSelection(position);

                // A single advert gets no dots, because setLength is only reached for two or more.
                advertProgress.setLength(advertNum);
            }
        }
    }

    public void setProgressGravity(int gravity) {
        this.gravity = gravity;
    }

    void setupRefreshTimer() {
        refreshTimer.init(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(CONVERT_ADVERT);
            }
        }, interval);
    }

    private void timerRuns() {
        SwitchLogger.d(TAG, "timerRuns() called with: ");
        // Has no effect before setupRefreshTimer, after timerEnds, or while a task is already
        // scheduled.
        refreshTimer.run(interval);
    }

    private void timerStops() {
        SwitchLogger.d(TAG, "timerStops() called with: ");
        refreshTimer.stop();
    }


    private void timerEnds() {
        SwitchLogger.d(TAG, "timerEnds() called with: ");
        refreshTimer.end();
    }

    private boolean isInScreen() {
        getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];


        //这里的10是防护值。
        int right = x + getWidth() - 10;
        // The view counts as on screen when its rectangle, trimmed by 10 px at the right and
        // bottom, still overlaps the screen and isShown holds; e.g. y = -300 with height 305 gives
        // bottom = -5, so it counts as off screen.
        int bottom = y + getHeight() - 10;
        return bottom >= 0 && y <= screenHeight && right >= 0 && x <= screenWidth && isShown();
    }


    /**
     * Listener for capturing scroll events
     */
    private final ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {

                @Override
                public void onScrollChanged() {
                    // Any scroll in the view tree re-checks visibility, pausing the carousel while
                    // it is scrolled out of sight and resuming it on return.
                    if (isInScreen()) {
                        timerRuns();
                    } else {
                        timerStops();
                    }
                }
            };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ending rather than pausing discards the Timer, so after reattaching the carousel stays
        // still until start is called again.
        timerEnds();
        getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Log.d(TAG, "onWindowFocusChanged() called with: hasWindowFocus = [" + hasWindowFocus + "]");
        // Losing window focus pauses scrolling; regaining it resumes only while the view and its
        // ancestors are visible.
        if (hasWindowFocus && isShown()) {
            timerRuns();
        } else {
            timerStops();
        }

    }

    private class OnAdvertItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            if (advertNum == 0) {
                return;
            }

            // The gallery position is reduced to an advert index, e.g. position 1073741821 with 4
            // adverts is index 1; the dots and the callback both receive this index, not the raw
            // position, and the check above prevents a modulo by zero.
            advertProgress.setPosition(position % advertNum);

            if (callback != null) {
                callback.onItemSelected(parent, view, position % advertNum, id);
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    public interface AdvertSelectedCallback {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    private final int[] location = new int[2];

}
