package com.bradalin.pack;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Starts the WD SDK's app part and waits for its background work in tests. */
final class WdBackendTestSupport {

    static Application startSdk() {
        Application app = RuntimeEnvironment.getApplication();
        GameSdk sdk = new GameSdk();
        sdk.attachContext(app, app);
        sdk.initPlatform(app);
        GameSdk.initSdk(app);
        return app;
    }

    /** Runs the main looper until the condition holds (background requests deliver there). */
    static void await(Callable<Boolean> condition) throws Exception {
        // This is a 10 s wall-clock deadline, because the requests run on real threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            // The sleep lets the background threads post their results before the next idle.
            Thread.sleep(20);
        }
    }
}
