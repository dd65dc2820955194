/*
 * Robolectric tests of Bus. register picks up @BusReceiver methods, and post delivers an event to
 * those whose parameter type the event is an instance of. The receiver's mode decides the thread:
 * Sender runs on the posting thread, the default mode on the main looper and Thread mode on a
 * background thread. Further cases cover unregistering and posting from inside a receiver, and a
 * receiver that throws.
 */
package com.bradalin.gamesdk.framework.xbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BusTest {

    static class Base {
    }

    static class Sub extends Base {
    }

    /**
     * notAReceiver takes Base too but has no annotation; if the bus called it, "wrong" would raise
     * the size of got and fail the counts.
     */
    public static class Receiver {
        final List<Object> got = new ArrayList<>();
        Thread thread;

        @BusReceiver(mode = Bus.EventMode.Sender)
        public void onBase(Base e) {
            got.add(e);
            thread = Thread.currentThread();
        }

        @BusReceiver(mode = Bus.EventMode.Sender)
        public void onText(String e) {
            got.add(e);
        }

        public void notAReceiver(Base e) {
            got.add("wrong");
        }
    }

    /** A receiver gets events of its parameter type and its subtypes, on the posting thread in Sender mode. */
    @Test
    public void deliversByParameterType() {
        Bus bus = new Bus();
        Receiver r = new Receiver();
        bus.register(r);
        Sub sub = new Sub();
        bus.post(sub);
        // An Integer matches neither Base nor String, so got keeps only the Sub.
        bus.post(42);
        assertEquals(1, r.got.size());
        assertSame(sub, r.got.get(0));
        assertSame(Thread.currentThread(), r.thread);
        bus.unregister(r);
        // After unregister, even an exact Base no longer arrives.
        bus.post(new Base());
        assertEquals(1, r.got.size());
    }

    public static class MainReceiver {
        int count;
        Looper looper;

        @BusReceiver
        public void on(Base e) {
            count++;
            looper = Looper.myLooper();
        }
    }

    /** The default mode delivers on the main looper, not inside post. */
    @Test
    public void mainModeWaitsForTheMainLooper() {
        Bus bus = new Bus();
        MainReceiver r = new MainReceiver();
        bus.register(r);
        // With the main looper paused the delivery stays queued, so a count of 0 right after post
        // shows it did not run inside post; idling the looper then runs it.
        ShadowLooper.pauseMainLooper();
        bus.post(new Base());
        assertEquals(0, r.count);
        ShadowLooper.idleMainLooper();
        assertEquals(1, r.count);
        assertSame(Looper.getMainLooper(), r.looper);
    }

    public static class ThreadReceiver {
        final CountDownLatch latch = new CountDownLatch(1);
        volatile Thread thread;

        @BusReceiver(mode = Bus.EventMode.Thread)
        public void on(Base e) {
            thread = Thread.currentThread();
            latch.countDown();
        }
    }

    @Test
    public void threadModeRunsInTheBackground() throws Exception {
        Bus bus = new Bus();
        ThreadReceiver r = new ThreadReceiver();
        bus.register(r);
        bus.post(new Base());
        // await gives false after 5 seconds without a delivery, failing the test instead of
        // hanging.
        assertTrue(r.latch.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), r.thread);
    }

    public static class Unregistering {
        Bus bus;
        Object other;
        int count;

        /**
         * During its own delivery this receiver removes another receiver, removes itself and posts
         * a String event.
         */
        @BusReceiver(mode = Bus.EventMode.Sender)
        public void on(Base e) {
            count++;
            bus.unregister(other);
            bus.unregister(this);
            bus.post("posted during delivery");
        }
    }

    /** Unregistering (itself and others) and posting from inside a receiver are allowed; the removed one gets nothing more. */
    @Test
    public void unregisterAndPostDuringDelivery() {
        Bus bus = new Bus();
        Unregistering first = new Unregistering();
        Receiver second = new Receiver();
        first.bus = bus;
        first.other = second;
        bus.register(first);
        bus.register(second);
        bus.post(new Base());
        bus.post(new Base());
        // first.count stays 1 because the second Base finds first unregistered; second.got stays
        // empty because second was removed before both the Base and the String could reach it.
        assertEquals(1, first.count);
        assertTrue(second.got.isEmpty());
        // Unregistering an object that was never registered must not throw.
        bus.unregister(new Object());
    }

    public static class Failing {
        @BusReceiver(mode = Bus.EventMode.Sender)
        public void on(Base e) {
            throw new IllegalStateException("receiver failure");
        }
    }

    /** A failing receiver does not stop the others. */
    @Test
    public void receiverExceptionIsContained() {
        Bus bus = new Bus();
        Receiver r = new Receiver();
        // Failing is registered before r; r's count of 1 shows the exception reached neither post
        // nor r.
        bus.register(new Failing());
        bus.register(r);
        bus.post(new Base());
        assertEquals(1, r.got.size());
    }
}
