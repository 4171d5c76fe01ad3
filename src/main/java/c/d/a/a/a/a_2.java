package c.d.a.a.a;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;

/**
 * Holds two animation phases that run from 0 to 1. Both start at 1, so content shows in full when
 * no animation has run.
 */
public class a_2 {

    protected float b = 1f;
    protected float c_4 = 1f;

    /**
     * listener notified on every animation frame
     */
    private ValueAnimator.AnimatorUpdateListener a;

    public a_2() {
    }

    public a_2(ValueAnimator.AnimatorUpdateListener lsnr) {
        this.a = lsnr;
    }

    public float a() {
        return c_4;
    }

    public float b() {
        return b;
    }

    public void setPhaseX(float phase) {
        c_4 = phase;
    }

    public void setPhaseY(float phase) {
        b = phase;
    }

    /**
     * Animates values along the X axis.
     *
     * @param duration animation duration in milliseconds
     */
    public void a(int duration) {

        // ObjectAnimator exists from API 11. Below that, the phase keeps its current value.
        if (Build.VERSION.SDK_INT < 11)
            return;

        // ObjectAnimator finds "phaseX" by reflection and calls setPhaseX(float) on this object
        // each frame. Renaming that setter breaks the animation.
        ObjectAnimator phaseXAnim = ObjectAnimator.ofFloat(this, "phaseX", 0f, 1f);
        phaseXAnim.setDuration(duration);
        phaseXAnim.addUpdateListener(a);
        phaseXAnim.start();
    }

    /**
     * Animates values along the Y axis.
     *
     * @param duration animation duration in milliseconds
     */
    public void b(int duration) {

        if (Build.VERSION.SDK_INT < 11)
            return;

        // Same as the X animation but drives setPhaseY(float).
        ObjectAnimator phaseYAnim = ObjectAnimator.ofFloat(this, "phaseY", 0f, 1f);
        phaseYAnim.setDuration(duration);
        phaseYAnim.addUpdateListener(a);
        phaseYAnim.start();
    }

    /**
     * Animates values along the Y axis with the given easing.
     *
     * @param durationMillisY animation duration in milliseconds
     * @param easing          easing option used for the interpolator
     */
    public void a(int durationMillisY, b_2.c_2 easing) {

        if (Build.VERSION.SDK_INT < 11)
            return;

        // Same as b(int), with an interpolator chosen by easing.
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(this, "phaseY", 0f, 1f);
        yAnim.setInterpolator(b_2.a(easing));
        yAnim.setDuration(durationMillisY);
        yAnim.addUpdateListener(a);
        yAnim.start();
    }
}
