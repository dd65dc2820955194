/*
 * Implements the bus's Scheduler by handing each delivery to an Android Handler, so subscribers
 * run on that handler's looper thread in posting order.
 */
package com.bradalin.pack;

import android.os.Handler;

import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.scheduler.Scheduler;

/**
 * Runs bus deliveries on the handler's looper.
 */
public class HandlerScheduler implements Scheduler {
    private final Bus bus;
    private final Handler handler;

    public HandlerScheduler(Bus bus, Handler handler) {
        this.bus = bus;
        this.handler = handler;
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
