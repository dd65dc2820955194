package com.mirero.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.mirero.msdk.bean.LoginUserInfo;
import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.config.ServerConfig;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.WDCodeManager;
import com.mirero.msdk.util.WDDevice;
import com.thee.operate.api.TheeOperate;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The MSDK jobs a game calls, through MSDK's own code, the 3387 adapter over the Thee stand-in and a
 * backend answering on the configured host (127.0.0.1:18081).
 */
@RunWith(RobolectricTestRunner.class)
public class MsdkJobsTest {
    /**
     * Callback strings in arrival order; they are checked with contains, so repeats do not matter.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Last form seen per path; a later request to the same path overwrites the earlier one.
     */
    private final Map<String, Map<String, String>> requests = new HashMap<String, Map<String, String>>();
    private MockWebServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is read once and parsed as a urlencoded form.
                Map<String, String> form = form(request.getBody().readUtf8());
                requests.put(request.getPath(), form);
                return new MockResponse().setBody(answer(request.getPath(), form));
            }
        });
        // The fixed port must match the configured host; start fails if the port is taken.
        server.start(InetAddress.getByName("127.0.0.1"), 18081);
        Application app = RuntimeEnvironment.getApplication();
        SaveLocalHelper.getInstance().setMSDKApplication(app);
        // Permissions are granted before WDDevice.init so that init runs with phone-state and
        // storage access allowed.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        WDDevice.getInstance().init(app);
        activity = Robolectric.setupActivity(Activity.class);
        // Each test starts with the channel unpaid and answering yes to quit.
        TheeOperate.rechargePaid = false;
        TheeOperate.quitAnswer = true;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        ServerConfig.payDiscount = 0;
        TheeOperate.rechargePaid = false;
    }

    /**
     * Splits on "&", then at the first "="; an empty body or a pair with no "=" makes substring
     * throw, which is rethrown as IllegalStateException.
     */
    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /**
     * Paths not named below get data {"ok":1}. Login builds uid "u_" plus the account and token
     * "at_" plus the account, so thee_player becomes u_thee_player and at_thee_player; the order
     * echoes amt as money.
     */
    private static String answer(String path, Map<String, String> form) {
        try {
            JSONObject data = new JSONObject().put("ok", 1);
            if (path.equals("/api/v1/sy/init")) {
                data = new JSONObject().put("common", new JSONObject()
                        .put("up", new JSONObject().put("state", "0").put("url", "").put("desc", ""))
                        .put("dialogInit", new JSONObject().put("target_url", "").put("show_type", "1")));
            } else if (path.equals("/api/v1/partner/login/account")) {
                String account = new JSONObject(form.get("partner_login_data")).getString("account");
                String uinfo = new JSONObject().put("uid", "u_" + account).put("uname", account).toString();
                data = new JSONObject().put("uinfo", WDCodeManager.encodeSpecial(uinfo, "msdk_demo_apikey_3387"))
                        .put("access_token", "at_" + account).put("p_uid", account).put("heartbeat_type", 0);
            } else if (path.equals("/api/v1/partner/order")) {
                data = new JSONObject().put("my_order_no", "o1").put("partner_data",
                        new JSONObject().put("money", form.get("amt")).put("mark", "o1").put("commodity", "gems"));
            }
            return new JSONObject().put("code", 200).put("msg", "ok").put("data", data).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives up after ten seconds, idling the main looper every 10 ms, and the final assert lists
     * the events seen.
     */
    private void waitFor(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(event + " not in " + events, events.contains(event));
    }

    private final MSDKListener listener = new MSDKListener() {
        public void onInitSuccess(String msg) { events.add("initSuccess"); }
        public void onInitFailed(int code, int subCode, String msg) { events.add("initFailed " + subCode); }
        public void onLoginSuccess(String msg, LoginUserInfo user) { events.add("login " + user.getUid()); }
        public void onLoginFailed(String msg, int code, int subCode, String address) { events.add("loginFailed"); }
        public void onLogoutSuccess() { events.add("logout"); }
        public void onLogoutFailed(int code, int subcode, String msg) { events.add("logoutFailed"); }
        public void onExitSuccess() { events.add("exit"); }
        public void onPaySuccess() { events.add("paid"); }
        public void onPayFailed(int code, int subcode, String msg) { events.add("payFailed " + subcode + " " + msg); }
        public void onCallExtMethodResult(String methodName, boolean returnValue, Object... rest) { }
        public void onExtendResult(int code, String msg) { }
    };

    private MPayParams payParams(double amt) {
        // The game order number uses nanoTime so the two payments carry different numbers.
        MPayParams params = new MPayParams(amt, "gems", "60 gems", "g60", "game_o_" + System.nanoTime(), "", 10);
        params.setGame_sign("gs");
        params.setRole_id("r1");
        params.setRole_name("hero");
        params.setRole_level("12");
        params.setServer_id("s1");
        params.setServer_name("server one");
        return params;
    }

    @Test
    public void initLoginRoleAndPayThroughTheChannel() throws Exception {
        MSDK msdk = MSDK.getInstance();
        msdk.init(activity, new MInitParams(), listener);
        waitFor("initSuccess");
        // Init sends pid 3387 to the backend.
        assertEquals("3387", requests.get("/api/v1/sy/init").get("pid"));

        msdk.login(activity);
        // The channel login supplies account thee_player, which the backend answer turns into uid
        // u_thee_player.
        waitFor("login u_thee_player");
        assertEquals("at_thee_player", SaveLocalHelper.getInstance().getAccessToken());

        msdk.submitGameData(activity, "enterGame",
                "{\"role_id\":\"r1\",\"role_name\":\"hero\",\"role_level\":\"12\",\"server_id\":\"s1\",\"server_name\":\"server one\"}");
        // submitGameData reports nothing to the listener, so the looper is idled once.
        shadowOf(Looper.getMainLooper()).idle();

        // The server's pay_discount divides the amount the game asks for; the channel is unpaid.
        ServerConfig.payDiscount = 10;
        msdk.pay(activity, payParams(60));
        waitFor("payFailed 13007 unpaid");
        // Worked amount: 60 divided by payDiscount 10 gives 6.0, sent as the double string "6.0".
        assertEquals("6.0", requests.get("/api/v1/partner/order").get("amt"));
        assertEquals("r1", requests.get("/api/v1/partner/order").get("role_id"));

        // Only a test's own call lets the channel answer paid.
        ServerConfig.payDiscount = 0;
        TheeOperate.rechargePaid = true;
        Thread.sleep(1300);
        // With payDiscount back at 0, the amount 6 is sent undivided, and the channel now answers
        // paid.
        msdk.pay(activity, payParams(6));
        waitFor("paid");

        msdk.logout(activity);
        waitFor("logout");
        // Logout is stored as a state in SaveLocalHelper.
        assertTrue(SaveLocalHelper.getInstance().isLogoutState());

        msdk.exit(activity);
        // Exit completes because quitAnswer was set to true in setUp.
        waitFor("exit");
    }
}
