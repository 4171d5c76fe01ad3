/*
 * Counts down whole seconds on a background thread and runs the subclass's onTick and onFinish
 * callbacks through a Handler on the thread that built the timer. Each start or restart replaces
 * the worker thread with a new one, and stop interrupts it, which also suppresses onFinish.
 * Subclasses implement only the two callbacks.
 */
package com.norvelio.homeworkoutchallenge.services;

import android.os.Handler;

public abstract class TickTimer {

    private final Handler handler;
    private final int totalSeconds;
    private TickThread tickThread;

    public TickTimer(final int totalSeconds) {
        this.totalSeconds = totalSeconds;
        // A Handler made with no Looper argument binds to the creating thread's Looper, so that
        // thread must have one; the callbacks then run there and not on the worker thread.
        handler = new Handler();
        tickThread = new TickThread(totalSeconds);
    }

    public abstract void onTick(int tickCounter);

    public abstract void onFinish();

    public TickTimer start() {
        return restart(totalSeconds);
    }

    /**
     * Interrupts any previous worker and counts from remainingSeconds; ServiceTimer uses this to
     * resume a paused phase one second below its last tick.
     */
    public TickTimer restart(final int remainingSeconds) {
        tickThread.interrupt();
        tickThread = new TickThread(remainingSeconds);
        tickThread.start();
        return this;
    }

    /**
     * An interrupted worker does not post onFinish, so a stopped phase never advances to the next
     * one.
     */
    public void stop() {
        if (tickThread.isAlive()) {
            tickThread.interrupt();
        }
    }

    private class TickThread extends Thread {

        private int remainingTicks;

        private TickThread(final int remainingTicks) {
            this.remainingTicks = remainingTicks;
        }

        @Override
        public void run() {
            try {
                // Posts every value from the start down to 0, one second apart, so a count of 10
                // yields 11 ticks and onFinish about 11 seconds after starting.
                while (remainingTicks != -1) {
                    handler.post(tickRunnable(remainingTicks--));
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag cleared by the exception so the check below sees it
                // and skips onFinish.
                Thread.currentThread().interrupt();
            }

            // Only a countdown that ran to completion posts the finish callback.
            if(!isInterrupted()) {
                handler.post(completionRunnable());
            }
        }
    }

    private Runnable tickRunnable(final int remainingTicks) {
        return new Runnable() {
            @Override
            public void run() {
                onTick(remainingTicks);
            }
        };
    }

    private Runnable completionRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                onFinish();
            }
        };
    }
}
