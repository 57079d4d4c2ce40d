package com.obrabex.apps.beautyAssistant.common.imgZoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view with pinch zoom, pan and fling. The picture starts fitted and centred; it can be
 * zoomed from that size up to MAX_SCALE times about the fingers, and a zoomed picture is moved
 * but always keeps the view covered. A touch listener set from outside that returns false only
 * watches: the view still handles every event.
 */
public class GestureImageView extends ImageView {

    private static final float MAX_SCALE = 5f;

    private final Matrix matrix = new Matrix();
    // Drawable size times fitScale fits the view; scale is the user's zoom on top of it.
    private float fitScale = 1f;
    private float scale = 1f;
    // The picture's centre, in view coordinates.
    private float centerX;
    private float centerY;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private Animation animation;
    private long lastFrameTime;

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // The point of the picture under the fingers' focus stays there.
                float ratio = newScale / scale;
                centerX = detector.getFocusX() + (centerX - detector.getFocusX()) * ratio;
                centerY = detector.getFocusY() + (centerY - detector.getFocusY()) * ratio;
                scale = newScale;
                update();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                animation = null;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                moveBy(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                FlingAnimation fling = new FlingAnimation();
                fling.setVelocityX(velocityX);
                fling.setVelocityY(velocityY);
                fling.setListener(new FlingAnimationListener() {
                    @Override
                    public void onMove(float x, float y) {
                        moveBy(x, y);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                animationStart(fling);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            // A pinch belongs to this view, not to a pager around it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * A pager around this view takes a horizontal drag only when the picture has no more to show
     * on that side.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        Drawable d = getDrawable();
        if (d == null) {
            return false;
        }
        float half = d.getIntrinsicWidth() * fitScale * scale / 2;
        return direction < 0 ? centerX - half < -0.5f : centerX + half > getWidth() + 0.5f;
    }

    private void reset() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        animation = null;
        fitScale = Math.min(getWidth() * 1f / d.getIntrinsicWidth(), getHeight() * 1f / d.getIntrinsicHeight());
        scale = 1f;
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        update();
    }

    private void moveBy(float dx, float dy) {
        centerX += dx;
        centerY += dy;
        update();
    }

    private void update() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        float width = d.getIntrinsicWidth() * fitScale * scale;
        float height = d.getIntrinsicHeight() * fitScale * scale;
        centerX = limit(centerX, width, getWidth());
        centerY = limit(centerY, height, getHeight());
        matrix.setScale(fitScale * scale, fitScale * scale);
        matrix.postTranslate(centerX - width / 2, centerY - height / 2);
        setImageMatrix(matrix);
    }

    /**
     * A picture side shorter than the view stays centred; a longer one keeps the view covered.
     */
    private static float limit(float center, float size, int viewSize) {
        if (size <= viewSize) {
            return viewSize / 2f;
        }
        return Math.max(viewSize - size / 2, Math.min(size / 2, center));
    }

    private void animationStart(Animation animation) {
        this.animation = animation;
        lastFrameTime = SystemClock.uptimeMillis();
        removeCallbacks(animator);
        postOnAnimation(animator);
    }

    /**
     * Runs the current animation one frame at a time until it returns false or is replaced.
     */
    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            if (animation == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            if (animation.update(GestureImageView.this, now - lastFrameTime)) {
                lastFrameTime = now;
                postOnAnimation(this);
            } else {
                animation = null;
            }
        }
    };
}
