/*
 * Runs the demo MainActivity end to end under Robolectric. Each test taps buttons, lets MSDK talk
 * to MsdkBackendServer, and checks the results view, dialogs or the requests the server recorded.
 * setUp starts the server, resets TheeOperate's static switches, grants three runtime permissions,
 * builds the activity and accepts the consent dialog; tearDown stops the server. Backend answers
 * arrive off the main thread, so every wait loop alternates a 10 ms sleep with draining the main
 * looper, giving up after 300 rounds.
 */
package com.mirero.msdkdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mirero.msdk.MSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.thee.operate.api.TheeOperate;
import com.wdzxing.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.MsdkBackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The MSDK jobs as the demo screen runs them: its buttons, MSDK's own code, the Thee channel
 * stand-in and the backend stand-in on 127.0.0.1:18081; results read from tv_show_results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class DemoJobsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        MsdkBackendServer.start();
        // These fields are static and survive between tests, so each test starts with recharges
        // unpaid, no quit answer and the account name that the login asserts expect.
        TheeOperate.rechargePaid = false;
        TheeOperate.quitAnswer = null;
        TheeOperate.account = "thee_player";
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before the activity is built, so the SDK already holds them
        // when it asks.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Every test starts after consent. consentLinksOpenPagesTheBackendServes still reads this
        // dialog from the shown list.
        tapTag("tip_dialog_content_confirm_btn"); // the policy consent
    }

    @After
    public void tearDown() throws Exception {
        MsdkBackendServer.stop();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the view with the tag in the newest shown dialog that has one (late answers may show others). */
    private void tapTag(String tag) {
        // The shown dialogs are listed in the order they appeared, so the walk starts from the
        // newest and clicks only the first match.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).getWindow().getDecorView().findViewWithTag(tag);
            if (v != null) {
                v.performClick();
                break;
            }
        }
        // The looper is drained even when nothing matched, so a missing tag is not reported here;
        // a later assert has to catch it.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String results() {
        return ((TextView) activity.findViewById(R.id.tv_show_results)).getText().toString();
    }

    /** Runs the main looper until the results show text (the backend answers on its own thread). */
    private void await(String text) throws Exception {
        // The wait lasts at most about 3 s, after which the assert reports the whole results text
        // as its message.
        for (int i = 0; i < 300 && !results().contains(text); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(results(), results().contains(text));
    }

    /**
     * Login is tapped only after init has reported success; tests that need a logged-in player
     * call this first.
     */
    private void loggedIn() throws Exception {
        tap(R.id.btn_init);
        await("onInitSuccess");
        tap(R.id.btn_login);
        await("onLoginSuccess");
    }

    private void pay(String amount) throws Exception {
        // MSDK lets one pay through each 1.2 s; each step here is a separate pay
        ReflectionHelpers.setStaticField(Class.forName("com.mirero.msdk.pay2.PayHelper"), "lastPayTime", 0L);
        ((EditText) activity.findViewById(R.id.et_money)).setText(amount);
        tap(R.id.btn_pay);
    }

    @Test
    public void initReachesBackendAndSucceeds() throws Exception {
        tap(R.id.btn_init);
        await("onInitSuccess 初始化成功");
        // last returns the form fields of the newest request to that path, here checked for the
        // configured game id.
        assertEquals("1001", MsdkBackendServer.last("/api/v1/sy/init").get("gid"));
    }

    @Test
    public void initShowsForcedUpdateWhoseCancelGoesOn() throws Exception {
        // The version text reaches the dialog with an escaped "\n" that must show as a real line
        // break. With update type 2, the cancel button still lets init finish.
        MsdkBackendServer.setUpdate(2, "http://127.0.0.1:18081/apk", "v2\\nfixes");
        tap(R.id.btn_init);
        View content = awaitTag("update_dialog_version_tv");
        assertEquals("v2\nfixes", ((TextView) content.findViewWithTag("update_dialog_version_tv")).getText().toString());
        content.findViewWithTag("update_dialog_cancel_btn").performClick();
        idle();
        await("onInitSuccess");
    }

    @Test
    public void initNoticeWithShowTypeOneGoesOn() throws Exception {
        // With show type "1", the results stay empty until the notice, found by its button text,
        // is confirmed; init then completes.
        MsdkBackendServer.setNotice("http://127.0.0.1:18081/policy/notice.html", "1");
        tap(R.id.btn_init);
        View notice = awaitTag("tip_dialog_content_confirm_btn");
        assertEquals("", results());
        assertEquals("http://127.0.0.1:18081/policy/notice.html",
                ((android.webkit.WebView) notice.findViewWithTag("tip_dialog_content_tv")).getUrl());
        findText(notice, "我知道了").performClick();
        idle();
        await("onInitSuccess");
    }

    /** The content of the showing dialog that has a view with this tag, once the backend has answered. */
    private View awaitTag(String tag) throws Exception {
        for (int i = 0; i < 300; i++) {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // isShowing skips dialogs in the shown list that are no longer on screen.
                if (d.isShowing() && d.getWindow().getDecorView().findViewWithTag(tag) != null) {
                    return d.getWindow().getDecorView();
                }
            }
            Thread.sleep(10);
            idle();
        }
        throw new AssertionError("no dialog with " + tag);
    }

    private static View findText(View v, String text) {
        // A depth-first search returns the first TextView, buttons included, whose text equals the
        // string, or null. Callers that click the result need the text to be present.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void loginGivesTheBackendsUser() throws Exception {
        loggedIn();
        // uid is 1 followed by eight digits, and name and p_uid both come from TheeOperate.account
        // set in setUp.
        assertTrue(results(), results().matches("(?s).*onLoginSuccess 3387 uid=1\\d{8} name=thee_player p_uid=thee_player.*"));
        assertTrue(MsdkBackendServer.last("/api/v1/partner/login/account").get("partner_login_data").contains("thee_player"));
    }

    @Test
    public void refusedLoginReportsBackendMessage() throws Exception {
        // After the ban, the backend refuses this account, and the failure line carries the
        // backend's code and message.
        MsdkBackendServer.ban("thee_player");
        tap(R.id.btn_init);
        await("onInitSuccess");
        tap(R.id.btn_login);
        await("onLoginFailed 3387 3 11002 账号已被封禁");
    }

    @Test
    public void logoutThenSwitchLogsInAgain() throws Exception {
        loggedIn();
        tap(R.id.btn_logout);
        await("onLogoutSuccess");
        tap(R.id.btn_switch);
        // The switch sends a second account login, so the loop waits until the backend has seen
        // two before checking the lines.
        for (int i = 0; i < 300 && MsdkBackendServer.count("/api/v1/partner/login/account") < 2; i++) {
            Thread.sleep(10);
            idle();
        }
        await("onLogoutSuccess\nonLoginSuccess");
    }

    @Test
    public void channelPayIsUnpaidUntilMarkedAndEmptyAmountRefused() throws Exception {
        loggedIn();
        // Three failures in turn: MSDK refuses the empty amount, "." throws NumberFormatException,
        // and 6 under a German locale reaches the channel, which reports it unpaid.
        pay("");
        await("onPayFailed 3 12007 amt is null");
        pay(".");
        await("pay java.lang.NumberFormatException");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a device that writes 6,00
        try {
            pay("6");
            await("onPayFailed 2 13007 unpaid");
        } finally {
            Locale.setDefault(locale);
        }
        Map<String, String> order = MsdkBackendServer.last("/api/v1/partner/order");
        // The order request carries "6.0" and not "6,0", even though the default locale writes a
        // comma.
        assertEquals("6.0", order.get("amt"));
        // Once the channel reports recharges as paid, the same amount succeeds.
        TheeOperate.rechargePaid = true;
        pay("6");
        await("onPaySuccess");
    }

    /** The H5 cashier of a 128 pay, once the backend has answered its pay ways. */
    private View cashier() throws Exception {
        loggedIn();
        pay("128");
        Dialog cashier = null;
        // The loop waits until the newest dialog is the cashier, recognised by its simple class
        // name.
        for (int i = 0; i < 300 && !(cashier = ShadowDialog.getLatestDialog()) .getClass().getSimpleName().equals("PayDialog"); i++) {
            Thread.sleep(10);
            idle();
        }
        // It then waits for the pay-way list request, plus 200 ms, so that the answer has reached
        // the main looper before the final drain.
        for (int i = 0; i < 300 && MsdkBackendServer.count("/api/v1/way/lists") < 1; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
        idle();
        return cashier.getWindow().getDecorView();
    }

    @Test
    public void cashierQueriesTheOrderAndPaysWhenMarked() throws Exception {
        View content = cashier();
        // The amount shows as the double's own text, "¥128.0", not in the two-decimal form.
        assertEquals("¥128.0", ((TextView) content.findViewById(R.id.money_tv)).getText().toString());
        content.findViewById(R.id.pay_btn).performClick(); // WeChat, the first way
        ShadowActivity.IntentForResult wechat = null;
        for (int i = 0; i < 300 && (wechat = shadowOf(activity).getNextStartedActivityForResult()) == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(wechat.intent.getDataString().startsWith("weixin://"));
        String orderNo = MsdkBackendServer.last("/api/v1/play/create").get("m_order_no");
        MsdkBackendServer.markPaid(orderNo);
        shadowOf(activity).receiveResult(wechat.intent, Activity.RESULT_CANCELED, null);
        await("onPaySuccess");
        assertEquals(orderNo, MsdkBackendServer.last("/api/v1/query/index").get("m_order_no"));
    }

    @Test
    public void cashierAlipayShowsTheBackendPageAndCloseCancels() throws Exception {
        View content = cashier();
        assertNotNull(findText(content.findViewById(R.id.zfb_pay_rl), "支付宝支付"));
        // Selecting the zfb_pay_rl row before pay loads the backend's /pay/alipay page for the new
        // order into the dialog's WebView.
        content.findViewById(R.id.zfb_pay_rl).performClick();
        content.findViewById(R.id.pay_btn).performClick();
        WebView page = (WebView) content.findViewById(R.id.zfb_wv);
        for (int i = 0; i < 300 && page.getUrl() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        String order = MsdkBackendServer.last("/api/v1/play/create").get("m_order_no");
        assertEquals("http://127.0.0.1:18081/pay/alipay?m_order_no=" + order, page.getUrl());
        // Robolectric's WebView has no page to measure: the room it takes is its match_parent height
        assertTrue(page.isShown() && page.getLayoutParams().height == android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // Closing reports a cancelled pay, and the closing animation must finish before the view
        // leaves the window.
        content.findViewById(R.id.close_rl).performClick();
        await("onPayFailed 3 11004 取消支付");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the closing animation
        assertFalse(content.isAttachedToWindow());
    }

    @Test
    public void roleDataAndHeartbeatFromEnterToExit() throws Exception {
        loggedIn();
        tap(R.id.btn_select_server);
        tap(R.id.btn_create_role);
        tap(R.id.btn_enter);
        tap(R.id.btn_up_level);
        tap(R.id.btn_change_role);
        // The five role taps are awaited as five role requests, of which the newest is changeName
        // at level 2.
        for (int i = 0; i < 300 && MsdkBackendServer.count("/api/v1/role/index") < 5; i++) {
            Thread.sleep(10);
        }
        Map<String, String> role = MsdkBackendServer.last("/api/v1/role/index");
        assertEquals("changeName", role.get("action"));
        assertTrue(role.get("role_info"), role.get("role_info").contains("\"role_level\":\"2\""));
        // 181 s of looper time gives exactly one heartbeat. After the role exits, 400 s more plus
        // a real 300 ms wait still leave the count at one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        for (int i = 0; i < 300 && MsdkBackendServer.count("/api/v1/partner/heartbeat") < 1; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, MsdkBackendServer.count("/api/v1/partner/heartbeat"));
        tap(R.id.btn_exit_role);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(400));
        Thread.sleep(300);
        assertEquals(1, MsdkBackendServer.count("/api/v1/partner/heartbeat"));
        assertEquals("exitGame", MsdkBackendServer.last("/api/v1/role/index").get("action"));
    }

    @Test
    public void exitDialogCancelStaysConfirmEnds() throws Exception {
        loggedIn();
        tap(R.id.btn_show_float);
        tap(R.id.btn_exit);
        // The exit question is an AlertDialog. Its negative button keeps the activity running with
        // no exit callback, and its positive button finishes it after onExitSuccess.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertFalse(results().contains("onExitSuccess"));
        tap(R.id.btn_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("showFloatView true\nonExitSuccess");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanQrCodeReturnsTheSuppliedText() throws Exception {
        loggedIn();
        // The scan screen, built from the recorded intent, returns nextContent, which is cleared
        // straight after so that later scans do not reuse it.
        CaptureActivity.nextContent = "qr-uuid-1";
        tap(R.id.btn_other);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "scanQrCode").performClick();
        idle();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(111, scan.requestCode);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        CaptureActivity.nextContent = null;
        assertEquals(-9885345, shadowOf(capture).getResultCode());
        // The scan's result code and intent are handed back to the activity unchanged; the test
        // then waits for the login toast.
        shadowOf(activity).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("扫码登录成功", ShadowToast.getTextOfLatestToast());
        // The backend must have received the scanned text as qr_uuid.
        assertEquals("qr-uuid-1", MsdkBackendServer.last("/api/v1/qr/login").get("qr_uuid"));
    }

    /** No fast init runs in the demo: the consent's four links open pages that the backend serves. */
    @Test
    public void consentLinksOpenPagesTheBackendServes() throws Exception {
        // get(0) is the consent dialog shown in setUp, still listed after its confirm button was
        // tapped.
        TextView consent = (TextView) ShadowDialog.getShownDialogs().get(0).getWindow().getDecorView()
                .findViewWithTag("tip_dialog_content_tv");
        Spanned text = (Spanned) consent.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Each of the four spans opens a dialog whose WebView URL must be on the local backend and
        // answer 200 to a real connection.
        assertEquals(4, links.length);
        for (ClickableSpan link : links) {
            link.onClick(consent);
            idle();
            String url = ((WebView) ShadowDialog.getLatestDialog().getWindow().getDecorView()
                    .findViewWithTag("tip_dialog_content_tv")).getUrl();
            assertTrue(url, url.startsWith("http://127.0.0.1:18081/"));
            assertEquals(url, 200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        }
    }

    @Test
    public void privacyOpensThePolicyPage() throws Exception {
        tap(R.id.btn_other);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "privacy").performClick();
        idle();
        View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The pages are told apart by their title text, and the URL sits in a WebView tagged as
        // the dialog content.
        assertEquals("隐私政策", ((TextView) page.findViewWithTag("tip_dialog_title_tv")).getText().toString());
        assertEquals("http://127.0.0.1:18081/policy/privacy.html",
                ((android.webkit.WebView) page.findViewWithTag("tip_dialog_content_tv")).getUrl());
    }

    @Test
    public void registerOpensTheAgreementPage() throws Exception {
        tap(R.id.btn_other);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "register").performClick();
        idle();
        View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("用户协议", ((TextView) page.findViewWithTag("tip_dialog_title_tv")).getText().toString());
    }

    /** The calls the demo has no button for. */
    @Test
    public void trackingAndCrashCallsReachAdapterAndCrashReporter() throws Exception {
        loggedIn();
        // Both tracking calls end up as plugin log lines, gathered from ShadowLog.
        MSDK.getInstance().trackEvent(activity, "evt_track", "{\"k\":1}");
        Map<String, Object> params = new HashMap<>();
        params.put("k", "v");
        MSDK.getInstance().reportTrackingData(activity, "evt_report", params);
        idle();
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logs.append(item.msg).append('\n');
        }
        assertTrue(logs.toString().contains("third plugins: onSubmitEvent evt_track"));
        assertTrue(logs.toString().contains("third plugins: onSubmitEvent evt_report"));
        // User data set through MSDK is read back from CrashReport and is gone after removal;
        // getChannelUserInfo stays null.
        MSDK.getInstance().reportExceptionUserData(activity, "scene", "battle");
        assertEquals("battle", CrashReport.getUserData(activity, "scene"));
        MSDK.getInstance().removeExceptionUserData(activity, "scene", "battle");
        assertNull(CrashReport.getUserData(activity, "scene"));
        MSDK.getInstance().reportExceptionData(activity, "E", "msg", "stack");
        assertNull(MSDK.getInstance().getChannelUserInfo());
    }
}
