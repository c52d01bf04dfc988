/*
 * Draws a rounded switch whose track colour blends from the off colour to the on colour while its
 * thumb slides left to right, both driven by mProgress from 0 to 1. onSwitchOpen animates
 * mProgress towards 1 over SWITCH_DURATION and asks for a redraw on every frame, and onDraw reads
 * it. Detaching the view cancels any running animation.
 */
package com.hihonor.android.remotecontrol.ui.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hihonor.android.remotecontrol.sdk.R;

/**
 * The picture at the top of the tips page: a switch that slides from off to on.
 */
public class TopAnimatorView extends View {
    private static final long SWITCH_DURATION = 600L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final ArgbEvaluator mArgb = new ArgbEvaluator();

    /**
     * 0 draws the switch off, 1 on.
     */
    private float mProgress;

    private ValueAnimator mAnimator;

    public TopAnimatorView(Context context) {
        super(context);
    }

    public TopAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Slides the switch on, from wherever it stands.
     */
    public void onSwitchOpen() {
        // Cancelling first keeps an older animator from writing mProgress alongside the new one.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starting from the current mProgress lets a call made mid-slide continue from where the
        // thumb stands. At 0.5 the animation runs from 0.5 to 1, still over the full 600 ms.
        mAnimator = ValueAnimator.ofFloat(mProgress, 1f).setDuration(SWITCH_DURATION);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track keeps a 2:1 shape and is centred in the view. A 200 by 60 view gives height
        // 60, width 120, left 40, top 0 and radius 30.
        float height = Math.min(getHeight(), getWidth() / 2f);
        float width = height * 2;
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        float radius = height / 2;
        mPaint.setColor((int) mArgb.evaluate(mProgress, getContext().getColor(R.color.pf_switch_track_off),
            getContext().getColor(R.color.pf_switch_track_on)));
        canvas.drawRoundRect(left, top, left + width, top + height, radius, radius, mPaint);
        mPaint.setColor(getContext().getColor(R.color.pf_switch_thumb));
        // The thumb centre travels width minus height. With the numbers above it goes from x 70 at
        // progress 0 to x 130 at progress 1.
        float thumbX = left + radius + mProgress * (width - height);
        // A thumb of 0.8 times the track radius leaves a ring of track colour around it.
        canvas.drawCircle(thumbX, top + radius, radius * 0.8f, mPaint);
    }
}
