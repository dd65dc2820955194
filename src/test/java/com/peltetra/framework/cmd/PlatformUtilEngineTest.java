/*
 * Drives PlatformUtil's engine command API under Robolectric. It calls initSDK with a listener
 * that records every callback as "cmd code info" in answers, then compares the answers each
 * visitCmd call brings with expected lists. setUp resets the RSDK runtime through
 * RsdkTestSupport.reset, clears WandaWrapper's singleton and rewrites PlatformUtil's private
 * statics by reflection, so every test starts from an uninitialised platform. Tests that need a
 * user go through login(), which runs the Splash launcher, confirms its consent dialog, waits for
 * MSDK's device request and only then sends sdkcmd_login. Asynchronous answers are awaited by
 * idleUntil, which alternates short sleeps with main-looper idles.
 */
package com.peltetra.framework.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyroza.engine.controller.PTController;
import com.mirero.msdk.MSDKLauncherActivity;
import com.peltetra.framework.RSDKWandaApplication;
import com.peltetra.framework.controller.impl.RSDKPlatform;

import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.MsdkBackendServer;
import stubs.server.RsdkVerifyServer;

/**
 * The jobs of the engine command API, called as the engine's glue calls them: initSDK with
 * empty keys (read from the manifest) and the shipped plugin config, then visitCmd(cmd, json); the
 * answers are what PlatformListener.callback receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RSDKWandaApplication.class)
public class PlatformUtilEngineTest {

    /**
     * Filled by the listener given to initSDK. Cmd, code and info are joined by single spaces, so
     * an empty info leaves a trailing space, as in "sdkcmd_logout 0 ".
     */
    private final List<String> answers = new ArrayList<String>();
    /**
     * Built anew in every setUp and handed to initSDK. The update dialog starts its ACTION_VIEW
     * intent from it, which is why the test reads getNextStartedActivity from this activity's
     * shadow.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // reset is found by name and made accessible because RsdkTestSupport lives in another
        // package. It is static, so it is invoked with a null receiver.
        Method reset = Class.forName("com.peltetra.framework.java.RsdkTestSupport").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
        // A new Wanda bridge, so that this start inits MSDK again.
        ReflectionHelpers.setStaticField(Class.forName("com.peltetra.framework.WandaWrapper"), "mInstance", null);
        // Each pair is a PlatformUtil static field name and its starting value. _initStatus
        // "waiting" is the state in which sdkcmd_init holds back its answer until initSDK
        // finishes, which the first test relies on.
        String[][] fresh = {{"_initStatus", "waiting"}, {"loginListenerCMD", ""}, {"quitText", ""},
                {"confirmText", ""}, {"cancelText", ""}, {"forceUpdateTitle", "title"}, {"forceUpdateMessage", "message"}};
        for (String[] f : fresh) {
            setStatic(f[0], f[1]);
        }
        // With _listenner null, commands have no listener to answer through, which
        // beforeInitUnknownCommandAndBadJson checks before it calls initSDK.
        setStatic("jsCalledInit", false);
        setStatic("_listenner", null);
        // A public static flag, so it is set back here to keep its value from carrying over
        // between tests that share the JVM.
        RSDKPlatform.payAnalyticsByRsdk = false;
        // The person has allowed MSDK's permissions (its question otherwise waits for an answer).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        setStatic("loginListenerInstance", null);
        // setup() takes the activity through create, start and resume, so it can show dialogs and
        // start intents.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // The servers are started only inside login(), but they are stopped after every test.
        PTController.release();
        MsdkBackendServer.stop();
        RsdkVerifyServer.stop();
        // MSDK's pay guard keeps the time of this test's pay; the next test's clock starts over.
        ReflectionHelpers.setStaticField(Class.forName("com.mirero.msdk.pay2.PayHelper"), "lastPayTime", 0L);
    }

    /** The game's launcher: MSDK's splash (policy consent, device info, first init), then the game. */
    public static class Splash extends MSDKLauncherActivity {
        /**
         * Finishing here is what login() waits on through isFinishing before it calls initSDK.
         */
        @Override
        public void onSplashFinish() {
            finish();
        }
    }

    /** Runs the main looper while the stand-ins answer on their own threads. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times, sleeping 10 ms before each idle, which is about 5 s of wall
        // time. The condition is checked first, so one that is already true returns without
        // idling. On timeout the method returns quietly and the caller's next assertion reports
        // the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /**
     * Matches on the command followed by a space, so "sdkcmd_login" does not match an answer from
     * "sdkcmd_login_analytics", whose next character is '_'.
     */
    private boolean answered(String cmd) {
        for (String a : answers) {
            if (a.startsWith(cmd + " ")) {
                return true;
            }
        }
        return false;
    }

    /** As the game starts: MSDK's splash, the engine's initSDK, MSDK's init with the backend; then login. */
    private String login() throws Exception {
        MsdkBackendServer.start();
        RsdkVerifyServer.start();
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Waits for the splash's consent dialog, then confirms it through the button tagged
        // tip_dialog_content_confirm_btn.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("tip_dialog_content_confirm_btn").performClick();
        idleUntil(splash::isFinishing);
        // Counted before initSDK, so the wait below sees the device request from MSDK's init
        // rather than the splash's earlier one.
        final int devices = MsdkBackendServer.count("/api/v1/device/index");
        initSDK();
        idleUntil(() -> MsdkBackendServer.count("/api/v1/device/index") > devices);
        // Drops the answers from init, so the list holds only what arrives after this point, and
        // the last entry is taken as the login answer.
        answers.clear();
        PlatformUtil.visitCmd("sdkcmd_login", "");
        idleUntil(() -> answered("sdkcmd_login"));
        return answers.get(answers.size() - 1);
    }

    /**
     * Writes a private static field of PlatformUtil; a null target works because the field is
     * static.
     */
    private static void setStatic(String name, Object value) throws Exception {
        Field f = PlatformUtil.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private void initSDK() {
        PlatformUtil.initSDK(activity, "", "", "", new PlatformListener() {
            @Override
            public void callback(String cmd, String code, String info) {
                answers.add(cmd + " " + code + " " + info);
            }
        });
        // Runs the tasks init posted to the main looper, so its answer is already in answers when
        // this returns.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** visitCmd, then the answers it brought, each "cmd code info". */
    private List<String> visit(String cmd, String json) throws JSONException {
        // Async commands return "" from visitCmd. The answers they post arrive after one looper
        // idle, and the copy keeps the result stable when answers is cleared later.
        answers.clear();
        assertEquals("", PlatformUtil.visitCmd(cmd, json));
        idle();
        return new ArrayList<String>(answers);
    }

    /**
     * Returns an ArrayList, so assertEquals against answers compares the two lists element by
     * element.
     */
    private static List<String> list(String... items) {
        List<String> out = new ArrayList<String>();
        for (String s : items) {
            out.add(s);
        }
        return out;
    }

    /**
     * Casts whatever dialog was shown last; this fails with a ClassCastException if that dialog is
     * not an AlertDialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void initAnswersZeroWhenAskedAfterInitAndWhenAskedBefore() throws Exception {
        initSDK();
        // After a completed init, sdkcmd_init answers at once with code 0.
        assertEquals(list("sdkcmd_init 0 init adtemp success"), visit("sdkcmd_init", "{}"));

        // The game asks before the SDK has finished: the answer comes when it does.
        setStatic("_initStatus", "waiting");
        // In the "waiting" state the request is held, so this visit brings no answer.
        assertTrue(visit("sdkcmd_init", "{}").isEmpty());
        // Finishing a second init delivers the held answer. Both listeners write to the same
        // answers list, so it shows up there either way.
        PlatformUtil.initSDK(activity, "", "", "", new PlatformListener() {
            @Override
            public void callback(String cmd, String code, String info) {
                answers.add(cmd + " " + code + " " + info);
            }
        });
        idle();
        assertEquals(list("sdkcmd_init 0 init adtemp success"), answers);
    }

    @Test
    public void loginThroughMsdkAndTheRsdkVerifyServerThenLogoutAndSwitch() throws Exception {
        // Counted first, so the check below proves that this login made exactly one account
        // request.
        int accounts = MsdkBackendServer.count("/api/v1/partner/login/account");
        String login = login();
        // sdkcmd_get_subappid is the first thing answered after login() clears the list, ahead of
        // the login answer itself.
        assertEquals("sdkcmd_get_subappid 0 10001", answers.get(0));
        // Strips "sdkcmd_login 0 " so that the rest parses as the user JSON.
        JSONObject user = new JSONObject(login.substring("sdkcmd_login 0 ".length()));
        assertTrue(user.getString("userId"), user.getString("userId").startsWith("wanda_"));
        assertEquals("1", user.getString("user_type"));
        assertEquals("android", user.getString("os_name"));
        assertEquals(accounts + 1, MsdkBackendServer.count("/api/v1/partner/login/account"));

        answers.clear();
        PlatformUtil.visitCmd("sdkcmd_logout", "");
        idleUntil(() -> answered("sdkcmd_logout"));
        assertEquals(list("sdkcmd_logout 0 "), answers);

        // authLogin is a user plugin's own function; the shipped one (Wanda) has none, so nothing answers.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        // authlogin returns and idles, yet no answer arrives.
        assertEquals(list(), visit("sdkcmd_authlogin", "{\"server\":\"s1\"}"));

        answers.clear();
        PlatformUtil.visitCmd("sdkcmd_accountswitch", "");
        // An account switch answers as a logout, so the wait and the check use sdkcmd_logout.
        idleUntil(() -> answered("sdkcmd_logout"));
        assertEquals(list("sdkcmd_logout 0 "), answers);
    }

    @Test
    public void payAnswersMinusOneWhileTheOrderIsUnpaidAndTheOrderIdIsKnown() throws Exception {
        assertTrue(login().startsWith("sdkcmd_login 0 "));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3)); // past the RSDK's 1.5 s guard against repeated calls
        answers.clear();
        // Every value is sent as a JSON string, prices and counts included. serverName S7 is what
        // the backend check below looks for.
        PlatformUtil.visitCmd("sdkcmd_pay", "{\"productId\":\"gems60\",\"productCount\":\"1\",\"price\":\"6\","
                + "\"productName\":\"Gems\",\"coinNum\":\"60\",\"serverId\":\"7\",\"serverName\":\"S7\",\"gameUserId\":\"u1\","
                + "\"productType\":\"gems\",\"gameUserName\":\"Hero\",\"roleLevel\":\"5\",\"roleVipLevel\":\"1\","
                + "\"currency\":\"CNY\",\"privateData\":\"pd\"}");
        idleUntil(() -> answered("sdkcmd_pay"));
        // The order is created, but the channel reports it unpaid, so the game gets -1 "pay
        // failed".
        assertEquals(list("sdkcmd_pay -1 pay failed"), answers);
        // The order reached the MSDK backend with the server the game named; the channel answered unpaid.
        assertEquals("S7", MsdkBackendServer.last("/api/v1/partner/order").get("server_name"));

        answers.clear();
        PlatformUtil.visitCmd("sdkcmd_order_id", "");
        // Read without idling, so the order-id answer is delivered during visitCmd itself. Its
        // info must be one non-blank token, the id from the pay above.
        assertTrue(answers.toString(), answers.get(0).matches("sdkcmd_order_id 0 \\S+"));
    }

    @Test
    public void analyticsCommandsReachTheAnalyticsPlugins() throws Exception {
        initSDK();
        String role = "\"gameUserId\":\"u1\",\"gameUserName\":\"Hero\",\"serverId\":\"7\",\"serverName\":\"S7\","
                + "\"roleLevel\":\"5\",\"roleVipLevel\":\"1\",\"registerTime\":\"1561021\"";
        // Clears earlier logs so that only the events from the visits below are collected.
        ShadowLog.clear();
        visit("sdkcmd_login_analytics", "{" + role + "}");
        visit("sdkcmd_register_analytics", "{" + role + "}");
        visit("sdkcmd_guid_analytics", "{" + role + ",\"step\":\"3\"}");
        visit("sdkcmd_guidfinish_analytics", "{" + role + "}");
        // customEventName holds a JSON object encoded as a string. The plugin reads eventName out
        // of it, and the later assertion expects "first_boss".
        visit("sdkcmd_customevent_analytics",
                "{\"customEventName\":\"{\\\"eventName\\\":\\\"first_boss\\\",\\\"eventKey\\\":\\\"k1\\\"}\"}");
        visit("sdkcmd_onlinetime_analytics", "{" + role + "}");
        visit("sdkcmd_uplevel_analytics", "{" + role + "}");
        visit("sdkcmd_pay_analytics", "{" + role + ",\"orderID\":\"o1\",\"price\":\"6\",\"coinNum\":\"60\","
                + "\"productCount\":\"1\",\"productType\":\"gems\",\"currency\":\"CNY\"}");

        // Collects the event ids in log order from the AnalyticsWanda tag, so the list below must
        // follow the order of the visits above.
        List<String> events = new ArrayList<String>();
        String customName = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsWanda")) {
            if (item.msg.startsWith("eventId = ")) {
                events.add(item.msg.substring("eventId = ".length()));
            } else if (item.msg.startsWith("EVENT_NAME_CUSTOM  eventName ===>")) {
                customName = item.msg.substring("EVENT_NAME_CUSTOM  eventName ===>".length());
            }
        }
        assertEquals(list("completed_login", "completed_registration", "tutorial_step", "completed_tutorial",
                "custom", "heartbeat", "user_update", "completed_pay"), events);
        // The game's key is customEventName (the web bridge's too), not customeEventName.
        assertEquals("first_boss", customName);
    }

    @Test
    public void shareInviteFriendsAdsCustomFunctionsSocialBindPushAndNotifications() throws Exception {
        initSDK();
        assertEquals(list("sdkcmd_share 0 "), visit("sdkcmd_share", "{\"title\":\"t\",\"content\":\"c\",\"link\":\"l\"}"));
        // Only the first 12 characters, "sdk_invite 0", are compared, which checks the code and
        // leaves the info free.
        assertEquals("sdk_invite 0", visit("sdk_invite", "{\"message\":\"come\"}").get(0).substring(0, 12));
        assertTrue(visit("sdk_getmyinfo", "").get(0).startsWith("sdk_getmyinfo 0 {\"name\":\"Test Player\""));
        assertTrue(visit("sdk_getfriendinfo", "").get(0).startsWith("sdk_getfriendinfo 0 [{"));

        assertEquals(list("sdkcmd_show_ad 0 show ad success"), visit("sdkcmd_show_ad", "p1"));
        assertEquals(list("sdk_cmd_is_ad_capped -1 isAdCapped unSupport"), visit("sdk_cmd_is_ad_capped", "p1"));
        assertEquals(list("sdkcmd_show_interstitial_ad -1 showInterstitialAd unSupport"),
                visit("sdkcmd_show_interstitial_ad", ""));
        assertEquals(list("sdkcmd_is_interstitial_ad_capped -1 isInterstitialAdCapped unSupport"),
                visit("sdkcmd_is_interstitial_ad_capped", ""));
        assertEquals(list("sdkcmd_show_banner_ad -1 showBannerAd unSupport"), visit("sdkcmd_show_banner_ad", ""));
        // Closing a banner sends no answer, unlike the unsupported ad calls above, which answer
        // -1.
        assertTrue(visit("sdkcmd_close_banner_ad", "").isEmpty());

        String fn = "{\"funcName\":\"funcationRetStringTest\",\"funcType\":\"share\"}";
        // The plain custom call answers nothing; the _callback variant answers with the function
        // name and params.
        assertTrue(visit("sdkcmd_call_custom_func", fn).isEmpty());
        assertEquals(list("sdkcmd_call_custom_func_callback 0 {\"functionName\":\"funcationRetStringTest\",\"params\":\"Share\"}"),
                visit("sdkcmd_call_custom_func_callback", fn));
        // The synchronous variant returns its answer as JSON with cmd, code and info, where info
        // is itself an escaped JSON string.
        assertEquals("{\"cmd\":\"sdkcmd_call_custom_func_synchronous\",\"code\":\"0\",\"info\":"
                + "\"{\\\"functionName\\\":\\\"funcationRetStringTest\\\",\\\"params\\\":\\\"Share\\\"}\"}",
                PlatformUtil.visitCmd("sdkcmd_call_custom_func_synchronous", fn));
        // The string variant always asks the user plugin; before login there is no current one.
        assertEquals(list("sdkcmd_call_string_custom_func 0 {\"functionName\":\"funcationRetStringTest\",\"params\":\"\"}"),
                visit("sdkcmd_call_string_custom_func", fn));

        // The shipped user plugin (Wanda) has no bindSocialAccount / switchSocialAccount / unbindSocialAccount /
        // switchNewUser: the call finds no function and nothing answers.
        for (String cmd : new String[] {"sdkcmd_bindfacebook", "sdkcmd_switchgoogle", "sdkcmd_unbindhms", "sdkcmd_switch_new_user"}) {
            // The command is the assertion message, so a failure names the command that answered.
            assertEquals(cmd, list(), visit(cmd, ""));
        }
        assertEquals(list("sdkcmd_bindaccount -1 bindAccount unsupported"), visit("sdkcmd_bindaccount", ""));
        assertEquals(list("sdkcmd_startpush 0 12345"), visit("sdkcmd_startpush", ""));
        // The push plugin has no pushNotifications: the game hears so instead of waiting for ever.
        assertEquals(list("sdkcmd_request_notifications -1 fail"), visit("sdkcmd_request_notifications", ""));
    }

    @Test
    public void gettersAnswerAndReturnTheirValues() throws Exception {
        initSDK();
        // Cleared so the list holds only the four getter answers. Each getter both returns its
        // value and answers it.
        answers.clear();
        assertEquals("1.0", PlatformUtil.visitCmd("sdkcmd_get_versionname", ""));
        assertEquals("1", PlatformUtil.visitCmd("sdkcmd_get_versioncode", ""));
        assertEquals("10000", PlatformUtil.visitCmd("sdkcmd_get_baseappid", ""));
        assertEquals("10001", PlatformUtil.visitCmd("sdkcmd_get_subappid", ""));
        assertEquals(list("sdkcmd_get_versionname 0 1.0", "sdkcmd_get_versioncode 0 1", "sdkcmd_get_baseappid 0 10000",
                "sdkcmd_get_subappid 0 10001"), answers);

        // Parses the JSON after the "sdkcmd_getdeviceinfo 0 " prefix; under Robolectric it reports
        // os android and connection_type MOBILE.
        String device = visit("sdkcmd_getdeviceinfo", "{}").get(0);
        JSONObject info = new JSONObject(device.substring("sdkcmd_getdeviceinfo 0 ".length()));
        assertEquals("android", info.getString("os"));
        assertEquals("MOBILE", info.getString("connection_type"));
        String adjust = visit("sdk_cmd_get_adjust_info", "").get(0);
        // The Adjust info answers code 0 with an empty adjustAdId.
        assertEquals("", new JSONObject(adjust.substring("sdk_cmd_get_adjust_info 0 ".length())).getString("adjustAdId"));
        assertEquals(list("sdkcmd_cutout_height 0 0"), visit("sdkcmd_cutout_height", ""));
    }

    @Test
    public void customerServiceSuspensionAndRealNameAnswerNothingDirectly() throws Exception {
        initSDK();
        String user = "{\"gameUserId\":\"u1\",\"gameUserName\":\"Hero\",\"serverId\":\"7\",\"roleLevel\":\"5\"}";
        // Cleared so that the contains checks below see only logs from these five visits.
        ShadowLog.clear();
        assertTrue(visit("sdkcmd_show_faq", user).isEmpty());
        assertTrue(visit("sdkcmd_chat_service", user).isEmpty());
        assertTrue(visit("sdkcmd_opensuspension", "{\"location\":\"right_top\"}").isEmpty());
        assertTrue(visit("sdkcmd_closesuspension", "").isEmpty());
        assertTrue(visit("sdk_realnamestatus", "").isEmpty());
        List<String> seen = new ArrayList<String>();
        // Each log becomes "tag: msg", which the contains checks match exactly.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            seen.add(item.tag + ": " + item.msg);
        }
        // Opening the suspension with location right_top shows up as showToolBar(2) in UserWanda's
        // log; closing it shows up as hideToolBar().
        assertTrue(seen.toString(), seen.contains("UserWanda: ===> showToolBar(2) invoked!"));
        assertTrue(seen.toString(), seen.contains("UserWanda: ===> hideToolBar() invoked!"));
    }

    @Test
    public void updateDialogHasItsButtonQuitDialogShowsTheTextsSetCrashReportsGoOut() throws Exception {
        // Wanda's exit is the channel's own quit question; the quit dialog is the game's when the user
        // plugin leaves exit to it, as the ad template does.
        Method config = Class.forName("com.peltetra.framework.java.RsdkTestSupport").getDeclaredMethod("config", String.class);
        config.setAccessible(true);
        Field text = Class.forName("com.peltetra.framework.java.RSDK").getDeclaredField("sConfigText");
        text.setAccessible(true);
        // Replaces RSDK's config text with a config built around AdTemplate before initSDK runs,
        // so that init loads it and exit goes to the game's quit dialog.
        text.set(null, config.invoke(null, "{\"class\":\"AdTemplate\",\"type\":0,\"id\":\"0001\",\"name\":\"adtemplate\"}"));
        initSDK();
        // The title text must be set before the download command so that the dialog shows it as
        // its message.
        visit("sdkcmd_set_downloadnewpackagetext", "{\"titleText\":\"A new version is out\"}");
        visit("sdkcmd_downloadnewpackage", "http://127.0.0.1/new.apk");
        AlertDialog update = dialog();
        assertEquals("A new version is out", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        // Without a quit text set first the button had no text, so Android hid it: no way out.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so the started intent can be read below.
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/new.apk", opened.getDataString());

        // Sets the quit, confirm and cancel texts before exitgame; the dialog takes its title and
        // buttons from them.
        visit("sdkcmd_set_exittext", "{\"quitText\":\"Leave?\",\"confirmText\":\"Yes\",\"cancelText\":\"No\"}");
        // Exitgame sends no answer; it shows the quit dialog instead.
        assertEquals(list(), visit("sdkcmd_exitgame", ""));
        AlertDialog quit = dialog();
        assertEquals("Leave?", shadowOf(quit).getTitle().toString());
        assertEquals("Yes", quit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Pressing cancel closes the dialog without leaving.
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(!quit.isShowing());

        // The three crash reports are only checked for running without throwing.
        visit("sdk_cmd_report_crash", "boom");
        visit("sdk_cmd_report_crash_to_bugly", "boom");
        visit("sdk_cmd_report_crash_to_crashsight", "boom");
    }

    @Test
    public void beforeInitUnknownCommandAndBadJson() throws Exception {
        // Before initSDK there is no listener to answer through: commands answer nothing.
        assertEquals(list(), visit("sdkcmd_startpush", ""));
        // Login also answers nothing before init.
        assertEquals(list(), visit("sdkcmd_login", ""));
        initSDK();
        // An unknown command is ignored with no answer.
        assertEquals(list(), visit("sdkcmd_no_such_command", "{}"));
        // Malformed JSON makes visitCmd throw JSONException to the caller, before any answer is
        // recorded.
        try {
            PlatformUtil.visitCmd("sdkcmd_share", "{bad");
            fail("bad JSON is thrown back to the engine");
        } catch (JSONException expected) {
            assertTrue(answers.isEmpty());
        }
    }
}
