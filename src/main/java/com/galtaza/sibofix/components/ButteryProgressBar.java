/*
 * Draws three bars driven by one repeating ValueAnimator. The animator writes its value into
 * fraction and calls invalidate, and onDraw places each bar from fraction. The attach, detach and
 * visibility callbacks keep the animator running only while the view is attached and shown.
 */
package com.galtaza.sibofix.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A thin indeterminate progress bar: short segments glide across the view, speeding up towards
 * the right, for as long as it is shown.
 */
public class ButteryProgressBar extends View {

    private static final int BAR_COLOR = 0xff33b5e5;
    private static final int SEGMENT_COUNT = 3;
    private static final long SWEEP_DURATION = 1500;

    private Paint paint;
    private ValueAnimator animator;
    private float fraction;

    public ButteryProgressBar(Context context) {
        super(context);
        init();
    }

    public ButteryProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButteryProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(BAR_COLOR);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWEEP_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stores the 0..1 value for onDraw and requests a redraw on every frame.
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // Each bar is a sixth of the width. For width 600 a bar is 100 wide; with fraction 0.5,
        // bar 1 has t = 0.833, so x = 0.694 × 700 − 100 ≈ 386. At t = 0 a bar sits at −100, just
        // off the left edge, and as t nears 1 it slides off the right.
        float segmentWidth = width / 6f;
        for (int i = 0; i < SEGMENT_COUNT; i++) {
            // Segments are evenly spaced in time; squaring the position makes them accelerate
            float t = (fraction + (float) i / SEGMENT_COUNT) % 1f;
            float x = t * t * (width + segmentWidth) - segmentWidth;
            canvas.drawRect(x, 0, x + segmentWidth, height, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so the infinite animator stops invalidating a view that has
        // left the window.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // animator is created in init(), which runs after the super constructor; this check skips
        // any call that arrives before that.
        if (animator != null) {
            updateAnimation();
        }
    }

    private void updateAnimation() {
        // getWindowToken is null while detached, so the animator runs only when the view is
        // attached and isShown finds every ancestor visible.
        if (isShown() && getWindowToken() != null) {
            if (!animator.isStarted()) {
                animator.start();
            }
        } else {
            animator.cancel();
        }
    }
}
