/*
 * Static factories for three Scheduler kinds tied to a Bus: main-thread, sender and thread-based,
 * each built from a class in another package.
 */
package com.bradalin.gamesdk.framework.xbus.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.pack.HandlerScheduler;
import com.bradalin.pack.SenderScheduler;
import com.bradalin.pack.ThreadScheduler;

/**
 * Schedulers helps creates several general purpose {@link Scheduler} implementations.
 */
public final class Schedulers {

    public static Scheduler main(Bus bus) {
        // Each call builds a fresh scheduler with a new Handler bound to the main Looper.
        return new HandlerScheduler(bus, new Handler(Looper.getMainLooper()));
    }

    public static Scheduler sender(Bus bus) {
        return new SenderScheduler(bus);
    }

    public static Scheduler thread(Bus bus) {
        return new ThreadScheduler(bus);
    }
}
