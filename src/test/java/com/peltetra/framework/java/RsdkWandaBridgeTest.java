package com.peltetra.framework.java;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.mirero.msdk.util.WDCodeManager;
import com.mirero.msdk.util.WDDevice;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.ProductInfo;
import com.thee.operate.api.TheeOperate;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import stubs.rsdk.RsdkLoginVerifyServer;

/**
 * The Wanda plugins over MSDK: RSDK login, pay and account switch go through MSDK, its 3387 channel
 * stand-in and a backend on 127.0.0.1:18081, and login is verified by the RSDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RsdkWandaBridgeTest {

    private static final String WANDA_PLUGINS = "{\"class\":\"UserWanda\",\"type\":0,\"id\":\"600001\",\"name\":\"wanda\"},"
            + "{\"class\":\"IAPOnlineWanda\",\"type\":1,\"id\":\"600001\",\"name\":\"wanda\"},"
            + "{\"class\":\"AnalyticsWanda\",\"type\":4,\"id\":\"600001\",\"name\":\"wanda\"}";

    private final List<String> log = new ArrayList<String>();
    private final List<String> orderAmounts = new java.util.concurrent.CopyOnWriteArrayList<String>();
    private final MockWebServer msdkBackend = new MockWebServer();
    private final RsdkLoginVerifyServer rsdkServer = new RsdkLoginVerifyServer();

    @Before
    public void setUp() throws Exception {
        RsdkTestSupport.reset();
        TheeOperate.rechargePaid = false;
        msdkBackend.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(backend(request.getPath(), request.getBody().readUtf8()));
            }
        });
        msdkBackend.start(InetAddress.getByName("127.0.0.1"), 18081);
        rsdkServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // What MSDK's splash does once the policy is agreed to.
        WDDevice.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        msdkBackend.shutdown();
        rsdkServer.shutdown();
        TheeOperate.rechargePaid = false;
    }

    /** MSDK's backend: init, the channel account's login and an order; everything else just "ok". */
    private String backend(String path, String body) {
        try {
            JSONObject data = new JSONObject().put("ok", 1);
            if (path.endsWith("/sy/init")) {
                data.put("common", new JSONObject().put("up", new JSONObject().put("state", "0"))
                        .put("dialogInit", new JSONObject().put("show_type", "1")));
            } else if (path.endsWith("/partner/login/account")) {
                String account = new JSONObject(field(body, "partner_login_data")).getString("account");
                data.put("uinfo", WDCodeManager.encodeSpecial(new JSONObject().put("uid", "m_" + account)
                        .put("uname", account).toString(), "msdk_demo_apikey_3387"));
                data.put("access_token", "msdk_token_" + account).put("p_uid", account).put("heartbeat_type", 0);
            } else if (path.endsWith("/partner/order")) {
                orderAmounts.add(field(body, "amt"));
                data.put("my_order_no", "m1").put("partner_data", new JSONObject().put("money", field(body, "amt"))
                        .put("mark", "m1").put("commodity", "gems"));
            }
            return new JSONObject().put("code", 200).put("msg", "ok").put("data", data).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String field(String form, String name) throws Exception {
        for (String pair : form.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    private void waitFor(String prefix) throws InterruptedException {
        RsdkTestSupport.idleUntil(() -> log.stream().anyMatch(s -> s.startsWith(prefix)));
    }

    @Test
    public void loginPayAndSwitchGoThroughMsdk() throws Exception {
        Activity activity = RsdkTestSupport.init(RsdkTestSupport.config(WANDA_PLUGINS), RsdkTestSupport.SECRET, log);
        waitFor("onInitSuccess");
        RSDKPlatform rsdk = RSDKPlatform.getInstance();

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
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        rsdk.pay(product, RsdkTestSupport.recorder(PayListener.class, log));
        waitFor("onPay");
        TheeOperate.rechargePaid = true;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Thread.sleep(1300); // MSDK takes one pay a second, by the wall clock
        rsdk.pay(product, RsdkTestSupport.recorder(PayListener.class, log));
        waitFor("onPaySuccess");
        String orderId = rsdk.getOrderId();
        rsdk.accountSwitch();
        waitFor("onAccountSwitch");

        assertEquals(log.toString(), 1, rsdkServer.getRequestCount());
        assertEquals("[6.0, 6.0]", orderAmounts.toString());
        assertEquals(true, log.get(1).startsWith("onLoginSuccess("));
        assertEquals("onPayFail(pay failed)", log.get(2));
        assertEquals("onPaySuccess(Pay Success)", log.get(3));
        assertEquals("onAccountSwitchSuccess(account switch success)", log.get(4));
        assertEquals(orderId, activity.getSharedPreferences(activity.getPackageName(), 0).getString("RSDKOrderId", ""));
    }
}
