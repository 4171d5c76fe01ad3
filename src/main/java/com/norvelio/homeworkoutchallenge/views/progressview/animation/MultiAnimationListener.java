/*
 * Fans one animation's start, repeat and end callbacks out to a list of listeners. An Animation
 * holds a single listener, so this lets it notify several. Listeners are called in the order they
 * were added.
 */
package com.norvelio.homeworkoutchallenge.views.progressview.animation;

import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * 将动画事件分发给多个监听
 */

public class MultiAnimationListener implements Animation.AnimationListener {

    /**
     * Keeps listeners in insertion order and allows duplicates, so a listener added twice is
     * called twice per event.
     */
    private List<Animation.AnimationListener> listeners = new ArrayList<>();

    /**
     * 清除监听
     */
    public void clearListeners() {
        listeners.clear();
    }

    /**
     * 添加监听，传入 null 时清除全部监听
     *
     * @param listener 添加
     */
    public void addListener(Animation.AnimationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        } else {
            clearListeners();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Loops over the live list, so adding or clearing listeners from inside a callback throws
        // ConcurrentModificationException.
        for (Animation.AnimationListener listener : listeners) {
            listener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

        for (Animation.AnimationListener listener : listeners) {
            listener.onAnimationRepeat(animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

        for (Animation.AnimationListener listener : listeners) {
            listener.onAnimationStart(animation);
        }
    }

}
