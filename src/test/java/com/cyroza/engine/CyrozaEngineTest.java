package com.cyroza.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cyroza.engine.controller.PTController;
import com.cyroza.engine.manager.impl.AnalyticsManagerImpl;
import com.cyroza.engine.pingback.PingBackEventCache;
import com.cyroza.manager.AnalyticsManager;
import com.cyroza.standin.StatisticServer;
import com.cyroza.standin.StatisticServer.Received;

import android.app.Application;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

/** The engine's pingbacks, from PTController.init on, against the statistic stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CyrozaEngineTest
{
    private static final String OPEN = "/api/pingback/open";
    private static StatisticServer server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        server = StatisticServer.start();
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
        AnalyticsManagerImpl.mChannelID = null;
        server.clear();
    }

    private static PingBackEventCache init()
    {
        PTRunConfig config = new PTRunConfig();
        config.context = RuntimeEnvironment.getApplication();
        config.appId = "sub1";
        config.channelId = "ch1";
        config.statisticHost = "http://127.0.0.1:" + StatisticServer.PORT;
        config.extraAttributeMap = new HashMap<String, String>();
        PTController.init(config);
        return PTController.getInstance().getStatisticManager().getPingBackCache();
    }

    private static void awaitEmpty(PingBackEventCache cache) throws InterruptedException
    {
        for (int i = 0; i < 50 && cache.pollEvent() != null; i++) {
            Thread.sleep(100);
        }
        assertNull(cache.pollEvent());
    }

    @Test
    public void openIsQueuedThenDeliveredWithSystemInfo() throws Exception
    {
        PingBackEventCache cache = init();
        Received open = server.await(OPEN, 1, 5000).get(0);
        assertEquals(0, open.code);
        assertEquals("1.0.19", open.field("sdk_version"));
        assertEquals("ch1", open.field("channel_id"));
        assertEquals("android", open.field("os_name"));
        assertNotNull(open.field("timestamp"));
        assertEquals("", open.field("android_referrer"));
        awaitEmpty(cache);
    }

    @Test
    public void codeOneKeepsThePingbackUntilTheRetry() throws Exception
    {
        server.refuseNext(1);
        PingBackEventCache cache = init();
        assertEquals(1, server.await(OPEN, 1, 5000).get(0).code);
        Thread.sleep(500);
        assertEquals(1, server.await(OPEN, 1, 0).size());
        assertNotNull(cache.pollEvent());

        PTController.getInstance().getStatisticManager().notifySendAction();
        List<Received> opens = server.await(OPEN, 2, 5000);
        assertEquals(0, opens.get(1).code);
        assertEquals(opens.get(0).data, opens.get(1).data);
        awaitEmpty(cache);
    }

    @Test
    public void anotherCodeDropsThePingback() throws Exception
    {
        server.refuseNext(3);
        PingBackEventCache cache = init();
        assertEquals(3, server.await(OPEN, 1, 5000).get(0).code);
        awaitEmpty(cache);
        PTController.getInstance().getStatisticManager().notifySendAction();
        Thread.sleep(300);
        assertEquals(1, server.await(OPEN, 2, 0).size());
    }

    @Test
    public void setGameInfoThenHeartbeatUnderBothChannels() throws Exception
    {
        init();
        AnalyticsManagerImpl.setGameChannelID("ab9");
        AnalyticsManager.GameUserInfo info = new AnalyticsManager.GameUserInfo();
        info.userId = "pfx42";
        info.gameUserId = "role7";
        info.serverId = "3";
        info.registTime = "1700000000";
        new AnalyticsManagerImpl().analyticsUser(0, info);

        List<Received> infos = server.await("/api/pingback/set_game_info", 2, 5000);
        assertEquals("sub1", infos.get(0).field("app_id"));
        assertEquals("ab9", infos.get(1).field("app_id"));
        for (Received r : infos) {
            assertEquals(0, r.code);
            assertEquals("pfx42", r.field("user_id"));
            assertEquals("role7", r.field("game_user_id"));
            assertEquals("3", r.field("game_server_id"));
            assertEquals("1700000000", r.field("regist_time"));
            assertNotNull(r.field("udid"));
        }
        List<Received> beats = server.await("/v1/user/heartbeat", 2, 9000);
        assertEquals("sub1", beats.get(0).field("channel"));
        assertEquals("ab9", beats.get(1).field("channel"));
        assertEquals("role7", beats.get(0).field("user_id"));
        assertEquals("3", beats.get(0).field("zid"));
    }

    @Test
    public void tutorialStepCarriesStepAndZone() throws Exception
    {
        init();
        AnalyticsManager.GameUserInfo info = new AnalyticsManager.GameUserInfo();
        info.gameUserId = "role7";
        info.serverId = "3";
        info.firstexperienceStep = "4";
        info.subStep = "2";
        new AnalyticsManagerImpl().analyticsBI(11, info);

        Received r = server.await("/v1/user/tutorial", 1, 5000).get(0);
        assertEquals(0, r.code);
        assertEquals("sub1", r.field("channel"));
        assertEquals("4", r.field("step"));
        assertEquals("2", r.field("sub_step"));
        assertEquals("3", r.field("zid"));
    }
}
