/*
 * Plain JUnit tests of PluginBuilder's reflective calls and construction, plus the parameter
 * checks of WDPayInfo and WDSubmitInfo. Callbacks are called by method name with boxed or subtype
 * arguments. Plugins are built either from a class name with arguments or from a class with none.
 */
package com.bradalin.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradalin.gamesdk.core.api.WDPayInfo;
import com.bradalin.gamesdk.core.api.WDSubmitInfo;
import com.bradalin.gamesdk.core.api.callback.WDCallback;
import com.bradalin.gamesdk.core.api.callback.WDEventCallback;
import com.bradalin.gamesdk.core.open.OpenBean;
import com.bradalin.gamesdk.core.open.OpenSDK;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class PluginBuilderTest {

    /** The game's anonymous callbacks are called by name; a boxed Integer fits int, a HashMap fits Map. */
    @Test
    public void callsGameCallbacks() {
        final StringBuilder log = new StringBuilder();
        WDCallback cb = new WDCallback() {
            @Override
            public void onSuccess(String data) {
                log.append("ok:").append(data);
            }

            @Override
            public void onFail(int code, String msg) {
                log.append("fail:").append(code).append(msg);
            }
        };
        // A boxed Integer must select onFail(int, String); the order in the log shows that both
        // calls ran in sequence.
        PluginBuilder.of(cb).call("onFail", Integer.valueOf(104), "bad");
        // The explicit Object[] is the argument list itself, so onSuccess receives the single
        // string u.
        PluginBuilder.of(cb).call("onSuccess", new Object[]{"u"});
        assertEquals("fail:104badok:u", log.toString());

        final Map<String, Object> seen = new HashMap<>();
        WDEventCallback events = new WDEventCallback() {
            @Override
            public void onReceiveEvent(String name, Map<String, Object> params) {
                seen.put(name, params);
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        PluginBuilder.of(events).call("onReceiveEvent", "logout", params);
        // The very map that was passed reaches the callback, stored under the event name logout.
        assertEquals(params, seen.get("logout"));
    }

    /** Plugins are built by class name with their OpenBean, or by class with no arguments. */
    @Test
    public void buildsPlugins() {
        Object sdk = PluginBuilder.ofClassName("com.bradalin.gamesdk.core.open.OpenSDK")
                .withArgs(OpenBean.init(null, null)).build();
        assertTrue(sdk instanceof OpenSDK);
        // create() with no arguments builds DefaultPlatform, which must be an AppLifecycle.
        assertTrue(PluginBuilder.ofClass(DefaultPlatform.class).create().build() instanceof AppLifecycle);
    }

    @Test
    public void payAndSubmitInfoChecks() {
        WDPayInfo pay = new WDPayInfo();
        pay.setPayGoodsId("g1");
        pay.setPayOrderName("Gems");
        // With goods id and name but no money the check fails; setting 6.00 makes it pass.
        assertFalse(pay.checkParam());
        pay.setPayMoney("6.00");
        assertTrue(pay.checkParam());

        WDSubmitInfo role = new WDSubmitInfo();
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setServerId("s1");
        role.setAction("dance");
        // An action outside the known ones fails the check; ENTER_GAME passes and appears as
        // enterGame in toMap.
        assertFalse(role.checkParam());
        role.setAction(WDSubmitInfo.ENTER_GAME);
        assertTrue(role.checkParam());
        assertEquals("enterGame", role.toMap().get("action"));
    }
}
