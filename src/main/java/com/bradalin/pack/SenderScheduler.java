package com.bradalin.pack;

import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.scheduler.Scheduler;

/**
 * Runs bus deliveries at once on the posting thread.
 */
public class SenderScheduler implements Scheduler {
    private final Bus bus;

    public SenderScheduler(Bus bus) {
        this.bus = bus;
    }

    @Override
    public void post(Runnable runnable) {
        // Runs synchronously, so delivery blocks the poster and a subscriber's exception reaches
        // it.
        runnable.run();
    }
}
