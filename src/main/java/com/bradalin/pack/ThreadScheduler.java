/*
 * Hands each bus delivery to one cached thread pool shared by every instance, so post returns at
 * once and deliveries may run in parallel and in no fixed order.
 */
package com.bradalin.pack;

import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.scheduler.Scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs bus deliveries on a background thread.
 */
public class ThreadScheduler implements Scheduler {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Bus bus;

    public ThreadScheduler(Bus bus) {
        this.bus = bus;
    }

    @Override
    public void post(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
