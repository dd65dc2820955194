/*
 * Publish-subscribe hub. register finds a target's receiver methods and adds one Subscriber per
 * method; post tests every subscriber against the event's class and schedules a delivery task for
 * each match; deliver invokes the method unless the subscriber was unregistered in the meantime.
 * The subscriber list is copy-on-write, so post iterates a snapshot without locking while register
 * and unregister change the list under a lock.
 */
package com.bradalin.gamesdk.framework.xbus;

import android.util.Log;

import com.bradalin.gamesdk.framework.xbus.exception.BusException;
import com.bradalin.gamesdk.framework.xbus.method.AnnotationMethodFinder;
import com.bradalin.gamesdk.framework.xbus.method.MethodFinder;
import com.bradalin.gamesdk.framework.xbus.scheduler.Scheduler;
import com.bradalin.gamesdk.framework.xbus.scheduler.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event bus: receivers are the @BusReceiver methods of registered objects, chosen by their
 * parameter type and delivered through the scheduler of their mode.
 */
public class Bus {

    private static final String TAG = "Bus";

    public enum EventMode {
        Sender, Main, Thread
    }

    /**
     * Created lazily with double-checked locking; volatile makes the new instance visible to other
     * threads.
     */
    private static volatile Bus sDefault;

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
    private final MethodFinder methodFinder = new AnnotationMethodFinder();
    private final Scheduler mainScheduler;
    private final Scheduler senderScheduler;
    private final Scheduler threadScheduler;
    private volatile boolean debug;

    public Bus() {
        mainScheduler = Schedulers.main(this);
        senderScheduler = Schedulers.sender(this);
        threadScheduler = Schedulers.thread(this);
    }

    public static Bus getDefault() {
        if (sDefault == null) {
            synchronized (Bus.class) {
                if (sDefault == null) {
                    sDefault = new Bus();
                }
            }
        }
        return sDefault;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void register(Object target) {
        if (target == null) {
            return;
        }
        // The method lookup runs outside the lock; only the change to the list needs it.
        Set<MethodInfo> methods = methodFinder.find(this, target.getClass());
        synchronized (subscribers) {
            // A target already present, compared by identity, is skipped, so registering it twice
            // never doubles deliveries.
            if (indexOf(target) >= 0) {
                return;
            }
            for (MethodInfo info : methods) {
                info.method.setAccessible(true);
                subscribers.add(new Subscriber(target, info));
            }
        }
        if (debug) {
            Log.d(TAG, "register " + target + ", receivers " + methods.size());
        }
    }

    public void unregister(Object target) {
        if (target == null) {
            return;
        }
        synchronized (subscribers) {
            List<Subscriber> removed = new ArrayList<>();
            for (Subscriber s : subscribers) {
                if (s.target == target) {
                    // Flags the subscriber so that delivery tasks already queued for it do
                    // nothing.
                    s.active = false;
                    removed.add(s);
                }
            }
            subscribers.removeAll(removed);
        }
        if (debug) {
            Log.d(TAG, "unregister " + target);
        }
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        if (debug) {
            Log.d(TAG, "post " + event.getClass().getName());
        }
        for (final Subscriber s : subscribers) {
            // Supertypes match too: a receiver taking Object gets every event.
            if (!s.info.eventType.isAssignableFrom(event.getClass())) {
                continue;
            }
            final Object ev = event;
            // Each match gets its own task, so one event can reach its receivers on different
            // threads, each according to that receiver's mode.
            schedulerFor(s.info.mode).post(new Runnable() {
                @Override
                public void run() {
                    deliver(s, ev);
                }
            });
        }
    }

    private Scheduler schedulerFor(EventMode mode) {
        if (mode == EventMode.Sender) {
            return senderScheduler;
        }
        if (mode == EventMode.Thread) {
            return threadScheduler;
        }
        // Main is the fallback for any other value, null included.
        return mainScheduler;
    }

    private void deliver(Subscriber s, Object event) {
        if (!s.active) {
            return;
        }
        if (debug) {
            Log.d(TAG, "deliver " + event.getClass().getName() + " to " + s.info.name);
        }
        // Failures are logged and swallowed and never reach the poster; an exception thrown inside
        // the receiver is first unwrapped from InvocationTargetException.
        try {
            s.info.method.invoke(s.target, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "receiver " + s.info.name + " failed", new BusException(e.getCause()));
        } catch (Exception e) {
            Log.e(TAG, "receiver " + s.info.name + " not callable", new BusException(e));
        }
    }

    /**
     * Linear identity scan; returns -1 when the target has no subscriber.
     */
    private int indexOf(Object target) {
        for (int i = 0; i < subscribers.size(); i++) {
            if (subscribers.get(i).target == target) {
                return i;
            }
        }
        return -1;
    }

    private static final class Subscriber {
        final Object target;
        final MethodInfo info;
        /**
         * Cleared by unregister and read by delivery tasks on any thread, hence volatile.
         */
        volatile boolean active = true;

        Subscriber(Object target, MethodInfo info) {
            this.target = target;
            this.info = info;
        }
    }
}
