package com.mirero.msdk;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mirero.msdk.config.ServerConfig;
import com.mirero.msdk.util.WDUtil;
import com.peltetra.framework.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.MsdkBackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's launch: SplashActivity (MSDK's launcher) under RSDKWandaApplication shows the splash,
 * asks fast init of the backend stand-in, shows the policy dialog on first start, and after consent
 * goes on to the game activity.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherJobTest {

    @Before
    public void setUp() {
        MsdkBackendServer.start();
    }

    @After
    public void tearDown() throws Exception {
        MsdkBackendServer.stop();
    }

    @Test
    public void splashFastInitPolicyThenGame() throws Exception {
        // Cleared, so the check after the dialog shows that this run's fast init answer set it.
        ServerConfig.privacyUrl = ""; // fast init gives it again
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.getWindow().getDecorView().findViewWithTag("image_view_splash"));
        View policy = null;
        for (int i = 0; i < 600 && policy == null; i++) { // the splash shows 2 s, then fast init
            Thread.sleep(10);
            // The main looper is paused under Robolectric; idling runs the splash's posted work
            // and the fast init callback.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                policy = d.getWindow().getDecorView();
            }
        }
        // Fails with a NullPointerException if no dialog showed within about 6 s of sleeps.
        assertEquals("用户协议与隐私政策", ((TextView) policy.findViewWithTag("tip_dialog_title_tv")).getText().toString());
        // The launcher's fast init must carry the game id from the config asset.
        assertEquals("1001", MsdkBackendServer.last("/api/v1/sy/init/fast").get("gid"));
        assertEquals("http://127.0.0.1:18081/policy/privacy.html", ServerConfig.privacyUrl);
        // The splash must stay open until consent is given.
        assertFalse(splash.isFinishing());
        policy.findViewWithTag("tip_dialog_content_confirm_btn").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The consent is stored before the splash moves on.
        assertTrue(WDUtil.getIsAgreePolicyTag(splash));
        // onSplashFinish starts rsdk.webgame.MainActivity when it is in the build, and the splash ends
        assertTrue(splash.isFinishing());
    }
}
