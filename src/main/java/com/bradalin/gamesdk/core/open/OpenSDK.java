/*
 * Gives partner-channel plugins a PlatformSdk with default behaviour and a bus bridge from partner
 * events to the core result types. Each receiver takes one event and posts its result type on the
 * default bus, so results reach whoever listens for InitResult, LoginResult and the rest. The
 * receivers fire only while this object is registered with Bus. Because Bus also scans
 * superclasses, a registered subclass instance inherits them, and a subclass override with the
 * same name and event type yields one receiver, not two.
 */
package com.bradalin.gamesdk.core.open;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.bradalin.gamesdk.core.open.event.OExitEv;
import com.bradalin.gamesdk.core.open.event.OInitEv;
import com.bradalin.gamesdk.core.open.event.OLoginEv;
import com.bradalin.gamesdk.core.open.event.OLogoutEv;
import com.bradalin.gamesdk.core.open.event.OPayEv;
import com.bradalin.gamesdk.core.open.event.OSwitchEv;
import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver;
import com.bradalin.pack.SdkEventResult;
import com.bradalin.pack.ExitResult;
import com.bradalin.pack.InitResult;
import com.bradalin.pack.LoginResult;
import com.bradalin.pack.LogoutResult;
import com.bradalin.pack.PayEvent;
import com.bradalin.pack.PayResult;
import com.bradalin.pack.PlatformSdk;
import com.bradalin.pack.SdkEvent;
import com.bradalin.pack.SwitchResult;

import java.util.HashMap;

/**
 * Partner-channel platform SDK, built with the channel's OpenBean. A partner plugin extends it and
 * reports its outcomes as O*Ev events (OpenUtils.loginToPartner for the login); this class turns
 * them into the results the game gets. Left as they are, init and exit succeed at once and the
 * other calls do nothing.
 */
public class OpenSDK implements PlatformSdk {
    /**
     * Public and mutable; the constructor stores the bean as given, null included.
     */
    public OpenBean pBean = null;

    public OpenSDK(OpenBean bean) {
        pBean = bean;
    }

    @BusReceiver
    public void onInitEv(OInitEv ev) {
        Bus.getDefault().post(new InitResult(ev));
    }

    @BusReceiver
    public void onLoginEv(OLoginEv ev) {
        Bus.getDefault().post(new LoginResult(ev));
    }

    @BusReceiver
    public void onSwitchEv(OSwitchEv ev) {
        Bus.getDefault().post(new SwitchResult(ev));
    }

    @BusReceiver
    public void onPayEv(OPayEv ev) {
        Bus.getDefault().post(new PayResult(ev));
    }

    /**
     * Takes the SDK's own PayEvent as well as the partner OPayEv, so both payment paths end in the
     * same PayResult type.
     */
    @BusReceiver
    public void onOwnPayEvent(PayEvent ev) {
        Bus.getDefault().post(new PayResult(ev));
    }

    @BusReceiver
    public void onExitEv(OExitEv ev) {
        Bus.getDefault().post(new ExitResult(ev));
    }

    @BusReceiver
    public void onLogoutEv(OLogoutEv ev) {
        // The logout event's content is dropped; LogoutResult is built with no arguments.
        Bus.getDefault().post(new LogoutResult());
    }

    @BusReceiver
    public void onSdkEvent(SdkEvent ev) {
        Bus.getDefault().post(new SdkEventResult(ev));
    }

    @Override
    public String prePay(Activity activity) {
        return "";
    }

    @Override
    public void init(Activity activity) {
        // Default init reports success at once by posting OInitEv, which onInitEv turns into an
        // InitResult while this instance is registered on the bus.
        Bus.getDefault().post(OInitEv.getSucc());
    }

    /**
     * Default login posts nothing, so a plugin that keeps it never produces a LoginResult.
     */
    @Override
    public void login(Activity activity) {
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void switchAccount(Activity activity) {
    }

    @Override
    public void pay(Activity activity, HashMap<String, String> params) {
    }

    @Override
    public void submitInfo(Activity activity, HashMap<String, String> params) {
    }

    @Override
    public void exitGame(Activity activity) {
        // Same pattern as init: a successful OExitEv becomes an ExitResult through onExitEv.
        Bus.getDefault().post(OExitEv.getSucc());
    }

    /**
     * Lifecycle and result hooks do nothing by default.
     */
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
