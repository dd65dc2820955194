package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.peltetra.framework.RSDKWandaApplication;
import com.peltetra.framework.SplashActivity;
import com.peltetra.framework.WandaWrapper;
import com.thee.operate.api.TheeOperate;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

import stubs.rsdk.RsdkLoginVerifyServer;
import stubs.server.CyrozaStatServer;
import stubs.server.MsdkBackendServer;

/**
 * The web game's jobs from the launcher: MSDK splash and policy, the game screen, and the bridge calls
 * that go through the RSDK plugins to MSDK, its backend and the RSDK login-verify stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RSDKWandaApplication.class, shadows = WebGameTest.Page.class)
public class WebGameJobsTest {

    private static final String PAY = "{\"price\":\"6\",\"productId\":\"p1\",\"productName\":\"Gems\",\"coinNum\":\"60\","
            + "\"productCount\":\"1\",\"serverId\":\"1\",\"serverName\":\"S1\",\"gameUserId\":\"r1\",\"gameUserName\":\"Hero\","
            + "\"roleLevel\":\"1\"}";
    private RsdkLoginVerifyServer verify;
    private MainActivity activity;
    private RSDKPlatformAppInterface bridge;
    private int logins;

    @Before
    public void setUp() throws Exception {
        Method reset = Class.forName("com.peltetra.framework.java.RsdkTestSupport").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
        // Each test starts MSDK afresh through the Wanda bridge.
        Field wanda = WandaWrapper.class.getDeclaredField("mInstance");
        wanda.setAccessible(true);
        wanda.set(null, null);
        WebGameTest.Page.sent.clear();
        // The person allows what MSDK asks for at init.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        MsdkBackendServer.start();
        verify = new RsdkLoginVerifyServer();
        verify.start();
    }

    @After
    public void tearDown() throws Exception {
        if (verify != null) {
            verify.shutdown();
        }
        MsdkBackendServer.stop();
        // The channel SDK keeps its signed-in user; the next test signs in afresh as the usual account.
        TheeOperate.account = "thee_player";
        org.robolectric.util.ReflectionHelpers.setStaticField(TheeOperate.class, "user", null);
    }

    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    private static boolean sent(String prefix) {
        for (String s : WebGameTest.Page.sent) {
            if (s.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static String last() {
        return WebGameTest.Page.sent.get(WebGameTest.Page.sent.size() - 1);
    }

    /** The launcher, its policy dialog agreed to, then the game screen it starts, until RSDK init answers. */
    private void launch() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog policy = ShadowDialog.getLatestDialog();
        policy.getWindow().getDecorView().findViewWithTag("tip_dialog_content_confirm_btn").performClick();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, game).setup().get();
        WebView webView = activity.getWindow().getDecorView().findViewWithTag("game");
        bridge = (RSDKPlatformAppInterface) shadowOf(webView).getJavascriptInterface("RSDKNative");
        waitFor(() -> !ShadowLog.getLogsForTag("MainActivity").isEmpty());
    }

    private void login() throws Exception {
        logins = MsdkBackendServer.count("/api/v1/partner/login/account");
        final int before = WebGameTest.Page.sent.size();
        bridge.login("1");
        waitFor(() -> WebGameTest.Page.sent.size() > before && last().startsWith("RSDKClient.loginCallback("));
    }

    @Test
    public void startReachesTheGameScreenAndDomLoadedHidesTheSplash() throws Exception {
        launch();
        View splash = activity.getWindow().getDecorView().findViewWithTag("splash");

        assertTrue(ShadowLog.getLogsForTag("MainActivity").get(0).msg.startsWith("RSDK init success"));
        assertEquals(View.VISIBLE, splash.getVisibility());
        bridge.onDOMContentLoaded();
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void loginGoesThroughMsdkAndTheVerifyServer() throws Exception {
        launch();

        login();

        assertTrue(last(), last().startsWith("RSDKClient.loginCallback(RSDKCode.RET_LOGIN_SUCCESS,'{\\u0022userId\\u0022:"));
        assertEquals(logins + 1, MsdkBackendServer.count("/api/v1/partner/login/account"));
        assertEquals(1, verify.getRequestCount());
        assertTrue(MainActivity.isLogin);
    }

    @Test
    public void aLoginTheBackendRefusesFails() throws Exception {
        MsdkBackendServer.ban("thee_player");
        launch();

        login();

        assertTrue(last(), last().startsWith("RSDKClient.loginCallback(RSDKCode.RET_LOGIN_FAIL,"));
        assertEquals(0, verify.getRequestCount());
    }

    /** The userId in the last login answer. */
    private static String userId() {
        return last().split("\\\\u0022")[3];
    }

    private void logoutThenLogin() throws Exception {
        WebGameTest.Page.sent.clear();
        bridge.logout();
        waitFor(() -> sent("RSDKClient.loginCallback(RSDKCode.RET_LOGOUT_SUCCESS,"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        login();
    }

    @Test
    public void logoutThenLoginAgainKeepsTheUserIdAndAnotherAccountGetsAnother() throws Exception {
        launch();
        login();
        String first = userId();

        logoutThenLogin();

        assertTrue(last(), last().startsWith("RSDKClient.loginCallback(RSDKCode.RET_LOGIN_SUCCESS,"));
        assertEquals(2, verify.getRequestCount());
        // MSDK issues a new token at each login; the verify server answers the account it belongs to.
        assertEquals(first, userId());
        TheeOperate.account = "another_player";
        logoutThenLogin();
        assertTrue(last(), last().startsWith("RSDKClient.loginCallback(RSDKCode.RET_LOGIN_SUCCESS,"));
        assertNotEquals(first, userId());
    }

    /** A pay past the RSDK's throttle; answers the page's pay answer. */
    private String pay(String product) throws Exception {
        WebGameTest.Page.sent.clear();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        bridge.pay(product);
        waitFor(() -> sent("RSDKClient.payCallback("));
        return last();
    }

    @Test
    public void payIsUnpaidWhileTheChannelDoesNotPay() throws Exception {
        launch();
        login();
        int orders = MsdkBackendServer.count("/api/v1/partner/order");

        String answer = pay(PAY);

        assertTrue(answer, answer.startsWith("RSDKClient.payCallback(RSDKCode.RET_PAY_FAIL,"));
        assertEquals(orders + 1, MsdkBackendServer.count("/api/v1/partner/order"));
    }

    @Test
    public void aPayWithoutPriceFailsAndTheNextPayStillReachesTheBackend() throws Exception {
        launch();
        login();
        int orders = MsdkBackendServer.count("/api/v1/partner/order");

        String unread = pay("{\"productId\":\"p1\",\"productName\":\"Gems\",\"productCount\":\"1\"}");
        String next = pay(PAY);

        assertTrue(unread, unread.startsWith("RSDKClient.payCallback(RSDKCode.RET_PAY_FAIL,"));
        assertEquals(next, orders + 1, MsdkBackendServer.count("/api/v1/partner/order"));
    }

    @Test
    public void aMalformedPayIsDroppedBeforeAnyOrder() throws Exception {
        launch();
        login();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        int orders = MsdkBackendServer.count("/api/v1/partner/order");

        bridge.pay("price=6");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(orders, MsdkBackendServer.count("/api/v1/partner/order"));
        assertTrue(last(), last().startsWith("RSDKClient.loginCallback("));
    }

    @Test
    public void logEventsReachTheAnalyticsPlugins() throws Exception {
        CyrozaStatServer cyroza = CyrozaStatServer.start();
        try {
            launch();
            login();
            int roles = MsdkBackendServer.count("/api/v1/role/index");
            String role = "{\"gameUserId\":\"r1\",\"gameUserName\":\"Hero\",\"roleLevel\":\"2\",\"serverId\":\"1\","
                    + "\"serverName\":\"S1\",\"registerTime\":\"1700000000\"}";

            bridge.logEvent("-1", role);
            bridge.logEvent("-3", role);
            bridge.logEvent("-5", role);
            bridge.logEvent("-4", "{\"gameUserId\":\"r1\",\"serverId\":\"1\",\"price\":\"6\",\"currency\":\"CNY\"}");
            bridge.logEvent("-2", "{\"gameUserId\":\"r1\",\"serverId\":\"1\",\"step\":\"3\",\"sub_step\":\"1\"}");
            bridge.logEvent("-7", "{\"gameUserId\":\"r1\",\"serverId\":\"1\"}");
            bridge.logEvent("-8", "{\"customEventName\":\"{\\\"eventName\\\":\\\"open_shop\\\"}\"}");
            waitFor(() -> MsdkBackendServer.count("/api/v1/role/index") >= roles + 3);

            // MSDK role data for login, register and level up; Cyroza game info and the tutorial step.
            String roleInfo = MsdkBackendServer.last("/api/v1/role/index").get("role_info");
            assertTrue(roleInfo, roleInfo.contains("r1") && roleInfo.contains("Hero"));
            assertEquals("r1", cyroza.await("/api/pingback/set_game_info", 1, 5000).get(0).field("game_user_id"));
            assertEquals("3", cyroza.await("/v1/user/tutorial", 1, 5000).get(0).field("step"));
        } finally {
            cyroza.stop();
        }
    }

    @Test
    public void shareAdsPushAndCustomFunctionsAnswerThePage() throws Exception {
        launch();

        bridge.share("{\"title\":\"Play\",\"desc\":\"Join me\",\"link\":\"http://127.0.0.1/\"}");
        bridge.startPush();
        bridge.setPushTags("[\"a\",\"b\"]");
        bridge.setPushAlias("r1");
        bridge.checkHasAd("");
        bridge.showAd("reward");
        String packageName = bridge.callStringFunction("user", "packageName", "");
        bridge.callFunction("user", "openUserCenter", "");
        bridge.hyAppFlyerEvent("{\"event\":\"af_login\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.mirero.msdkdemo", packageName);
        assertEquals("[RSDKClient.shareCallback(RSDKCode.RET_SHARE_SUCCESS,'{\\u0022success\\u0022:1,\\u0022callbackHandler\\u0022:0}'), "
                + "RSDKClient.startPushCallback('12345'), RSDKClient.checkHasAdCallback('0'), "
                + "RSDKClient.showAdCallback('{\\u0022code\\u0022:\\u00220\\u0022,\\u0022data\\u0022:\\u0022show ad success\\u0022}'), "
                + "RSDKClient.packageNameCallback('com.mirero.msdkdemo')]", WebGameTest.Page.sent.toString());
        // an analytics custom function reaches the first analytics plugin (Cyroza's)
        assertEquals("700005", bridge.callStringFunction("analytics", "getPluginId", ""));
    }

    @Test
    public void goExitEndsTheProcessAfterTheChannelsQuitDialogAsForceAppExitDoes() throws Exception {
        launch();
        final List<Integer> exits = new ArrayList<Integer>();
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            bridge.goExit();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("退出", quit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            try {
                quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                waitFor(() -> !exits.isEmpty());
            } catch (SecurityException expected) {
                // the process would end here
            }
            assertTrue(activity.isFinishing());
            try {
                bridge.forceAppExit();
            } catch (SecurityException expected) {
                // the process would end here
            }
        } finally {
            System.setSecurityManager(old);
        }
        assertEquals("[0, 0]", exits.toString());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
