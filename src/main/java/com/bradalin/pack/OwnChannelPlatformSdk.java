/*
 * Implements PlatformSdk for the own channel. Each @BusReceiver method takes a channel event off
 * the bus and posts it again, wrapped in the matching Result type that the game's callbacks get.
 * init runs NetworkGuard first and then StartupChecker, and only then posts InitEvent, which
 * onInitEvent turns into InitResult. login and switchAccount go to one shared LoginController.
 * logout clears the session, hides the float window and posts LogoutResult, and exitGame asks the
 * user through ExitDialog. prePay returns "", and pay, submitInfo and the lifecycle hooks have
 * empty bodies here.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver;

import java.util.HashMap;

/**
 * Platform SDK of the own WD channel: init runs the StartupChecker, login and switch run the
 * LoginController, and the own events are turned into the results the game gets.
 */
public class OwnChannelPlatformSdk implements PlatformSdk {
    /**
     * One controller serves both login and switchAccount, so any state it keeps is shared between
     * the two flows.
     */
    private final LoginController loginController = new LoginController();

    public OwnChannelPlatformSdk() {
    }

    /**
     * These receivers run only while this object is registered on the Bus; each one maps one event
     * type to one Result type.
     */
    @BusReceiver
    public void onInitEvent(InitEvent event) {
        Bus.getDefault().post(new InitResult(event));
    }

    @BusReceiver
    public void onLoginEvent(LoginEvent event) {
        Bus.getDefault().post(new LoginResult(event));
    }

    @BusReceiver
    public void onSwitchEvent(SwitchEvent event) {
        Bus.getDefault().post(new SwitchResult(event));
    }

    @BusReceiver
    public void onPayEvent(PayEvent event) {
        Bus.getDefault().post(new PayResult(event));
    }

    @BusReceiver
    public void onOrderEvent(OrderEvent event) {
        Bus.getDefault().post(new OrderResult(event));
    }

    @BusReceiver
    public void onExitEvent(SdkExitEvent event) {
        Bus.getDefault().post(new ExitResult(event));
    }

    @BusReceiver
    public void onSdkEvent(SdkEvent event) {
        Bus.getDefault().post(new SdkEventResult(event));
    }

    @Override
    public String prePay(Activity activity) {
        return "";
    }

    @Override
    public void init(final Activity activity) {
        // Offline, the network-check dialog comes first; init goes on once it reports success.
        NetworkGuard.checkNetwork(activity, new NetworkGuard.NetworkCallback() {
            @Override
            public void onSuccess() {
                // StartupChecker starts only after the network check succeeds, so startup work
                // never runs while the device is offline.
                new StartupChecker().start(activity, new StartupChecker.StartupFinishListener() {
                    @Override
                    public void onFinish() {
                        // Success travels as an InitEvent and reaches the game through
                        // onInitEvent's InitResult wrapper.
                        Bus.getDefault().post(InitEvent.success());
                    }
                });
            }

            @Override
            public void onFailure() {
                // The failure path posts an InitResult directly with code 102, skipping the
                // InitEvent step.
                Bus.getDefault().post(InitResult.failureWith(102, "network is not available."));
            }
        });
    }

    @Override
    public void login(Activity activity) {
        loginController.login(activity);
    }

    @Override
    public void logout(Activity activity) {
        // The login data is cleared and the float window hidden before LogoutResult is posted.
        UserSession.clearLoginData();
        FloatWindow.hide();
        Bus.getDefault().post(new LogoutResult());
    }

    @Override
    public void switchAccount(Activity activity) {
        loginController.switchAccount(activity);
    }

    @Override
    public void pay(Activity activity, HashMap<String, String> params) {
    }

    @Override
    public void submitInfo(Activity activity, HashMap<String, String> params) {
    }

    @Override
    public void exitGame(Activity activity) {
        ExitDialog.show(activity, new ExitDialog.ExitListener() {
            @Override
            public void onContinue() {
                // Choosing to continue is reported as an exit failure with code 105, so the game's
                // exit callback still gets a result.
                Bus.getDefault().post(SdkExitEvent.createFailure(105, "user cancel."));
            }

            @Override
            public void onExit() {
                Bus.getDefault().post(SdkExitEvent.createSuccess());
            }
        });
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
