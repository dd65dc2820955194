/*
 * Robolectric tests of the SDK's request layer. Two tests send requests through DownloadManager to
 * WdBackendServer: one checks a signed init round trip, the other that a sign made with a
 * different key ends in ApiException. Two others point the static HttpConfig.host at a
 * MockWebServer by reflection and restore it in finally. One of them checks StartupChecker's retry
 * timing and failure code, the other that HttpClient resumes a partial download. Callbacks are
 * recorded in lists and awaited by polling.
 */
package com.bradalin.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import stubs.server.WdBackendServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * Keeps every callback in order; done() turns true at onFinished, so the tests read index 0
     * only once the request has ended.
     */
    static class Recorder implements Downloader.RequestCallback<BindResponse> {
        final List<Object> events = new ArrayList<>();

        @Override
        public void onSuccess(BindResponse result) {
            events.add(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            events.add(ex);
        }

        @Override
        public void onCancelled(Downloader.RequestCancelInfo info) {
            events.add(info);
        }

        @Override
        public void onFinished() {
            events.add("finished");
        }

        Callable<Boolean> done() {
            return new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return events.contains("finished");
                }
            };
        }
    }

    @After
    public void stopBackend() throws Exception {
        WdBackendServer.stop();
    }

    /** The init request goes out signed to the backend setting and its answer arrives on the main thread. */
    @Test
    public void initRoundTrip() throws Exception {
        WdBackendTestSupport.startSdk();
        WdBackendServer.start(UserSession.getSignKey());
        Recorder r = new Recorder();
        DownloadManager.getInstance().send(new InitRequest(), r);
        WdBackendTestSupport.await(r.done());
        // The cast fails unless onSuccess came first, so this also checks that no error preceded
        // the response.
        BindResponse response = (BindResponse) r.events.get(0);
        assertEquals(200, response.code);
        JSONObject common = new JSONObject(response.data).getJSONObject("common");
        // The agreement link in the init data must point at the stub's own BASE address.
        assertEquals(WdBackendServer.BASE + "/agreement.html", common.getJSONObject("agreement").getString("target_url"));
        // last returns the stub's record of the latest request to that path, whose sdk_ver field
        // must be 1.1.2.
        assertEquals("1.1.2", WdBackendServer.last("/api/v1/sy/init").get("sdk_ver"));
    }

    /** A sign made with another key is refused, and the refusal reaches onError as ApiException. */
    @Test
    public void wrongKeyIsAnApiError() throws Exception {
        WdBackendTestSupport.startSdk();
        // The stub checks signs with "another key", so the SDK's sign fails and the stub's code
        // 10010 comes back through ApiException.getCode().
        WdBackendServer.start("another key");
        Recorder r = new Recorder();
        DownloadManager.getInstance().send(new ReportRequest(), r);
        WdBackendTestSupport.await(r.done());
        ApiException e = (ApiException) r.events.get(0);
        assertEquals(10010, e.getCode());
    }

    /** A failing backend gets the init request three times (1 s, then 2 s apart), then the game gets failure 102; a later init tries again. */
    @Test
    public void startupRetriesThenFails() throws Exception {
        WdBackendTestSupport.startSdk();
        MockWebServer failing = new MockWebServer();
        // Four 503 answers: the first start's three attempts use three, and the restart at the end
        // uses the fourth.
        for (int i = 0; i < 4; i++) {
            failing.enqueue(new MockResponse().setResponseCode(503));
        }
        failing.start();
        Field host = HttpClient.HttpConfig.class.getDeclaredField("host");
        host.setAccessible(true);
        Object saved = host.get(null);
        host.set(null, failing.url("/").toString());
        final List<InitResult> results = new ArrayList<>();
        Object receiver = new Object() {
            // A default-mode receiver, so InitResult arrives on the main looper, which the loop
            // below idles.
            @BusReceiver
            public void on(InitResult result) {
                results.add(result);
            }
        };
        Bus.getDefault().register(receiver);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            long start = SystemClock.uptimeMillis();
            StartupChecker.setStarted(false);
            new StartupChecker().start(activity, null);
            // Up to 20 s of real time: each pass advances the Robolectric main clock by 100 ms,
            // running any retries that are due, and sleeps 20 ms so background requests can
            // finish.
            long end = System.currentTimeMillis() + 20000;
            while (results.isEmpty() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertEquals(1, results.size());
            assertEquals(102, results.get(0).getInitCode());
            assertEquals(3, failing.getRequestCount());
            // uptimeMillis follows the Robolectric clock the loop advances; the 1 s and 2 s waits
            // between the three attempts add up to at least 3000 ms.
            assertTrue(SystemClock.uptimeMillis() - start >= 3000);
            // Without setStarted(false), a fourth request still goes out, showing that a start
            // which failed can be started again.
            new StartupChecker().start(activity, null);
            end = System.currentTimeMillis() + 10000;
            while (failing.getRequestCount() < 4 && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertEquals(4, failing.getRequestCount());
        } finally {
            Bus.getDefault().unregister(receiver);
            host.set(null, saved);
            failing.shutdown();
            StartupChecker.setStarted(false);
        }
    }

    /** An update download resumes a partial file with a Range request and appends the rest. */
    @Test
    public void downloadResumes() throws Exception {
        WdBackendTestSupport.startSdk();
        MockWebServer files = new MockWebServer();
        // One 206 Partial Content answer that carries only the missing tail, world.
        files.enqueue(new MockResponse().setResponseCode(206).setBody("world"));
        files.start();
        Field host = HttpClient.HttpConfig.class.getDeclaredField("host");
        host.setAccessible(true);
        Object saved = host.get(null);
        host.set(null, files.url("/").toString());
        try {
            java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "wd_update_files/game.apk");
            file.getParentFile().mkdirs();
            // A 6-byte partial file, "hello ", is already on disk before the download starts.
            java.nio.file.Files.write(file.toPath(), "hello ".getBytes("UTF-8"));
            DownloadTask task = new DownloadTask("https://res.sdkhost.example/game.apk");
            // Auto-resume with an existing file makes the request ask only for the rest.
            task.setAutoResume(true);
            task.setSaveFilePath(file.getPath());
            final List<Object> got = new ArrayList<>();
            HttpClient.getInstance().download(task, new Downloader.RequestCallback<java.io.File>() {
                @Override
                public void onSuccess(java.io.File result) {
                    got.add(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    got.add(ex);
                }

                @Override
                public void onCancelled(Downloader.RequestCancelInfo info) {
                    got.add(info);
                }

                @Override
                public void onFinished() {
                }
            });
            WdBackendTestSupport.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !got.isEmpty();
                }
            });
            assertEquals(file, got.get(0));
            // The Range header starts at byte 6, the length of the partial file, and the 5 body
            // bytes are appended to make hello world.
            assertEquals("hello world", new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
            assertEquals("bytes=6-", files.takeRequest().getHeader("Range"));
        } finally {
            host.set(null, saved);
            files.shutdown();
        }
    }
}
