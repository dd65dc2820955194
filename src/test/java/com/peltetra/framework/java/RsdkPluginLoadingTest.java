/*
 * Checks how RSDK init turns a plugin config into plugin objects that PluginWrapper registers
 * under their type number and id. Each test starts from RsdkTestSupport.reset and records the init
 * listener's calls in log. The cases are the debug plugin config, the same config plus a class
 * that cannot be loaded, and the config asset shipped with the app.
 */
package com.peltetra.framework.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.peltetra.framework.AdTemplate;
import com.peltetra.framework.IAPOnlineWanda;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.ShareDebug;
import com.peltetra.framework.UserDebug;
import com.peltetra.framework.UserWanda;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsdkPluginLoadingTest {

    /**
     * The init listener's calls, such as "onInitSuccess(...)" or "onInitFail(...)".
     */
    private final List<String> log = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        RsdkTestSupport.reset();
    }

    @Test
    public void initBuildsEveryConfiguredPluginUnderItsTypeAndAnswersSuccess() {
        RsdkTestSupport.init(RsdkTestSupport.config(RsdkTestSupport.DEBUG_PLUGINS), RsdkTestSupport.SECRET, log);

        assertTrue(log.toString(), log.get(0).startsWith("onInitSuccess("));
        // Type 0 holds both user plugins in config order, debug user first and then the ad
        // template.
        assertEquals(Arrays.asList("100001", "0001"), PluginWrapper.getPluginIdList(0));
        assertTrue(PluginWrapper.getPlugin(0, "100001") instanceof UserDebug);
        assertTrue(PluginWrapper.getPlugin(0, "0001") instanceof AdTemplate);
        assertTrue(PluginWrapper.getPlugin(2, "100002") instanceof ShareDebug);
        assertEquals(Arrays.asList("100005"), PluginWrapper.getPluginIdList(5));
        assertEquals(Arrays.asList("100006"), PluginWrapper.getPluginIdList(6));
        // A plugin's id can be looked up from its class's simple name.
        assertEquals("100002", PluginWrapper.getSuportPluginId("ShareDebug"));
    }

    @Test
    public void aPluginThatCannotBeBuiltFailsInitWithItsName() {
        // Appends an entry whose class does not exist after the debug plugins, to see how init
        // reports a plugin it cannot build.
        RsdkTestSupport.init(RsdkTestSupport.config(RsdkTestSupport.DEBUG_PLUGINS
                + ",{\"class\":\"UserNowhere\",\"type\":0,\"id\":\"9\",\"name\":\"x\"}"), RsdkTestSupport.SECRET, log);

        assertTrue(log.get(0), log.get(0).startsWith("onInitFail(load plugin UserNowhere failed"));
        // Every call is a failure, so a single plugin that cannot be built keeps init from
        // reporting success.
        for (String call : log) {
            assertTrue(log.toString(), call.startsWith("onInitFail("));
        }
    }

    @Test
    public void shippedConfigBuildsTheWandaAndCyrozaPlugins() throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open(RSDK.CONFIG_ASSET);
        // The \A delimiter makes Scanner return the whole stream as one token, so the file parses
        // as a single JSON object.
        JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());

        RsdkTestSupport.init(config.toString(), RsdkTestSupport.SECRET, log);

        assertTrue(log.toString(), log.contains("onInitSuccess(init adtemp success)"));
        assertTrue(PluginWrapper.getPlugin(0, "600001") instanceof UserWanda);
        assertTrue(PluginWrapper.getPlugin(1, "600001") instanceof IAPOnlineWanda);
        // Type 4 lists the Wanda id and then 700005, in config order.
        assertEquals(Arrays.asList("600001", "700005"), PluginWrapper.getPluginIdList(4));
        // The shipped config sends login verification to the local server on port 18083.
        assertEquals("http://127.0.0.1:18083/rsdk/user/verify", config.getString("login_verify_url"));
    }
}
