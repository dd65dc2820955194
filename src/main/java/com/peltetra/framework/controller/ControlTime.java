package com.peltetra.framework.controller;

/**
 * Throttle shared by login and pay: a call within INTERVAL_MS of the last accepted one is
 * refused.
 */
public class ControlTime {

    /**
     * Example: a call accepted at 10000 ms refuses calls up to 11499 and accepts one at 11500.
     */
    static final long INTERVAL_MS = 1500;
    private static ControlTime sInstance;
    private long mLastTime = 0;

    public static synchronized ControlTime getInstance() {
        if (sInstance == null) {
            sInstance = new ControlTime();
        }
        return sInstance;
    }

    /** True (too frequent) inside the window; otherwise records this call and answers false. */
    public synchronized boolean getCurrentState() {
        // elapsedRealtime is monotonic, so changing the wall clock neither opens nor shuts the
        // window.
        long now = android.os.SystemClock.elapsedRealtime();
        // mLastTime 0 means nothing accepted yet. Refused calls leave mLastTime as it is, so the
        // window never gets longer.
        if (mLastTime != 0 && now - mLastTime < INTERVAL_MS) {
            return true;
        }
        mLastTime = now;
        return false;
    }
}
