package com.github.mikephil.charting.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;

/**
 * Holds two animation phases that run from 0 to 1. Both start at 1, so content shows in full when
 * no animation has run.
 */
public class ChartAnimator {

    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;

    /**
     * listener notified on every animation frame
     */
    private ValueAnimator.AnimatorUpdateListener mListener;

    public ChartAnimator() {
    }

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener lsnr) {
        this.mListener = lsnr;
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseX(float phase) {
        mPhaseX = phase;
    }

    public void setPhaseY(float phase) {
        mPhaseY = phase;
    }

    /**
     * Animates values along the X axis.
     *
     * @param duration animation duration in milliseconds
     */
    public void animateX(int duration) {

        // ObjectAnimator exists from API 11. Below that, the phase keeps its current value.
        if (Build.VERSION.SDK_INT < 11)
            return;

        // ObjectAnimator finds "phaseX" by reflection and calls setPhaseX(float) on this object
        // each frame. Renaming that setter breaks the animation.
        ObjectAnimator phaseXAnim = ObjectAnimator.ofFloat(this, "phaseX", 0f, 1f);
        phaseXAnim.setDuration(duration);
        phaseXAnim.addUpdateListener(mListener);
        phaseXAnim.start();
    }

    /**
     * Animates values along the Y axis.
     *
     * @param duration animation duration in milliseconds
     */
    public void animateY(int duration) {

        if (Build.VERSION.SDK_INT < 11)
            return;

        // Same as the X animation but drives setPhaseY(float).
        ObjectAnimator phaseYAnim = ObjectAnimator.ofFloat(this, "phaseY", 0f, 1f);
        phaseYAnim.setDuration(duration);
        phaseYAnim.addUpdateListener(mListener);
        phaseYAnim.start();
    }

    /**
     * Animates values along the Y axis with the given easing.
     *
     * @param durationMillisY animation duration in milliseconds
     * @param easing          easing option used for the interpolator
     */
    public void animateY(int durationMillisY, Easing.EasingOption easing) {

        if (Build.VERSION.SDK_INT < 11)
            return;

        // Same as animateY(int), with an interpolator chosen by easing.
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(this, "phaseY", 0f, 1f);
        yAnim.setInterpolator(Easing.getEasingFunctionFromOption(easing));
        yAnim.setDuration(durationMillisY);
        yAnim.addUpdateListener(mListener);
        yAnim.start();
    }
}
