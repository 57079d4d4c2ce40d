/*
 * Slows a fling down step by step and reports each step's offset to a listener.
 */
package com.obrabex.apps.beautyAssistant.common.imgZoom;

public class FlingAnimation implements Animation {

    private float threshold = 10f;
    private float velocityX;
    private float velocityY;
    private float factor = 0.95f;
    private FlingAnimationListener listener;

    @Override
    public boolean update(GestureImageView view, long elapsed) {
        // Offset is velocity times elapsed seconds: 1000 px/s over 16 ms moves 16 px, then
        // velocity decays to 950.
        float seconds = elapsed / 1000f;
        float x = velocityX * seconds;
        float y = velocityY * seconds;

        velocityX *= factor;
        velocityY *= factor;

        // Ends once either axis drops to the 10 threshold or below, so velocityY 0 stops after one
        // step.
        boolean doNext = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;

        if (listener != null) {
            listener.onMove(x, y);

            if (!doNext) {
                // onComplete reaches the listener only on the final step.
                listener.onComplete();
            }
        }

        return doNext;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
