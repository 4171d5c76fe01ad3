/*
 * Stand-in for MPAndroidChart 2.2.x Easing: easing options for chart animations (a subset); each
 * option is the TimeInterpolator the chart's ValueAnimator uses.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption implements TimeInterpolator {
        Linear {
            @Override
            public float getInterpolation(float t) {
                return t;
            }
        },
        EaseInQuad {
            @Override
            public float getInterpolation(float t) {
                return t * t;
            }
        },
        EaseOutQuad {
            @Override
            public float getInterpolation(float t) {
                return t * (2f - t);
            }
        },
        EaseInOutQuad {
            @Override
            public float getInterpolation(float t) {
                return t < 0.5f ? 2f * t * t : -2f * t * t + 4f * t - 1f;
            }
        }
    }

    /** The interpolator of an easing option: the option itself. */
    public static TimeInterpolator getEasingFunctionFromOption(EasingOption easing) {
        return easing;
    }
}
