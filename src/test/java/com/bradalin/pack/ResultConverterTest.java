/*
 * Checks that partner-channel events and the SDK's named events, posted on the default Bus, reach
 * a game-side receiver as result objects with their codes and texts. Before each test the OpenSDK
 * partner and a catch-all Results receiver are registered, and both are unregistered after, so one
 * test's events never reach the next test's receivers. post idles the main looper after each
 * event, so delivery queued there has run before the assertions. The last test builds results
 * straight from own-channel events, without the bus.
 */
package com.bradalin.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bradalin.gamesdk.core.open.OpenSDK;
import com.bradalin.gamesdk.core.open.event.OExitEv;
import com.bradalin.gamesdk.core.open.event.OInitEv;
import com.bradalin.gamesdk.core.open.event.OLoginEv;
import com.bradalin.gamesdk.core.open.event.OLogoutEv;
import com.bradalin.gamesdk.core.open.event.OPayEv;
import com.bradalin.gamesdk.core.open.event.OSwitchEv;
import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ResultConverterTest {

    /**
     * on takes Object so it accepts any posted type; got keeps arrival order and last filters by
     * class.
     */
    public static class Results {
        final List<Object> got = new ArrayList<>();

        @BusReceiver
        public void on(Object e) {
            got.add(e);
        }

        <T> T last(Class<T> type) {
            // Scans from newest so that if a result type arrives twice the latest one is checked;
            // with no match it throws an AssertionError listing everything received, so a missing
            // conversion names what did arrive.
            for (int i = got.size() - 1; i >= 0; i--) {
                if (type.isInstance(got.get(i))) {
                    return type.cast(got.get(i));
                }
            }
            throw new AssertionError("no " + type.getSimpleName() + " in " + got);
        }
    }

    private final OpenSDK partner = new OpenSDK(null);
    private final Results results = new Results();

    @Before
    public void register() {
        Bus.getDefault().register(partner);
        Bus.getDefault().register(results);
    }

    @After
    public void unregister() {
        Bus.getDefault().unregister(partner);
        Bus.getDefault().unregister(results);
    }

    private void post(Object event) {
        Bus.getDefault().post(event);
        // Runs all work queued on the main looper so receivers delivered through it have already
        // run when post returns.
        ShadowLooper.idleMainLooper();
    }

    /** Each partner-channel event arrives as the result class the game's dispatcher receives, codes and texts kept. */
    @Test
    public void partnerEventsBecomeResults() {
        post(OLoginEv.getFail(104, "banned"));
        LoginResult login = results.last(LoginResult.class);
        // A failure event becomes ret 1 with its code and text kept: getFail(104, "banned") gives
        // ret 1, code 104, message "banned".
        assertEquals(1, login.getRet());
        assertEquals(104, login.getLoginCode());
        assertEquals("banned", login.getLoginMsg());

        post(OSwitchEv.getSucc("{\"userId\":\"u1\"}"));
        assertEquals("{\"userId\":\"u1\"}", results.last(SwitchResult.class).getUserInfo());

        post(OPayEv.getFail(105, "user cancel."));
        assertEquals(105, results.last(PayResult.class).getPayCode());

        post(OInitEv.getFail(102, "network"));
        assertEquals(102, results.last(InitResult.class).getInitCode());

        post(OExitEv.getFail(105, "user cancel."));
        ExitResult exit = results.last(ExitResult.class);
        assertEquals(1, exit.getRet());
        // An exit failure gives ret 1 and leaves the exit info null.
        assertNull(exit.getExitInfo());

        post(new OLogoutEv());
        // last throws when no LogoutResult arrived, so this call alone is the assertion.
        results.last(LogoutResult.class);
    }

    /** The SDK's named events reach the game as SdkEventResult with the same name and map. */
    @Test
    public void sdkEventBecomesCustomEvent() {
        Map<String, Object> params = new HashMap<>();
        params.put("login_type", "auto_login");
        post(SdkEvent.create("login_success", params));
        SdkEventResult custom = results.last(SdkEventResult.class);
        assertEquals("login_success", custom.getName());
        // assertSame checks that the result holds the very map instance that was posted, not an
        // equal copy.
        assertSame(params, custom.getParams());
    }

    /** Own-channel events carry over to the same result classes. */
    @Test
    public void ownEventsConvert() {
        LoginResult login = new LoginResult(LoginEvent.success("{\"userId\":\"9\"}"));
        // Success events give ret 0 and failure events ret 1 across the own-channel login, switch,
        // pay, order, exit and init conversions.
        assertEquals(0, login.getRet());
        assertEquals("{\"userId\":\"9\"}", login.getUserInfo());
        SwitchResult sw = new SwitchResult(SwitchEvent.failure(105, "cancel"));
        assertEquals(1, sw.getRet());
        assertEquals("cancel", sw.getSwitchMsg());
        PayResult pay = new PayResult(PayEvent.failure(108, "unknown"));
        assertEquals(108, pay.getPayCode());
        OrderResult order = new OrderResult(OrderEvent.success("{\"order\":1}"));
        assertEquals("{\"order\":1}", order.getOrderInfo());
        ExitResult exit = new ExitResult(SdkExitEvent.createSuccess());
        assertEquals(0, exit.getRet());
        assertTrue(new InitResult(InitEvent.success()).getRet() == 0);
    }
}
