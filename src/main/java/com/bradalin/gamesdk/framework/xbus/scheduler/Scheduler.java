package com.bradalin.gamesdk.framework.xbus.scheduler;

/**
 * Scheduler runs posted tasks.
 */
public interface Scheduler {

    /**
     * Run the task in the task queue
     */
    void post(Runnable runnable);
    
}
