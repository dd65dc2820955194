/*
 * Drives the game SDK end to end under Robolectric: each test builds a plain Activity as the game,
 * calls WDSdkApi on it, and checks what reaches callbacks, dialogs, toasts and the local
 * WdBackendServer, which is started once for the whole class. Every callback and event appends one
 * line to the shared static list said, and assertions search it from the newest entry backward.
 * The list is never cleared, so lines from earlier tests remain. Tests run in name order, and SDK
 * state such as the consent flag, the stored mobile and the last logged-in user carries from one
 * test to the next. Dialog steps follow one pattern: find the newest showing dialog of a class,
 * look up a view by resource name, act on it, then run the main looper so request threads can
 * answer.
 */
package com.bradalin.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradalin.gamesdk.core.api.WDPayInfo;
import com.bradalin.gamesdk.core.api.WDPrivacyActivity;
import com.bradalin.gamesdk.core.api.WDSdkApi;
import com.bradalin.gamesdk.core.api.WDSdkApplication;
import com.bradalin.gamesdk.core.api.WDSubmitInfo;
import com.bradalin.gamesdk.core.api.callback.WDCallback;
import com.bradalin.gamesdk.core.api.callback.WDPayCallback;
import com.bradalin.gamesdk.core.own.common.WDWebActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.WdBackendServer;

/** The WD SDK's jobs as a game reaches them: WDSdkApi calls from the game's activity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDSdkApplication.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WdJobsTest {
    /**
     * One SDK singleton serves every test, so whatever it holds from an earlier test is still
     * there in the next.
     */
    private static final WDSdkApi sdk = WDSdkApi.getInstance();
    /**
     * Holds lines shaped "name ok data", "name fail code msg", "event name map", "pay code msg"
     * and "logout". It is static because JUnit creates a new test instance for each method.
     */
    private static final List<String> said = new ArrayList<>();
    /**
     * Set only by gameLoggedIn; job1PrivacyOnFirstStart and job10WebPage never call it.
     */
    private Activity game;

    /**
     * Runs once per class. With NAME_ASCENDING, job10FloatBall runs before
     * job1PrivacyOnFirstStart, because '0' sorts before 'P'.
     */
    @BeforeClass
    public static void backend() {
        WdBackendServer.start();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        WdBackendServer.stop();
    }

    // ---- helpers ----

    /** Runs the main looper for ms while the request threads answer. */
    static void run(long ms) {
        // Each pass sleeps 5 ms of real time and advances the paused main looper by 20 ms. For
        // example, run(1000) makes 50 passes: 250 ms of real sleep and 1000 ms of looper time. A
        // value that is not a multiple of 20 rounds up, so run(30) makes two passes, 40 ms.
        for (long t = 0; t < ms; t += 20) {
            try {
                // The real sleep gives the background request threads time to post their answers
                // before the looper drains; an interrupt is ignored.
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static <T extends Dialog> T showing(Class<T> type) {
        // Scans newest first, so the most recently shown dialog of that class wins and dismissed
        // ones are skipped. It returns null if none is showing, and callers that tap the result
        // then throw.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    static View view(Dialog d, String id) {
        // Resolves the id by its resource name through ResourceUtil, using the dialog's own
        // context.
        return d.findViewById(ResourceUtil.getId(id, d.getContext()));
    }

    static void tap(Dialog d, String id) {
        // Clicks and then runs 1000 ms, so requests and dialogs the click starts have settled.
        // Steps that must not settle call performClick directly, as job6Pay does.
        view(d, id).performClick();
        run(1000);
    }

    /**
     * Sets the text only; nothing is clicked and the looper is not run.
     */
    static void type(Dialog d, String id, String text) {
        ((TextView) view(d, id)).setText(text);
    }

    static String last() {
        // Returns "" on an empty list so it can serve as an assertion message without throwing.
        return said.isEmpty() ? "" : said.get(said.size() - 1);
    }

    /** The newest answer to a callback by that name (events skipped). */
    static String last(String name) {
        for (int i = said.size() - 1; i >= 0; i--) {
            // The trailing space keeps names apart: last("init") skips "init2 ok ..." because that
            // line does not start with "init ".
            if (said.get(i).startsWith(name + " ")) {
                return said.get(i);
            }
        }
        return "";
    }

    /**
     * Each callback tags its line with the name, so several calls can be told apart in said.
     */
    static WDCallback cb(final String name) {
        return new WDCallback() {
            public void onSuccess(String data) {
                said.add(name + " ok " + data);
            }

            public void onFail(int code, String msg) {
                said.add(name + " fail " + code + " " + msg);
            }
        };
    }

    /**
     * One pay callback is shared by every sdkPay call, so pay answers are recognised only by their
     * "pay " prefix.
     */
    static final WDPayCallback payCb = new WDPayCallback() {
        public void onFinish(int code, String msg) {
            said.add("pay " + code + " " + msg);
        }
    };

    /** A started game, agreed, initialised and logged in as a fresh account. */
    private void gameLoggedIn(String account) {
        // setup() takes the Activity through create, start and resume before the SDK is handed it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Marks consent as already recorded, the value job1PrivacyOnFirstStart expects after
        // accepting.
        UserSession.setAgreeDone(1);
        GameSdk.initSdk(game.getApplication());
        // Events are logged with Map.toString, for example "event login_success
        // {login_type=account_register}".
        sdk.registerSDKEventReceive(game, new com.bradalin.gamesdk.core.api.callback.WDEventCallback() {
            public void onReceiveEvent(String name, Map<String, Object> event) {
                said.add("event " + name + " " + event);
            }
        });
        // The init answer is given 2000 ms of looper time before login starts.
        sdk.sdkInit(game, "wd/wd_sdk.ini", cb("init"));
        run(2000);
        sdk.sdkLogin(game, cb("login"));
        run(500);
        LoginDialog login = showing(LoginDialog.class);
        // A user left logged in by an earlier test gets the auto-login dialog instead, and its
        // switch button leads to the login dialog.
        if (login == null) {
            // an auto login for the last user: switch to the login screen
            tap(showing(AutoLoginDialog.class), "switch_account_btn");
            login = showing(LoginDialog.class);
        }
        // Registering a new account always produces a fresh user; job3Login later logs in again
        // with the same password.
        tap(login, "to_register_tv");
        type(login, "reg_account_et", account);
        type(login, "reg_password_et", "pw123456");
        tap(login, "register_btn");
        run(1000);
    }

    /**
     * Only the amount varies. An empty amount is what job6Pay expects to be refused with 104.
     */
    private WDPayInfo payInfo(String money) {
        WDPayInfo info = new WDPayInfo();
        info.setPayMoney(money);
        info.setPayGoodsId("gem60");
        info.setPayOrderName("60钻石");
        return info;
    }

    /**
     * The role fields are fixed and only the action varies; job7SubmitInfo blanks the name to get
     * 104.
     */
    private WDSubmitInfo role(String action) {
        WDSubmitInfo info = new WDSubmitInfo();
        info.setAction(action);
        info.setRoleId("r1");
        info.setRoleName("勇者");
        info.setServerId("s1");
        return info;
    }

    // ---- jobs ----

    /** Job 2: init answers with the device and client ids. */
    @Test
    public void job2InitAnswersTheIds() {
        gameLoggedIn("init01");
        // Takes the oldest "init " line in said, which may come from an earlier test because said
        // persists; indexOf followed by get returns that same string.
        String init = said.get(said.indexOf(said.stream().filter(s -> s.startsWith("init ")).findFirst().get()));
        assertTrue(init, init.startsWith("init ok {\"sdkDeviceId\":\""));
        assertTrue(init.contains("\"sdkClientId\":\""));
    }

    /** Job 3: register, a wrong password shows the backend's message, auto login next time, mobile with code. */
    @Test
    public void job3Login() {
        gameLoggedIn("player01");
        // last() is only the failure message; the check runs against the whole list.
        assertTrue(last(), said.contains("event login_success {login_type=account_register}"));
        assertTrue(said.stream().anyMatch(s -> s.startsWith("login ok {\"userId\"") && s.contains("\"userName\":\"player01\"")));

        sdk.sdkSwitchAccount(game, cb("switch"));
        run(500);
        LoginDialog login = showing(LoginDialog.class);
        type(login, "account_et", "player01");
        type(login, "password_et", "wrong");
        tap(login, "login_btn");
        // The backend's error text for a wrong password is shown as a toast, and the dialog stays
        // open for the retry.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        type(login, "password_et", "pw123456");
        tap(login, "login_btn");
        // The switch callback receives the login result.
        assertTrue(last(), last().startsWith("switch ok {\"userId\""));

        sdk.sdkLogin(game, cb("login"));
        run(500);
        // The second login finds the saved user and shows the auto-login dialog. Its 3000 ms run
        // lets that login finish on its own.
        AutoLoginDialog auto = showing(AutoLoginDialog.class);
        assertEquals("正在登录：player01", ((TextView) view(auto, "auto_login_tv")).getText().toString());
        run(3000);
        assertTrue(said.contains("event login_success {login_type=auto_login}"));

        sdk.sdkSwitchAccount(game, cb("switch"));
        run(500);
        login = showing(LoginDialog.class);
        tap(login, "to_phone_tv");
        type(login, "phone_et", "13800138000");
        tap(login, "code_btn");
        // codeFor reads back the code the backend issued for the number, so the test needs no real
        // SMS.
        type(login, "code_et", WdBackendServer.codeFor("13800138000"));
        tap(login, "phone_login_btn");
        assertTrue(last(), last().contains("\"userName\":\"m13800138000\""));
    }

    /** Job 3: the login answer's notice page comes before the login result, which follows its close. */
    @Test
    public void job3LoginNotice() {
        // Set before login and cleared right after it. The dialog is already showing by then, and
        // clearing it keeps later tests free of the notice.
        WdBackendServer.setLoginNotice(WdBackendServer.BASE + "/notice.html", "1");
        gameLoggedIn("notice01");
        WdBackendServer.setLoginNotice("", "1");
        NoticeDialog notice = showing(NoticeDialog.class);
        assertNotNull(notice);
        // Checks the user name instead of the absence of any login line, because earlier tests'
        // login lines remain in said.
        assertTrue(last("login"), !last("login").contains("\"userName\":\"notice01\""));
        tap(notice, "btn_confirm");
        assertTrue(last("login"), last("login").startsWith("login ok") && last("login").contains("\"userName\":\"notice01\""));
    }

    /** Job 3: the login answer's auth_conf asks for real name: the dialog checks the id, then the login goes on. */
    @Test
    public void job3RealNameWhenAsked() {
        WdBackendServer.askRealName("rn01");
        gameLoggedIn("rn01");
        RealNameDialog realName = showing(RealNameDialog.class);
        type(realName, "name_et", "张三");
        type(realName, "id_card_et", "110105194912310021");
        tap(realName, "commit_btn");
        // The first number is rejected by the dialog's own check with a toast. The second, which
        // differs only in its last character, passes.
        assertEquals("身份证号码格式错误，请检查后重新输入！", ShadowToast.getTextOfLatestToast());
        type(realName, "id_card_et", "11010519491231002X");
        tap(realName, "commit_btn");
        assertTrue(said.contains("event realname_success {}"));
        // Once real-name verification succeeds, the held login goes on and reaches the login
        // callback.
        assertTrue(last("login").contains("\"userName\":\"rn01\""));
    }

    /** Job 4: after enterGame the heartbeat runs; the limit answer shows the addiction tip. */
    @Test
    public void job4AntiAddiction() {
        gameLoggedIn("young01");
        // Marks the game as in play before the role reports ENTER_GAME.
        GameSdk.setInGame(true);
        WdBackendServer.limit("young01");
        sdk.sdkSubmitInfo(game, role(WDSubmitInfo.ENTER_GAME), cb("submit"));
        run(500);
        // Advances the looper 300 s in one step so any timed work scheduled after entering the
        // game fires. The run that follows lets its request answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        run(1500);
        AddictionDialog tip = showing(AddictionDialog.class);
        assertNotNull(tip);
        // The tip text comes from the backend's limit answer.
        assertEquals("今日游戏时间已用完", ((TextView) view(tip, "tips_tv")).getText().toString());
    }

    /** Job 5: logout fires the logout callback. */
    @Test
    public void job5Logout() {
        gameLoggedIn("bye01");
        // Set before logging out so the logout reaches it.
        sdk.setLogoutCallback(() -> said.add("logout"));
        sdk.sdkLogout(game);
        run(500);
        assertTrue(said.contains("logout"));
        assertTrue(said.contains("event logout {}"));
    }

    /** Job 6: WeChat chosen, back from WeChat: unpaid stays open, paid reports 107; closing reports 105; no amount 104. */
    @Test
    public void job6Pay() {
        gameLoggedIn("payer01");
        // An empty amount is refused with 104 and no dialog opens.
        sdk.sdkPay(game, payInfo(""), payCb);
        run(500);
        assertEquals("pay 104 param is illegal, please check!", last());

        sdk.sdkPay(game, payInfo("6"), payCb);
        run(1500);
        PayDialog pay = showing(PayDialog.class);
        tap(pay, "wx_pay_rl");
        tap(pay, "pay_btn");
        // The order number is read from the backend's record of the create request, so the paid
        // mark below targets the same order.
        String order = WdBackendServer.last("/api/v1/play/create").get("m_order_no");
        // Reports a return from the payment app. The order is still unpaid, so the dialog stays
        // open and shows a retry toast.
        sdk.sdkOnActivityResult(game, 1992, Activity.RESULT_OK, null);
        run(2500);
        assertEquals("未支付成功，请重新支付哟。", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isShowing());
        WdBackendServer.markPaid(order);
        // The order-status callback is set before the second return, so both it and payCb receive
        // that answer.
        sdk.setSdkOrderStatusCallback(game, cb("order"));
        sdk.sdkOnActivityResult(game, 1992, Activity.RESULT_OK, null);
        run(1500);
        // The pay answer is 107, and the order callback's JSON starts with the same order number.
        assertTrue(last("pay"), last("pay").startsWith("pay 107 "));
        assertTrue(last("order"), last("order").startsWith("order ok {\"m_order_no\":\"" + order + "\""));

        // Waits 2500 ms of looper time before the next pay, as the later pay does too.
        run(2500);
        sdk.sdkPay(game, payInfo("6"), payCb);
        run(1500);
        pay = showing(PayDialog.class);
        tap(pay, "zfb_pay_rl");
        tap(pay, "pay_btn");
        // The zfb_pay_rl option loads a cashier page inside the dialog instead of leaving the app.
        WebView h5 = (WebView) view(pay, "zfb_wv");
        assertEquals(View.VISIBLE, h5.getVisibility());
        String cashier = shadowOf(h5).getLastLoadedUrl();
        assertTrue(cashier, cashier.startsWith(WdBackendServer.BASE + "/cashier.html?m_order_no="));
        // the page's next navigation passes through the Alipay SDK first
        final android.net.Uri next = android.net.Uri.parse(cashier + "&step=2");
        // Feeds the web view client a made-up main-frame navigation. The assertion below shows the
        // client then loads that URL in the same view.
        shadowOf(h5).getWebViewClient().shouldOverrideUrlLoading(h5, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return next; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        });
        run(500);
        assertEquals(next.toString(), shadowOf(h5).getLastLoadedUrl());
        tap(pay, "close_rl");
        // Closing asks for confirmation, and only the confirm button ends the pay with 105.
        tap(showing(ConfirmDialog.class), "confirm_btn");
        assertEquals("pay 105 user cancel pay.", last());

        // an amount with cents keeps them; closed before the order answers, the answer is dropped
        run(2500);
        sdk.sdkPay(game, payInfo("0.59"), payCb);
        run(1500);
        // 0.59 becomes price=59: 0.59 × 100 = 59, in hundredths. It reaches said through an event
        // map's toString.
        assertTrue(said.toString(), said.toString().contains("price=59"));
        pay = showing(PayDialog.class);
        tap(pay, "zfb_pay_rl");
        // Clears earlier toasts so the null check below refers only to this pay.
        ShadowToast.reset();
        // Pay and close are clicked without running the looper, so the order request is still
        // unanswered when the dialog closes. No toast appears afterwards, meaning the late answer
        // is ignored.
        view(pay, "pay_btn").performClick();
        view(pay, "close_rl").performClick();
        tap(showing(ConfirmDialog.class), "confirm_btn");
        assertEquals("pay 105 user cancel pay.", last());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Job 7: each action's role report reaches the backend; a missing field is 104. */
    @Test
    public void job7SubmitInfo() {
        gameLoggedIn("role01");
        // After each report, the backend's last role request must carry that action.
        for (String action : new String[]{WDSubmitInfo.SERVER_SELECT, WDSubmitInfo.ENTER_GAME, WDSubmitInfo.ROLE_CREATE,
                WDSubmitInfo.ROLE_UPLEVEL, WDSubmitInfo.CHANGE_NAME, WDSubmitInfo.EXIT_GAME}) {
            sdk.sdkSubmitInfo(game, role(action), cb("submit"));
            run(800);
            assertEquals(action, WdBackendServer.last("/api/v1/role/index").get("action"));
        }
        WDSubmitInfo missing = role(WDSubmitInfo.ENTER_GAME);
        // A blank role name is refused with 104 before any request is made.
        missing.setRoleName("");
        sdk.sdkSubmitInfo(game, missing, cb("submit"));
        run(300);
        assertTrue(last(), last().startsWith("submit fail 104"));
    }

    /** Job 8: the exit dialog: continue is 105, exit answers through the callback. */
    @Test
    public void job8Exit() {
        gameLoggedIn("exit01");
        sdk.sdkGameExit(game, cb("exit"));
        run(500);
        // Continue refuses the exit with 105; the exit button answers ok through the same callback
        // name.
        tap(showing(ExitDialog.class), "continue_btn");
        assertTrue(last("exit"), last("exit").startsWith("exit fail 105"));
        sdk.sdkGameExit(game, cb("exit"));
        run(500);
        tap(showing(ExitDialog.class), "exit_btn");
        assertTrue(last("exit"), last("exit").startsWith("exit ok"));
    }

    /** Job 9: the config JSON; the named events arrived on the event stream (see the other jobs). */
    @Test
    public void job9Config() {
        gameLoggedIn("conf01");
        // getConfig returns the JSON string directly, with no callback.
        assertTrue(sdk.sdkGetConfig(game).contains("\"game_id\":\"1001\""));
        // Checks an event logged during gameLoggedIn's login, which is already in said.
        assertTrue(said.contains("event login_game {}"));
    }

    /** Job 10: the login answer's float flag shows the ball; its tap opens the account page (the H5 address with the game and user parameters) on its bind-phone form. */
    @Test
    public void job10FloatBall() {
        WdBackendServer.showFloat("ball01");
        // An earlier test's account may have left a mobile stored; clearing it makes the ball open
        // the bind-phone form first.
        UserSession.setMobile(null); // no mobile left from another test's account
        gameLoggedIn("ball01");
        // The ball is found by its tag, and its grandparent is the FloatBallView that handles
        // touches.
        View ball = game.getWindow().getDecorView().findViewWithTag("wd_float_ball");
        assertNotNull(ball);
        // dragged a little, it snaps to the left edge and docks half past it; pressed and dragged
        // again, it follows the finger from where the press brought it back, not from the docked place
        FloatBallView floatBall = (FloatBallView) ball.getParent().getParent();
        // Each entry is an action and an x, with y fixed at 100. The press at 100, drag to 120 and
        // release is a small drag, after which the ball docks at x = −width/2.
        int[][] touches = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_UP, 120}};
        for (int[] touch : touches) {
            floatBall.onTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], 100, 0));
        }
        run(1500);
        assertEquals(-floatBall.getWidth() / 2f, floatBall.getX(), 0.5f);
        floatBall.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        floatBall.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 130, 100, 0));
        // The second drag starts from x = 0: 0 + (130 − 100) = 30, not −width/2 + 30.
        assertEquals(30f, floatBall.getX(), 0.5f);
        ((View) ball.getParent().getParent()).performClick();
        run(1000);
        AccountBindDialog bind = showing(AccountBindDialog.class);
        // With no mobile stored, the bind-phone form is what shows.
        assertEquals(View.VISIBLE, view(bind, "bind_phone_content_rl").getVisibility());
        type(bind, "bind_phone_et", "13900139000");
        tap(bind, "bind_code_btn");
        type(bind, "bind_code_et", WdBackendServer.codeFor("13900139000"));
        tap(bind, "bind_phone_btn");
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        bind.dismiss();
        // with a mobile bound, the ball opens the account's web page
        ((View) ball.getParent().getParent()).performClick();
        run(1000);
        bind = showing(AccountBindDialog.class);
        // Now that a mobile is stored, the same tap shows the web content instead of the form.
        assertEquals(View.VISIBLE, view(bind, "rl_content").getVisibility());
        WebView account = (WebView) ((ViewGroup) ((ViewGroup) view(bind, "rl_content")).getChildAt(0)).getChildAt(0);
        String url = shadowOf(account).getLastLoadedUrl();
        // The address carries the game and user parameters, including the mobile just bound.
        assertTrue(url, url.startsWith(WdBackendServer.BASE + "/?pid=1&gid=1001&mid=10000&client=android&mobile=13900139000&"));
        // The token is present and is not the text "null".
        assertTrue(url, url.contains("&uname=ball01&access_token=") && !url.contains("access_token=null"));
        // The page's switch-account action dismisses into the SDK's login dialog.
        bind.switchAccount(); // the page's "switch account"
        run(500);
        assertNotNull(showing(LoginDialog.class));
    }

    /** Job 1: the privacy dialog: refuse asks again, a link opens its page, accept records consent; the next start skips it. */
    @Test
    public void job1PrivacyOnFirstStart() {
        // Clearing consent makes the privacy activity show the dialog.
        UserSession.setAgreeDone(0);
        Robolectric.buildActivity(WDPrivacyActivity.class).setup();
        run(1000);
        PrivacyConsentDialog privacy = showing(PrivacyConsentDialog.class);
        tap(privacy, "refuse_btn");
        // Refusing does not close the dialog; it changes to a second prompt with a new title.
        assertEquals("温馨提示", ((TextView) view(privacy, "title_tv")).getText().toString());
        tap(privacy, "accept_btn");
        TextView links = (TextView) view(privacy, "tv_agree_txt");
        ((Spanned) links.getText()).getSpans(0, 12, ClickableSpan.class)[0].onClick(links);
        // The linked page loads in a web view added as the first child of agree_ll.
        WebView page = (WebView) ((ViewGroup) view(privacy, "agree_ll")).getChildAt(0);
        assertEquals(UserSession.getAgreementUrl(), shadowOf(page).getLastLoadedUrl());
        tap(privacy, "accept_btn");
        // Consent is asserted only after the accept at 448.
        assertEquals(1, UserSession.getAgreeDone());

        // A second start with consent recorded shows no privacy dialog.
        Robolectric.buildActivity(WDPrivacyActivity.class).setup();
        run(1500);
        assertEquals(null, showing(PrivacyConsentDialog.class));
    }

    /** Job 2: the init answer asks for an update and a notice page; offline, the network-check dialog comes first. */
    @Test
    public void job2UpdateNoticeOffline() {
        gameLoggedIn("upd01");
        WdBackendServer.setUpdate(2, WdBackendServer.BASE + "/game.apk", "新版本");
        WdBackendServer.setNotice(WdBackendServer.BASE + "/notice.html", "1");
        // Both flags are reset so this sdkInit repeats the startup path that already ran in
        // gameLoggedIn.
        StartupChecker.setStarted(false);
        AppContextHolder.setInitialized(false);
        sdk.sdkInit(game, "wd/wd_sdk.ini", cb("init2"));
        run(1500);
        UpdateDialog update = showing(UpdateDialog.class);
        assertEquals("新版本", ((TextView) view(update, "content_tv")).getText().toString());
        // Cancelling the update moves on to the notice, and only its confirm lets init answer.
        tap(update, "cancel_btn");
        NoticeDialog notice = showing(NoticeDialog.class);
        assertNotNull(notice);
        tap(notice, "btn_confirm");
        assertTrue(last("init2"), last("init2").startsWith("init2 ok"));
        // Resets the backend so later tests get no update or notice.
        WdBackendServer.setUpdate(0, "", "");
        WdBackendServer.setNotice("", "1");

        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, init shows the network-check dialog before any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        StartupChecker.setStarted(false);
        AppContextHolder.setInitialized(false);
        sdk.sdkInit(game, "wd/wd_sdk.ini", cb("init3"));
        run(500);
        NetworkCheckDialog offline = showing(NetworkCheckDialog.class);
        // Backing out of the dialog fails init with 102.
        offline.onBackPressed();
        run(1000);
        assertTrue(last("init3"), last("init3").startsWith("init3 fail 102"));
    }

    /** Job 10: WDWebActivity shows the "url" extra under the "titleParams" title; the page's showToast reaches the screen; close and back finish it. */
    @Test
    public void job10WebPage() throws Exception {
        // The page address and title are passed only through these two extras.
        Intent intent = new Intent().putExtra("url", WdBackendServer.BASE + "/notice.html").putExtra("titleParams", "公告");
        WDWebActivity web = Robolectric.buildActivity(WDWebActivity.class, intent).setup().get();
        assertEquals("公告", ((TextView) web.findViewById(ResourceUtil.getId("title_tv", web))).getText().toString());
        // The web view sits two levels down, inside a container under content_rl.
        ViewGroup page = (ViewGroup) ((ViewGroup) web.findViewById(ResourceUtil.getId("content_rl", web))).getChildAt(0);
        WebView view = (WebView) page.getChildAt(0);
        assertEquals(WdBackendServer.BASE + "/notice.html", shadowOf(view).getLastLoadedUrl());
        // The bridge named WDH5 is called by reflection, since its type is not referenced here.
        Object bridge = shadowOf(view).getJavascriptInterface("WDH5");
        bridge.getClass().getMethod("showToast", String.class).invoke(bridge, "你好");
        run(100);
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // Both the close button and the back press finish the activity; a second activity is built
        // for the back press.
        web.findViewById(ResourceUtil.getId("close_btn", web)).performClick();
        assertTrue(web.isFinishing());
        WDWebActivity again = Robolectric.buildActivity(WDWebActivity.class, intent).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
