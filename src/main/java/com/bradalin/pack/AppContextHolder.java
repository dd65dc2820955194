/*
 * Each forwarding method passes its Activity, or null, to remember. remember keeps the latest
 * non-null Activity and registers the dispatcher on the bus once; the method then stores its
 * callback in the dispatcher and runs the work through runOnUi. The first sdkInit builds the
 * facade and later calls reuse it; while the facade is null, login is parked, exit posts a default
 * ExitResult and the other forwards are skipped. Activity, initialized, pendingLogin and selfExit
 * are static and shared by every instance, while the facade, dispatcher and parked login Activity
 * belong to one instance. sdkOnDestroy releases and unregisters the dispatcher.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.bradalin.gamesdk.core.api.WDPayInfo;
import com.bradalin.gamesdk.core.api.WDSubmitInfo;
import com.bradalin.gamesdk.core.api.callback.WDCallback;
import com.bradalin.gamesdk.core.api.callback.WDEventCallback;
import com.bradalin.gamesdk.core.api.callback.WDLogoutCallback;
import com.bradalin.gamesdk.core.api.callback.WDPayCallback;
import com.bradalin.gamesdk.framework.xbus.Bus;

/**
 * The SDK core behind WDSdkApi: keeps the game's callbacks in a GameEventDispatcher on the bus,
 * builds the SdkFacade at init and forwards each call to it on the main thread.
 */
public class AppContextHolder {
    public static SdkLogger logger = SdkLoggerFactory.getLogger("core", true);

    /**
     * The last non-null Activity passed to any forwarding call; getContext and getActivity both
     * return it.
     */
    private static Activity activity;
    /**
     * Set only through setInitialized. sdkInit reads it to choose between a first init and a
     * repeat, and sdkLogin reads it to choose between logging in and parking.
     */
    private static boolean initialized;
    private static boolean pendingLogin;
    private static boolean selfExit;

    private final GameEventDispatcher dispatcher = new GameEventDispatcher(this);
    private SdkFacade facade;
    /**
     * Activity of a login parked before init; performPendingLogin clears it.
     */
    private Activity pendingLoginActivity;
    /**
     * Stops remember from registering the dispatcher more than once; sdkOnDestroy resets it.
     */
    private boolean dispatcherRegistered;

    public AppContextHolder() {
    }

    public static Activity getContext() {
        return activity;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static boolean isInGame() {
        return GameSdk.isInGame();
    }

    /**
     * True when the game shows its own exit screen; the SDK never sets it.
     */
    public static boolean isSelfExit() {
        return selfExit;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isPendingLogin() {
        return pendingLogin;
    }

    public static void setPendingLogin(boolean value) {
        pendingLogin = value;
    }

    public static void setLoggedIn(boolean value) {
        GameSdk.setLoggedIn(value);
    }

    /**
     * Runs the login that sdkLogin deferred until init succeeded.
     */
    public void performPendingLogin() {
        // Prefers the parked Activity and falls back to the last remembered one. Because the
        // parked one is cleared first, a second call logs in with the static Activity. Nothing
        // happens while the facade is null or both Activities are missing.
        final Activity act = pendingLoginActivity != null ? pendingLoginActivity : activity;
        pendingLoginActivity = null;
        if (facade != null && act != null) {
            facade.login(act);
        }
    }

    private void remember(Activity act) {
        // A null Activity keeps the previous one, so setLogoutCallback can pass null without
        // losing it.
        if (act != null) {
            activity = act;
        }
        if (!dispatcherRegistered) {
            Bus.getDefault().register(dispatcher);
            dispatcherRegistered = true;
        }
    }

    private void runOnUi(Activity act, Runnable task) {
        remember(act);
        if (act != null) {
            // runOnUiThread runs the task at once when already on the UI thread and posts it
            // otherwise; with no Activity the task runs inline on the caller's thread.
            act.runOnUiThread(task);
        } else {
            task.run();
        }
    }

    public void registerSDKEventReceive(Activity act, WDEventCallback callback) {
        remember(act);
        dispatcher.setEventCallback(callback);
    }

    public void sdkInit(final Activity act, String assetsConfig, WDCallback callback) {
        remember(act);
        // The callback is stored before the task is queued, so it is in place before any init work
        // starts.
        dispatcher.setInitCallback(callback);
        runOnUi(act, new Runnable() {
            @Override
            public void run() {
                // A repeat init after success neither rebuilds nor re-inits the facade; it only
                // posts a fresh DeviceInfo event.
                if (initialized && facade != null) {
                    Bus.getDefault().post(DeviceInfo.create());
                    return;
                }
                InitProgress.setRunning(true);
                // After an attempt that did not set initialized, the existing facade is reused and
                // its init runs again.
                if (facade == null) {
                    facade = new SdkFacade(AppContextHolder.this);
                }
                facade.init(act);
            }
        });
    }

    public void sdkLogin(final Activity act, WDCallback callback) {
        remember(act);
        dispatcher.setLoginCallback(callback);
        runOnUi(act, new Runnable() {
            @Override
            public void run() {
                // A login before init succeeds is parked. For example, sdkLogin right after
                // sdkInit, while initialized is still false, stores the Activity and sets
                // pendingLogin, and performPendingLogin runs the login later. A second early call
                // overwrites the parked Activity.
                if (!initialized || facade == null) {
                    pendingLoginActivity = act;
                    setPendingLogin(true);
                } else {
                    facade.login(act);
                }
            }
        });
    }

    public void sdkSwitchAccount(final Activity act, WDCallback callback) {
        remember(act);
        dispatcher.setSwitchCallback(callback);
        runOnUi(act, new Runnable() {
            @Override
            public void run() {
                // Without a facade the switch is dropped, and nothing is posted from here.
                if (facade != null) {
                    facade.switchAccount(act);
                }
            }
        });
    }

    /**
     * Takes no callback; the logout callback is the one given to setLogoutCallback.
     */
    public void sdkLogout(final Activity act) {
        runOnUi(act, new Runnable() {
            @Override
            public void run() {
                if (facade != null) {
                    facade.logout(act);
                }
            }
        });
    }

    public void setLogoutCallback(WDLogoutCallback callback) {
        // Passes null so the stored Activity stays, while the dispatcher is still registered if
        // needed.
        remember(null);
        dispatcher.setLogoutCallback(callback);
    }

    public void sdkPay(final Activity act, final WDPayInfo payInfo, WDPayCallback callback) {
        remember(act);
        dispatcher.setPayCallback(callback);
        runOnUi(act, new Runnable() {
            @Override
            public void run() {
                if (facade != null) {
                    // payInfo is read when the task runs, not when sdkPay is called, and the
                    // facade receives only the flattened map.
                    facade.pay(act, payInfo.toMap());
                }
            }
        });
    }

    public void sdkSubmitInfo(final Activity act, final WDSubmitInfo submitInfo, WDCallback callback) {
        remember(act);
        dispatcher.setSubmitCallback(callback);
        runOnUi(act, new Runnable() {
            @Override
            public void run() {
                if (facade != null) {
                    facade.submitRoleInfo(act, submitInfo.toMap());
                }
            }
        });
    }

    public void sdkGameExit(final Activity act, WDCallback callback) {
        remember(act);
        dispatcher.setExitCallback(callback);
        runOnUi(act, new Runnable() {
            @Override
            public void run() {
                if (facade != null) {
                    facade.exit(act);
                } else {
                    // With no facade the exit still gets an answer: the default ExitResult posted
                    // on the bus.
                    Bus.getDefault().post(ExitResult.defaultResult());
                }
            }
        });
    }

    public String sdkGetConfig(Activity act) {
        remember(act);
        // Runs on the caller's thread and returns the config's toString text.
        return GameSdk.getSdkConfig().toString();
    }

    public void setSdkOrderStatusCallback(Activity act, WDCallback callback) {
        remember(act);
        dispatcher.setOrderCallback(callback);
    }

    /**
     * Lifecycle forwards are dropped until sdkInit has built the facade, but each one still
     * remembers the Activity through runOnUi.
     */
    public void sdkOnCreate(final Activity act) {
        runOnUi(act, new Runnable() {
            @Override
            public void run() {
                if (facade != null) {
                    facade.onCreate(act);
                }
            }
        });
    }

    public void sdkOnStart(final Activity act) {
        runOnUi(act, new Runnable() {
            @Override
            public void run() {
                if (facade != null) {
                    facade.onStart(act);
                }
            }
        });
    }

    public void sdkOnRestart(final Activity act) {
        runOnUi(act, new Runnable() {
            @Override
            public void run() {
                if (facade != null) {
                    facade.onRestart(act);
                }
            }
        });
    }

    public void sdkOnResume(final Activity act) {
        runOnUi(act, new Runnable() {
            @Override
            public void run() {
                // Posted before the facade check, so bus listeners hear about the resume even
                // before init.
                Bus.getDefault().post(new ActivityResumedEvent(act));
                if (facade != null) {
                    facade.onResume(act);
                }
            }
        });
    }

    public void sdkOnPause(final Activity act) {
        runOnUi(act, new Runnable() {
            @Override
            public void run() {
                Bus.getDefault().post(new ActivityPausedEvent(act));
                if (facade != null) {
                    facade.onPause(act);
                }
            }
        });
    }

    public void sdkOnStop(final Activity act) {
        runOnUi(act, new Runnable() {
            @Override
            public void run() {
                if (facade != null) {
                    facade.onStop(act);
                }
            }
        });
    }

    public void sdkOnDestroy(final Activity act) {
        runOnUi(act, new Runnable() {
            @Override
            public void run() {
                if (facade != null) {
                    facade.onDestroy(act);
                }
                // Runs after the facade's onDestroy. Clearing the flag lets the next forwarding
                // call register the dispatcher again; the facade and the static fields stay as
                // they are.
                dispatcher.release();
                Bus.getDefault().unregister(dispatcher);
                dispatcherRegistered = false;
            }
        });
    }

    public void sdkOnActivityResult(final Activity act, final int requestCode, final int resultCode, final Intent data) {
        runOnUi(act, new Runnable() {
            @Override
            public void run() {
                // The bus event goes out first, whether or not a facade exists.
                Bus.getDefault().post(new ActivityResult(requestCode, resultCode, data, act));
                if (facade != null) {
                    facade.onActivityResult(act, requestCode, resultCode, data);
                }
            }
        });
    }

    public void sdkOnNewIntent(final Activity act, final Intent intent) {
        runOnUi(act, new Runnable() {
            @Override
            public void run() {
                if (facade != null) {
                    facade.onNewIntent(act, intent);
                }
            }
        });
    }

    public void sdkOnConfigurationChanged(final Activity act, final Configuration newConfig) {
        runOnUi(act, new Runnable() {
            @Override
            public void run() {
                if (facade != null) {
                    facade.onConfigurationChanged(act, newConfig);
                }
            }
        });
    }

    public void sdkOnRequestPermissionsResult(final Activity act, final int requestCode, final String[] permissions, final int[] grantResults) {
        runOnUi(act, new Runnable() {
            @Override
            public void run() {
                if (facade != null) {
                    facade.onRequestPermissionsResult(act, requestCode, permissions, grantResults);
                }
            }
        });
    }
}
