/*
 * Robolectric test that registers OwnChannelPlatformSdk and a ResultConverterTest.Results
 * collector on the default Bus around each test. It posts each kind of own-channel event and
 * checks the latest result of the matching class for its code, user info or event name. Both are
 * unregistered afterwards, since the default bus outlives each test.
 */
package com.bradalin.pack;

import static org.junit.Assert.assertEquals;

import com.bradalin.gamesdk.framework.xbus.Bus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class OwnChannelConverterTest {
    private final OwnChannelPlatformSdk own = new OwnChannelPlatformSdk();
    private final ResultConverterTest.Results results = new ResultConverterTest.Results();

    @Before
    public void register() {
        Bus.getDefault().register(own);
        Bus.getDefault().register(results);
    }

    @After
    public void unregister() {
        Bus.getDefault().unregister(own);
        Bus.getDefault().unregister(results);
    }

    /**
     * Results may be delivered on the main looper, so idling it after post makes them visible
     * before the assertions run.
     */
    private void post(Object event) {
        Bus.getDefault().post(event);
        ShadowLooper.idleMainLooper();
    }

    /** The own channel's events arrive as the results the game's dispatcher receives. */
    @Test
    public void ownEventsBecomeResults() {
        post(InitEvent.success());
        assertEquals(0, results.last(InitResult.class).getRet());
        // A failure's code, here 105, reaches LoginResult unchanged; the pay, order and exit
        // checks below rely on the same rule.
        post(LoginEvent.failure(105, "用户取消登录！"));
        assertEquals(105, results.last(LoginResult.class).getLoginCode());
        post(SwitchEvent.success("{\"userId\":\"2\"}"));
        assertEquals("{\"userId\":\"2\"}", results.last(SwitchResult.class).getUserInfo());
        post(PayEvent.failure(108, "unknown"));
        assertEquals(108, results.last(PayResult.class).getPayCode());
        post(OrderEvent.failure(104, "no order"));
        assertEquals(104, results.last(OrderResult.class).getOrderCode());
        post(SdkExitEvent.createFailure(105, "user cancel."));
        assertEquals(105, results.last(ExitResult.class).getExitCode());
        post(SdkEvent.create("start_pay", new HashMap<String, Object>()));
        assertEquals("start_pay", results.last(SdkEventResult.class).getName());
    }
}
