/*
 * Runs the analytics plugin against a local statistic server and checks which pingbacks go out,
 * with which fields, and when. Each test calls start, which passes the server host through
 * developer info, builds the plugin, and returns the pingback cache reached through PTController.
 * tearDown releases the controller and wrapper singletons, resets the static channel and sub-app
 * ids, and clears the server's record, so each test starts from a fresh plugin. The server can be
 * told to answer the next request with a given code, which drives the keep-and-retry and the drop
 * cases.
 */
package com.cyroza.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.cyroza.engine.controller.PTController;
import com.cyroza.engine.manager.impl.AnalyticsManagerImpl;
import com.cyroza.engine.pingback.PingBackEventCache;
import stubs.server.CyrozaStatServer;
import stubs.server.CyrozaStatServer.Received;
import com.peltetra.framework.AnalyticsCyroza;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.Wrapper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Hashtable;
import java.util.List;

/** The Cyroza plugin's pingbacks, from its start on, against the statistic stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CyrozaEngineTest
{
    /**
     * The open pingback goes out on plugin start without any call from the test.
     */
    private static final String OPEN = "/api/pingback/open";
    private static CyrozaStatServer server;
    private AnalyticsCyroza plugin;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // One server for the whole class; tearDown clears what it recorded between tests.
        server = CyrozaStatServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        server.stop();
    }

    @After
    public void tearDown()
    {
        PTController.release();
        PluginWrapper.release();
        AnalyticsManagerImpl.mChannelID = null;
        PTRunConfig.SUBAPPID = "";
        server.clear();
    }

    private PingBackEventCache start()
    {
        Hashtable<String, String> info = new Hashtable<String, String>();
        // The only developer setting given; it is set before the plugin is built so that
        // construction already sees the host.
        info.put("cyroza_statistic_host", "http://127.0.0.1:" + CyrozaStatServer.PORT);
        Wrapper.setDeveloperInfo(info);
        plugin = new AnalyticsCyroza(RuntimeEnvironment.getApplication());
        return PTController.getInstance().getStatisticManager().getPingBackCache();
    }

    /**
     * Keys and values alternate; an odd count throws ArrayIndexOutOfBoundsException on the last
     * key.
     */
    private static Hashtable<String, String> args(String... kv)
    {
        Hashtable<String, String> map = new Hashtable<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    private static void awaitEmpty(PingBackEventCache cache) throws InterruptedException
    {
        // pollEvent reads without removing, so this waits up to 50 times 100 ms, about five
        // seconds, for the sender to clear the cache, then asserts it is empty.
        for (int i = 0; i < 50 && cache.pollEvent() != null; i++) {
            Thread.sleep(100);
        }
        assertNull(cache.pollEvent());
    }

    @Test
    public void openIsQueuedThenDeliveredWithSystemInfo() throws Exception
    {
        PingBackEventCache cache = start();
        // await takes a path, a count and a timeout in ms; code is the answer the server gave that
        // request.
        Received open = server.await(OPEN, 1, 5000).get(0);
        assertEquals(0, open.code);
        assertEquals("1.0.19", open.field("sdk_version"));
        assertEquals("android", open.field("os_name"));
        assertNotNull(open.field("timestamp"));
        // The referrer field is present but empty here.
        assertEquals("", open.field("android_referrer"));
        awaitEmpty(cache);
    }

    @Test
    public void codeOneKeepsThePingbackUntilResumeWakesTheRetry() throws Exception
    {
        server.refuseNext(1);
        PingBackEventCache cache = start();
        // The server answered code 1 to the open pingback.
        assertEquals(1, server.await(OPEN, 1, 5000).get(0).code);
        PluginWrapper.onStop();
        Thread.sleep(500);
        // After onStop nothing is resent for half a second: the server still holds one open, and
        // the event stays in the cache.
        assertEquals(1, server.await(OPEN, 1, 0).size());
        assertNotNull(cache.pollEvent());

        // onResume wakes the retry, and the second open carries the same data as the first.
        PluginWrapper.onResume();
        List<Received> opens = server.await(OPEN, 2, 5000);
        assertEquals(0, opens.get(1).code);
        assertEquals(opens.get(0).data, opens.get(1).data);
        awaitEmpty(cache);
    }

    @Test
    public void anotherCodeDropsThePingback() throws Exception
    {
        server.refuseNext(3);
        PingBackEventCache cache = start();
        // Code 3 removes the event without a retry, and even a resume sends no second open.
        assertEquals(3, server.await(OPEN, 1, 5000).get(0).code);
        awaitEmpty(cache);
        PluginWrapper.onResume();
        Thread.sleep(300);
        // A timeout of 0 returns what has arrived so far without waiting.
        assertEquals(1, server.await(OPEN, 2, 0).size());
    }

    @Test
    public void loginSetsGameInfoThenHeartbeatsUnderBothAppIds() throws Exception
    {
        start();
        // Both sub_app_id and abChannelId are given, so set_game_info is sent once for each, in
        // that order, each with its own app_id.
        plugin.logEvent("completed_login", args("sub_app_id", "10001", "abChannelId", "ab9",
                "platform_user_id", "pfx42", "game_user_id", "role7", "server_id", "3", "timestamp", "1700000000"));

        List<Received> infos = server.await("/api/pingback/set_game_info", 2, 5000);
        assertEquals("10001", infos.get(0).field("app_id"));
        assertEquals("ab9", infos.get(1).field("app_id"));
        for (Received r : infos) {
            assertEquals(0, r.code);
            assertEquals("pfx42", r.field("user_id"));
            assertEquals("role7", r.field("game_user_id"));
            assertEquals("3", r.field("game_server_id"));
            assertEquals("1700000000", r.field("regist_time"));
            assertNotNull(r.field("udid"));
        }
        // Heartbeats come later, so this waits up to nine seconds; they also go once per id, with
        // the role as user_id and server_id as zid.
        List<Received> beats = server.await("/v1/user/heartbeat", 2, 9000);
        assertEquals("10001", beats.get(0).field("channel"));
        assertEquals("ab9", beats.get(1).field("channel"));
        assertEquals("role7", beats.get(0).field("user_id"));
        assertEquals("3", beats.get(0).field("zid"));
    }

    @Test
    public void tutorialStepIsSentPayAndCustomAreNot() throws Exception
    {
        start();
        server.await(OPEN, 1, 5000);
        plugin.logEvent("completed_pay", args("game_user_id", "role7", "price", "6"));
        plugin.logEvent("custom", args("game_user_id", "role7", "event_name", "boss"));
        plugin.logEvent("tutorial_step", args("game_user_id", "role7", "server_id", "3", "step", "4", "subStep", "2"));

        Received r = server.await("/v1/user/tutorial", 1, 5000).get(0);
        assertEquals(0, r.code);
        assertEquals("role7", r.field("user_id"));
        assertEquals("4", r.field("step"));
        // subStep goes out as sub_step and server_id as zid.
        assertEquals("2", r.field("sub_step"));
        assertEquals("3", r.field("zid"));
        // Two in total: the open and the tutorial step; pay and custom sent nothing.
        assertEquals(2, server.received().size());
    }
}
