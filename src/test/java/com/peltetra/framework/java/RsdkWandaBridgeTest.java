/*
 * Runs the Wanda plugin config against local servers. setUp resets the singletons, starts
 * MsdkBackendServer and RsdkLoginVerifyServer, grants phone and storage permissions and
 * initialises WDDevice; tearDown stops both servers. The first test drives login, two pays and an
 * account switch, waiting on log prefixes, then checks request counts, the order number sent, the
 * log order and the saved order id. The second sends an unissued token to getAccessToken and
 * expects the parsed answer to be null.
 */
package com.peltetra.framework.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.mirero.msdk.util.WDDevice;
import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.ProductInfo;
import com.thee.operate.api.TheeOperate;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import stubs.rsdk.RsdkLoginVerifyServer;
import stubs.server.MsdkBackendServer;

/**
 * The Wanda plugins over MSDK: RSDK login, pay and account switch go through MSDK, its 3387 channel
 * stand-in and a backend on 127.0.0.1:18081, and login is verified by the RSDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RsdkWandaBridgeTest {

    /**
     * All three entries share id 600001 with types 0, 1 and 4.
     */
    private static final String WANDA_PLUGINS = "{\"class\":\"UserWanda\",\"type\":0,\"id\":\"600001\",\"name\":\"wanda\"},"
            + "{\"class\":\"IAPOnlineWanda\",\"type\":1,\"id\":\"600001\",\"name\":\"wanda\"},"
            + "{\"class\":\"AnalyticsWanda\",\"type\":4,\"id\":\"600001\",\"name\":\"wanda\"}";

    private final List<String> log = new ArrayList<String>();
    private final RsdkLoginVerifyServer rsdkServer = new RsdkLoginVerifyServer();

    @Before
    public void setUp() throws Exception {
        RsdkTestSupport.reset();
        // Reset here and in tearDown so one test's paid state never carries into the next; while
        // false the first pay fails.
        TheeOperate.rechargePaid = false;
        MsdkBackendServer.start();
        rsdkServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // What MSDK's splash does once the policy is agreed to.
        WDDevice.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        MsdkBackendServer.stop();
        rsdkServer.shutdown();
        TheeOperate.rechargePaid = false;
    }

    /**
     * Gives up quietly after idleUntil's limit; the assertions that follow catch a missing entry.
     */
    private void waitFor(String prefix) throws InterruptedException {
        RsdkTestSupport.idleUntil(() -> log.stream().anyMatch(s -> s.startsWith(prefix)));
    }

    @Test
    public void loginPayAndSwitchGoThroughMsdk() throws Exception {
        Activity activity = RsdkTestSupport.init(RsdkTestSupport.config(WANDA_PLUGINS), RsdkTestSupport.SECRET, log);
        waitFor("onInitSuccess");
        RSDKPlatform rsdk = RSDKPlatform.getInstance();

        // log.get(0) is onInitSuccess, so this login's answer is expected at index 1.
        rsdk.login("cd", RsdkTestSupport.recorder(LoginListener.class, log));
        waitFor("onLoginSuccess");
        ProductInfo product = new ProductInfo();
        product.setPrice("6");
        product.setProductName("gems");
        product.setProductId("g6");
        product.setGameUserId("r1");
        product.setRoleUserName("hero");
        product.setZoneId("1");
        product.setmServerName("server one");
        // Advances the emulated clock so the pay does not follow the previous call too closely.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        rsdk.pay(product, RsdkTestSupport.recorder(PayListener.class, log));
        waitFor("onPay");
        // From here the channel reports the pay as paid, so the second pay gives onPaySuccess
        // while the first gave onPayFail(pay failed).
        TheeOperate.rechargePaid = true;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Thread.sleep(1300); // MSDK takes one pay a second, by the wall clock
        rsdk.pay(product, RsdkTestSupport.recorder(PayListener.class, log));
        waitFor("onPaySuccess");
        // Read after the second pay; it must match the last order's game_order_no and the
        // RSDKOrderId saved in the activity's preferences.
        String orderId = rsdk.getOrderId();
        rsdk.accountSwitch();
        waitFor("onAccountSwitch");

        // One verify request for the single login; log.toString is the message, so a failure shows
        // what the listeners got.
        assertEquals(log.toString(), 1, rsdkServer.getRequestCount());
        // Both pays create an order on the backend, the unpaid one included.
        assertEquals(2, MsdkBackendServer.count("/api/v1/partner/order"));
        assertEquals(orderId, MsdkBackendServer.last("/api/v1/partner/order").get("game_order_no"));
        assertEquals(true, log.get(1).startsWith("onLoginSuccess("));
        assertEquals("onPayFail(pay failed)", log.get(2));
        assertEquals("onPaySuccess(Pay Success)", log.get(3));
        assertEquals("onAccountSwitchSuccess(account switch success)", log.get(4));
        assertEquals(orderId, activity.getSharedPreferences(activity.getPackageName(), 0).getString("RSDKOrderId", ""));
    }

    @Test
    public void aTokenTheMsdkBackendNeverIssuedIsRefused() throws Exception {
        Activity activity = RsdkTestSupport.init(RsdkTestSupport.config(RsdkTestSupport.DEBUG_PLUGINS), RsdkTestSupport.SECRET, log);

        UserWrapper.getAccessToken(activity, UserWrapper.getAccessTokenInfo("wanda", "not_issued_by_msdk", "", "3387",
                "1001", "", "", "", "", "", "", "", ""), RsdkTestSupport.recorder(SdkHttpListener.class, log));
        waitFor("onResponse(");

        String answer = log.get(log.size() - 1);
        // Cutting 11 characters ("onResponse(") and the closing parenthesis leaves the body passed
        // to onResponse, which handlerLoginDataFromServer must turn into null.
        assertNull(answer, UserWrapper.handlerLoginDataFromServer(answer.substring(11, answer.length() - 1)));
    }
}
