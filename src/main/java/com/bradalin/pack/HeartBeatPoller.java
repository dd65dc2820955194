/*
 * Runs a repeating beat on an Android Handler. startPolling or resumePolling sets the interval and
 * builds the handler, the runnable and an Observable/Observer pair, and start then posts the first
 * beat. When a beat fires, the runnable calls the listener's onPoll. The next beat is posted only
 * when tick is called, which makes BeatObserver record the start time and post the runnable again.
 * pause keeps the unused part of the interval, so resumePolling followed by start waits only that
 * remainder. pause, stop and start throw until startPolling or resumePolling has been called.
 */
package com.bradalin.pack;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

public class HeartBeatPoller {

    public class PollRunnable implements Runnable {
        /**
         * A weak reference means a runnable still waiting in the handler queue does not keep the
         * poller alive; if the poller has been collected, run does nothing.
         */
        private WeakReference<HeartBeatPoller> pollerRef;

        public PollRunnable(HeartBeatPoller poller) {
            pollerRef = new WeakReference<HeartBeatPoller>(poller);
        }

        @Override
        public void run() {
            HeartBeatPoller poller = pollerRef.get();
            if (poller != null && poller.listener != null) {
                poller.listener.onPoll(poller);
            }
        }
    }

    public interface TaskListener {
        void onPoll(HeartBeatPoller poller);
    }

    private static final String TAG = "PollingTask";

    private static final int DEFAULT_INTERVAL_SECONDS = 5;

    private long intervalMs;
    private Handler handler;
    private PollRunnable pollRunnable;

    private TaskListener listener;

    private BeatObserver observer;

    /**
     * Bridges tick to BeatObserver: fireUpdate must call setChanged first, or notifyObservers
     * skips the observer.
     */
    private Notifier notifier;

    /**
     * 上次启动时间
     */
    private long lastStartTime = 0;

    /**
     * 剩余时间 单位:ms
     */
    private long remainingMs = 0;

    private boolean resumeMode = false;

    public void pause() {
        if (handler == null || pollRunnable == null) {
            throw new RuntimeException("please call createTask method create polling task!");
        }
        if (lastStartTime > 0) {
            long past = System.currentTimeMillis() - lastStartTime;
            // Example: with a 5000 ms interval, pausing 1200 ms after the last start leaves 3800.
            // If the interval has already passed, the result is negative, and start ignores it.
            remainingMs = intervalMs - past;
        }
        handler.removeCallbacks(pollRunnable);
    }

    public HeartBeatPoller startDefault() {
        startPolling(DEFAULT_INTERVAL_SECONDS);
        return this;
    }

    public HeartBeatPoller setIntervalSeconds(int intervalSeconds) {
        // Only stored; a runnable that is already posted keeps its old delay until the next start
        // or tick.
        this.intervalMs = 1000 * intervalSeconds;
        return this;
    }

    public void tick() {
        notifier.fireUpdate();
    }

    public class BeatObserver implements Observer {
        private BeatObserver() {
        }

        @Override
        public void update(Observable o, Object arg) {
            //重新记录上次开始轮询时间，并安排下一次轮询
            lastStartTime = System.currentTimeMillis();
            handler.postDelayed(pollRunnable, intervalMs);
        }
    }

    public class Notifier extends Observable {
        private Notifier() {
        }

        public void fireUpdate() {
            setChanged();
            notifyObservers();
        }
    }

    public HeartBeatPoller startPolling(int intervalSeconds) {
        this.intervalMs = 1000 * intervalSeconds;
        // new Handler() binds to the Looper of the calling thread, so this must run on a thread
        // that has one, and every beat and onPoll runs on that thread.
        handler = new Handler();
        pollRunnable = new PollRunnable(this);
        observer = new BeatObserver();
        notifier = new Notifier();
        notifier.addObserver(observer);
        resumeMode = false;
        return this;
    }

    public HeartBeatPoller resumePolling(int intervalSeconds) {
        this.intervalMs = 1000 * intervalSeconds;
        handler = new Handler();
        pollRunnable = new PollRunnable(this);
        observer = new BeatObserver();
        notifier = new Notifier();
        notifier.addObserver(observer);
        resumeMode = true;
        return this;
    }

    public void stop() {
        if (handler == null || pollRunnable == null) {
            throw new RuntimeException("please call createTask method create polling task!");
        }
        handler.removeCallbacks(pollRunnable);
        // Clearing both fields means a later resumed start uses the full interval, and a pause
        // after stop does not compute a remainder.
        remainingMs = 0;
        lastStartTime = 0;
    }

    public HeartBeatPoller start() {
        if (handler == null || pollRunnable == null) {
            throw new RuntimeException("please call createTask method create polling task!");
        }
        if (intervalMs <= 0) {
            throw new RuntimeException("please set HeartBeatRate by setHearBeatRate method!");
        }
        // Removing any pending beat first keeps a repeated start from queuing two beats.
        handler.removeCallbacks(pollRunnable);
        lastStartTime = System.currentTimeMillis();
        // The remainder is used only in resume mode and only when it lies in (0, intervalMs].
        // Example: 3800 left of 5000 posts after 3800 ms. Otherwise the full interval is used.
        if (resumeMode && remainingMs > 0 && remainingMs <= intervalMs) {
            handler.postDelayed(pollRunnable, remainingMs);
        } else {
            handler.postDelayed(pollRunnable, intervalMs);
        }
        // Later calls to start use the full interval until resumePolling is called again.
        resumeMode = false;
        return this;
    }

    public HeartBeatPoller setListener(TaskListener listener) {
        this.listener = listener;
        return this;
    }
}
