/*
 * Tests RSDKPlatform login against an RsdkLoginVerifyServer that each test starts and shuts down.
 * Each test inits RSDK with the debug plugin config and a secret, calls login, and waits until the
 * recording listener logs a call. listener() wraps RsdkTestSupport's recorder in a dynamic proxy
 * that also keeps every UserInfo from onLoginSuccess, so tests check both the logged calls and the
 * user fields. The cases are a good round trip, a request signed with the wrong secret, and a
 * login inside the throttle window that fails without reaching the server.
 */
package com.peltetra.framework.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.mirero.msdk.util.WDMD5;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.UserInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import stubs.rsdk.RsdkLoginVerifyServer;

/** Login through the debug user plugin, verified by the RSDK server stand-in on 127.0.0.1:18083. */
@RunWith(RobolectricTestRunner.class)
public class RsdkLoginVerifyTest {

    /**
     * The listener calls in order, as written by RsdkTestSupport's recorder.
     */
    private final List<String> log = new ArrayList<String>();
    /**
     * The UserInfo of each successful login, in the order received.
     */
    private final List<UserInfo> users = new ArrayList<UserInfo>();
    private RsdkLoginVerifyServer server;

    @Before
    public void setUp() throws Exception {
        RsdkTestSupport.reset();
        server = new RsdkLoginVerifyServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private LoginListener listener() {
        // The recorder writes each call into log; the proxy around it adds the capture of users.
        final LoginListener rec = RsdkTestSupport.recorder(LoginListener.class, log);
        return (LoginListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {LoginListener.class}, (p, m, a) -> {
                    if (m.getName().equals("onLoginSuccess")) {
                        users.add((UserInfo) a[0]);
                    }
                    // Every call, success or failure, is forwarded to the recorder, so log grows
                    // by one entry per outcome and login() can wait on it.
                    return m.invoke(rec, a);
                });
    }

    private void login(String customData) throws InterruptedException {
        // Waits for any new log entry, success or failure; a throttled login also ends the wait
        // because it logs onLoginFail.
        final int before = log.size();
        RSDKPlatform.getInstance().login(customData, listener());
        RsdkTestSupport.idleUntil(() -> log.size() > before);
    }

    @Test
    public void loginRoundTripGivesTheServersAccountWithTheGamesCustomData() throws Exception {
        RsdkTestSupport.init(RsdkTestSupport.config(RsdkTestSupport.DEBUG_PLUGINS), RsdkTestSupport.SECRET, new ArrayList<String>());

        login("order=7");
        // Two seconds is past the throttle window, so the second login reaches the server and the
        // request count becomes 2.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        login("again");

        assertEquals(2, server.getRequestCount());
        assertEquals(2, users.size());
        UserInfo first = users.get(0);
        assertEquals("order=7", first.getCustomData());
        assertEquals("again", users.get(1).getCustomData());
        assertEquals("debug_", first.getPrefix());
        assertFalse(first.getChannelUserId().isEmpty());
        // Same device account, same RSDK user; the server signs pid + login time with the private key.
        assertEquals(first.getChannelUserId(), users.get(1).getChannelUserId());
        assertEquals("debug_" + first.getChannelUserId(), first.getUserId());
        // The sign is the MD5 of channel user id, then login time, then the private key,
        // concatenated in that order.
        assertEquals(WDMD5.stringToMD5(first.getChannelUserId() + first.getRsdkLoginTime() + RsdkTestSupport.PRIVATE),
                first.getRsdkSign());
        assertEquals("10001", first.getGid());
    }

    @Test
    public void aRequestSignedWithAnotherSecretIsRefusedAndLoginFails() throws Exception {
        RsdkTestSupport.init(RsdkTestSupport.config(RsdkTestSupport.DEBUG_PLUGINS), "not_the_secret", new ArrayList<String>());

        // The server receives the request but refuses its signature, so login fails with
        // getAccessToken error and no user is kept.
        login("");

        assertEquals(1, server.getRequestCount());
        assertTrue(users.isEmpty());
        assertEquals("[onLoginFail(getAccessToken error)]", log.toString());
    }

    @Test
    public void loginAgainWithinTheThrottleWindowIsRefusedWithoutARequest() throws Exception {
        RsdkTestSupport.init(RsdkTestSupport.config(RsdkTestSupport.DEBUG_PLUGINS), RsdkTestSupport.SECRET, new ArrayList<String>());
        login("a");

        // "a" passes at 0 ms and "b" at 1000 ms is refused without a request. "c" at 2000 ms
        // passes, even though it is only 1000 ms after "b", so a refused call does not restart the
        // window.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        login("b");
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        login("c");

        assertEquals(2, server.getRequestCount());
        // Entry 1 is the refused second call, with the throttle message.
        assertEquals("onLoginFail(操作太频繁,稍后再试)", log.get(1));
        assertEquals(2, users.size());
        // The kept user carries a non-empty session id.
        assertNotEquals(users.get(0).getSid(), "");
    }
}
