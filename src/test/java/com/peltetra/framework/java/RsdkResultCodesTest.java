/*
 * Checks that result codes pushed into the user, pay, share, social, push and ad facades reach the
 * game's listener methods, each call recorded as a string and compared in order. setUp resets the
 * RSDK singletons and initialises RSDKPlatform with the debug plugin config. The config's
 * login-verify port is rewritten so login has no server to reach. Each test drives the platform,
 * feeds codes straight into the wrapper callbacks, idles the main looper where answers are posted,
 * and asserts the whole log.
 */
package com.peltetra.framework.java;

import static org.junit.Assert.assertEquals;

import com.peltetra.framework.PushWrapper;
import com.peltetra.framework.ShareWrapper;
import com.peltetra.framework.SocialWrapper;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.controller.BindAccountListener;
import com.peltetra.framework.controller.GetFriendsInfoListener;
import com.peltetra.framework.controller.GetMyInfoListener;
import com.peltetra.framework.controller.InviteListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.PushListener;
import com.peltetra.framework.controller.RSDKPlatformInterface;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each facade's result codes, as the debug plugins and the wrappers report them, reach the game's listeners. */
@RunWith(RobolectricTestRunner.class)
public class RsdkResultCodesTest {

    private final List<String> log = new ArrayList<String>();
    private RSDKPlatform rsdk;

    @Before
    public void setUp() throws Exception {
        RsdkTestSupport.reset();
        // The login-verify URL points at a closed port: login fails (5) without a server.
        RsdkTestSupport.init(RsdkTestSupport.config(RsdkTestSupport.DEBUG_PLUGINS).replace("18083", "9"),
                RsdkTestSupport.SECRET, log);
        // Init writes the InitListener's answers into the same log; clearing it here lets every
        // test's expected list start with its own calls.
        log.clear();
        rsdk = RSDKPlatform.getInstance();
    }

    private <T> T rec(Class<T> type) {
        return RsdkTestSupport.recorder(type, log);
    }

    @Test
    public void userCodes() throws Exception {
        // Login runs off the main thread, so idleUntil waits for its first entry, the failure from
        // the unreachable verify URL, which then heads the expected list.
        rsdk.login("", rec(LoginListener.class));
        RsdkTestSupport.idleUntil(() -> !log.isEmpty());
        // Each code is sent with a null first argument; the expected list shows the mapping, e.g.
        // 6 to onLoginCancel, 7 and 15 to switch success, 8 and 16 to switch fail, 35 to 37 to the
        // three anti-addiction answers.
        int[] codes = {6, 7, 8, 15, 16, 35, 36, 37};
        for (int code : codes) {
            UserWrapper.onActionResult(null, code, "m" + code);
        }
        // UserDebug answers checkServerState with code 1003, a code of its own.
        rsdk.callFunction("user", "checkServerState", "x");
        // The debug plugin answers bindAccount itself once the looper idles, giving
        // onBindSuccess() before codes 32 (onBindFail with its message) and 34 (onBindcancel,
        // whose message is dropped).
        rsdk.bindAccount(rec(BindAccountListener.class));
        RsdkTestSupport.idle();
        UserWrapper.onActionResult(null, 32, "m32");
        UserWrapper.onActionResult(null, 34, "m34");

        assertEquals(Arrays.asList("onLoginFail(getAccessToken onError)", "onLoginCancel(m6)",
                "onAccountSwitchSuccess(m7)", "onAccountSwitchFail(m8)", "onAccountSwitchSuccess(m15)",
                "onAccountSwitchFail(m16)", "onAntiAddictionQueryNoCertification(m35)",
                "onAntiAddictionQueryAdult(m36)", "onAntiAddictionQueryNoAdult(m37)",
                "onCustomFunctionCallbak(1003,1)", "onBindSuccess()", "onBindFail(m32)", "onBindcancel()"), log);
    }

    @Test
    public void payCodes() {
        ProductInfo product = new ProductInfo();
        product.setPrice("6");
        // The debug config has no pay plugin: RSDKIAP answers 1.
        rsdk.pay(product, rec(PayListener.class));
        // RSDKIAP is fed directly: 0 becomes onPaySuccess, 2 onPayCancel and 9 onPayFail, after
        // the "no pay plugin" failure from pay().
        for (int code : new int[] {0, 2, 9}) {
            RSDKIAP.getInstance().onActionResult(code, "p" + code);
        }

        assertEquals(Arrays.asList("onPayFail(no pay plugin)", "onPaySuccess(p0)", "onPayCancel(p2)",
                "onPayFail(p9)"), log);
    }

    @Test
    public void shareSocialPushAndAdCodes() {
        ShareInfo share = new ShareInfo();
        // This value comes back as callbackHandler 3 in the share success JSON at log index 0.
        share.setCallback(3);
        rsdk.share(share, rec(ShareListener.class));
        ShareWrapper.onShareResult(null, 1, "s1");
        rsdk.invite("hi", rec(InviteListener.class));
        rsdk.getMyInfo(rec(GetMyInfoListener.class));
        rsdk.getFriendsInfo(rec(GetFriendsInfoListener.class));
        // Code 24 reaches the invite listener as onInviteSuccess(i24) at index 5, after the debug
        // plugin's own invite, my-info and friends answers at indices 2 to 4.
        SocialWrapper.onSocialResult(null, 24, "i24");
        rsdk.startPush(rec(PushListener.class));
        // Code 0 gives onPushInitSuccess(12345); the message passed here does not show up in the
        // log.
        PushWrapper.onActionResult(null, 0, "ignored");
        rsdk.showAd("{}", rec(RSDKPlatformInterface.AdListener.class));
        RsdkTestSupport.idle();

        assertEquals("onShareSuccess({\"success\":1,\"callbackHandler\":3})", log.get(0));
        assertEquals("onShareFail(s1)", log.get(1));
        assertEquals("onInviteSuccess({\"code\":0,\"data\":{\"result\":\"0\",\"uid\":[]}})", log.get(2));
        assertEquals(true, log.get(3).startsWith("onGetMyInfoSuccess({\"name\":\"Test Player\""));
        assertEquals(true, log.get(4).startsWith("onGetFriendsInfoSuccess([{\"name\":\"test\""));
        assertEquals("onInviteSuccess(i24)", log.get(5));
        assertEquals("onPushInitSuccess(12345)", log.get(6));
        assertEquals("onSuccess(show ad success)", log.get(7));
        // The size check makes sure no listener was called more than the eight expected times.
        assertEquals(8, log.size());
    }

    @Test
    public void customFunctionsReachThePluginOfTheirType() {
        List<String> answers = new ArrayList<String>();
        // Its RSDKCustomFunctionListener writes to a separate list, so the string returns below
        // are checked apart from this callback.
        rsdk.callStringFunction("user", "checkBindPhone", "", RsdkTestSupport.recorder(RSDKCustomFunctionListener.class, answers));

        assertEquals("User", rsdk.callStringFunction("user", "funcationRetStringTest", ""));
        assertEquals("abc", rsdk.callStringFunction("user", "testCustomFunction1", "abc"));
        assertEquals("USD_US", rsdk.getCurrencyInfo(null));
        assertEquals("Social", rsdk.callStringFunction("social", "funcationRetStringTest", ""));
        assertEquals("1.0.0", rsdk.callStringFunction("customerservice", "getPluginVersion", ""));
        assertEquals("[onCallBack(1)]", answers.toString());
    }
}
