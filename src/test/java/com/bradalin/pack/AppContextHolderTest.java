/*
 * Robolectric tests of AppContextHolder against the WdBackendServer stub, which is started with
 * the SDK's own sign key. A login requested before init is held and opens once init succeeds.
 * sdkGameExit either reports to the game's callback or, when there is none, finishes the activity
 * and calls System.exit. StartupChecker and AppContextHolder keep static flags, so set-up and
 * tear-down both reset them. Results are awaited by polling the Calls conditions with
 * WdBackendTestSupport.await.
 */
package com.bradalin.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.bradalin.gamesdk.core.api.callback.WDCallback;
import com.bradalin.gamesdk.framework.xbus.Bus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.WdBackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppContextHolderTest {

    /**
     * Records each callback as "ok <data>" or "fail <code>" in arrival order; any() is the wait
     * condition for the first result.
     */
    static class Calls implements WDCallback {
        final List<String> got = new ArrayList<>();

        @Override
        public void onSuccess(String data) {
            got.add("ok " + data);
        }

        @Override
        public void onFail(int code, String msg) {
            got.add("fail " + code);
        }

        Callable<Boolean> any() {
            return new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !got.isEmpty();
                }
            };
        }
    }

    private AppContextHolder holder;
    private Activity activity;

    @Before
    public void start() {
        WdBackendTestSupport.startSdk();
        // Started with UserSession.getSignKey() so that the stub accepts the SDK's signed
        // requests.
        WdBackendServer.start(UserSession.getSignKey());
        StartupChecker.setStarted(false);
        AppContextHolder.setInitialized(false);
        AppContextHolder.setPendingLogin(false);
        holder = new AppContextHolder();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        holder.sdkOnDestroy(activity);
        WdBackendServer.stop();
        StartupChecker.setStarted(false);
        AppContextHolder.setInitialized(false);
        AppContextHolder.setPendingLogin(false);
    }

    /**
     * Success is recognised by the ok result's JSON starting with sdkDeviceId; the empty second
     * argument is passed as it is.
     */
    private void init() throws Exception {
        Calls initCalls = new Calls();
        holder.sdkInit(activity, "", initCalls);
        WdBackendTestSupport.await(initCalls.any());
        assertTrue(initCalls.got.get(0).startsWith("ok {\"sdkDeviceId\""));
    }

    /** A login asked for before init waits, and starts (login screen) once init has succeeded. */
    @Test
    public void loginWaitsForInit() throws Exception {
        Calls login = new Calls();
        holder.sdkLogin(activity, login);
        // Before init the login is only marked pending and no LoginDialog is shown; instanceof is
        // also false when no dialog exists at all.
        assertTrue(AppContextHolder.isPendingLogin());
        Dialog before = ShadowDialog.getLatestDialog();
        assertFalse(before instanceof LoginDialog);

        init();
        assertFalse(AppContextHolder.isPendingLogin());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        // A LoginEvent success on the default bus finishes the login, and its data reaches the
        // game's callback unchanged.
        Bus.getDefault().post(LoginEvent.success("{\"userId\":\"1\"}"));
        WdBackendTestSupport.await(login.any());
        assertEquals("ok {\"userId\":\"1\"}", login.got.get(0));
    }

    /**
     * Thrown from checkExit so that System.exit ends in an exception instead of ending the test
     * JVM.
     */
    static class ExitCalled extends SecurityException {
    }

    /** With no exit callback the SDK itself finishes the game and ends the process; with one, the callback decides. */
    @Test
    public void exitWithoutCallback() throws Exception {
        init();
        Calls exit = new Calls();
        holder.sdkGameExit(activity, exit);
        // With a callback, the cancel result 105 goes to the game as a failure and the activity
        // keeps running.
        Bus.getDefault().post(SdkExitEvent.createFailure(105, "user cancel."));
        WdBackendTestSupport.await(exit.any());
        assertEquals("fail 105", exit.got.get(0));
        assertFalse(activity.isFinishing());

        final List<Integer> exits = new ArrayList<>();
        SecurityManager saved = System.getSecurityManager();
        // checkPermission allows everything, so only exit calls are intercepted, each one
        // recording its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new ExitCalled();
            }
        });
        try {
            holder.sdkGameExit(activity, null);
            Bus.getDefault().post(SdkExitEvent.createSuccess());
            WdBackendTestSupport.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !exits.isEmpty();
                }
            });
        } finally {
            // Restored in finally so that later tests run without this manager even if the wait
            // fails.
            System.setSecurityManager(saved);
        }
        assertTrue(activity.isFinishing());
        // With no callback, a successful exit both finishes the activity and asks for exit status
        // 1.
        assertEquals(Integer.valueOf(1), exits.get(0));
        assertNull(saved);
        assertNotNull(exits);
    }
}
