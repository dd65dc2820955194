/*
 * Runs one HeartBeatTimer tick: it sends a heartbeat through ActionDispatcher with a callback
 * wrapping this runnable, then resets the timer's counters.
 */
package com.mirero.msdk.mhelper;

import com.mirero.msdk.dispatch.ActionDispatcher;
import com.mirero.msdk.util.WDLogUtils;

final class TimerRunnable implements Runnable {
    final HeartBeatTimer timer;

    TimerRunnable(HeartBeatTimer heartBeatTimer) {
        this.timer = heartBeatTimer;
    }

    @Override
    public final void run() {
        WDLogUtils.d("TestTimer --> Timer tick");
        ActionDispatcher.getInstance().heartbeat(this.timer.activity, new OnlineTimeCallback(this));
        this.timer.startTime = System.currentTimeMillis();
        this.timer.totalTime = 0;
        // Reposting itself repeats the tick every heartBeatInterval until it is removed from the
        // handler.
        this.timer.handler.postDelayed(this, HeartBeatTimer.heartBeatInterval);
    }
}
