/*
 * Receives SDK result events from the Bus and forwards each to the game's callback of the matching
 * kind. The callbacks are stored as plain Objects and invoked by method name through
 * PluginBuilder, so each must provide onSuccess, onFail or the other names used below. Handlers
 * also update global state in AppContextHolder and GameSdk, such as the initialized and logged-in
 * flags and currentView, and some post SdkEvent records back onto the Bus. Most handlers return
 * early when their callback is null. release clears every callback, dismisses the notice dialog if
 * it is showing and drops the AppContextHolder reference.
 */
package com.bradalin.pack;

import android.app.Dialog;

import com.bradalin.gamesdk.core.api.callback.WDCallback;
import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver;

import java.util.HashMap;
import java.util.Map;

public class GameEventDispatcher {
    private Object initCallback;
    private Object payCallback;
    private Object loginCallback;
    private Object logoutCallback;
    private Object switchCallback;
    private Object exitCallback;
    private Object submitCallback;
    private Object orderCallback;
    private Object eventCallback;
    private NoticeDialog dialog;
    private AppContextHolder sdk;
    /**
     * True once onQuickInitEvent has given the init callback its onSuccess, so that onInitEvent
     * does not call onSuccess a second time; it is reset whenever a new init callback is set.
     */
    private boolean quickInitDone;

    public GameEventDispatcher(AppContextHolder holder) {
        this.quickInitDone = false;
        this.sdk = holder;
    }

    public void setSwitchCallback(Object o) {
        this.switchCallback = null;
        this.switchCallback = o;
    }

    public void setExitCallback(Object exitCallback) {
        this.exitCallback = null;
        this.exitCallback = exitCallback;
    }

    /**
     * A new init callback could get onSuccess from either init path, so quickInitDone is cleared.
     */
    public void setInitCallback(Object initCallback) {
        this.initCallback = null;
        this.initCallback = initCallback;
        this.quickInitDone = false;
    }

    public void setLoginCallback(Object loginCallback) {
        this.loginCallback = null;
        this.loginCallback = loginCallback;
    }

    public void setLogoutCallback(Object o) {
        this.logoutCallback = null;
        this.logoutCallback = o;
    }

    public void setEventCallback(Object o) {
        this.eventCallback = null;
        this.eventCallback = o;
    }

    public void setPayCallback(Object o) {
        this.payCallback = null;
        this.payCallback = o;
    }

    public void setOrderCallback(Object o) {
        this.orderCallback = null;
        this.orderCallback = o;
    }

    public void setSubmitCallback(Object o) {
        this.submitCallback = null;
        this.submitCallback = o;
    }

    public void release() {
        this.initCallback = null;
        this.logoutCallback = null;
        this.loginCallback = null;
        this.switchCallback = null;
        this.payCallback = null;
        this.exitCallback = null;
        this.submitCallback = null;
        this.orderCallback = null;
        this.eventCallback = null;
        
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.sdk = null;
    }

    @BusReceiver
    public void onInitEvent(InitResult result) {
        AppContextHolder.logger.debug("onInitEvent --> " + result.toString());
        
        if (this.initCallback == null) {
            return;
        }
        
        // Reached only when an init callback is present; without one, InitProgress stays running
        // and the initialized flag is left untouched.
        InitProgress.setRunning(false);
        
        if (result.getRet() == 0) {
            // Example: the quick init arrives first and calls onSuccess with the DeviceInfo JSON.
            // The later full init with ret 0 then skips its own onSuccess but still sets the
            // initialized flag and runs any pending login.
            if (!this.quickInitDone) {
                PluginBuilder.of(this.initCallback).call("onSuccess", new Object[]{result.getDeviceInfoJson()});
            }
            
            AppContextHolder.setInitialized(true);
            
            // A login that was requested before init finished is replayed here, and then the
            // pending flag is cleared.
            if (AppContextHolder.isPendingLogin() && this.sdk != null) {
                this.sdk.performPendingLogin();
                AppContextHolder.setPendingLogin(false);
            }
        } else {
            PluginBuilder.of(this.initCallback).call("onFail", 
                    Integer.valueOf(result.getInitCode()), result.getInitMsg());
        }
    }

    @BusReceiver
    public void onQuickInitEvent(DeviceInfo result) {
        AppContextHolder.logger.debug("onQuickInitEvent --> " + result.toString());
        
        if (this.initCallback == null) {
            return;
        }
        
        this.quickInitDone = true;
        PluginBuilder.of(this.initCallback).call("onSuccess", new Object[]{result.toJson()});
    }

    @BusReceiver
    public void onLoginEvent(LoginResult result) {
        AppContextHolder.logger.debug("onLoginEvent --> " + result.toString());
        
        if (this.loginCallback == null) {
            return;
        }
        
        // ret 0 means success. The login is recorded, the logged-in flag is set, a "login_game"
        // SdkEvent is posted and currentView becomes "gameView", all before the game receives
        // onSuccess.
        if (result.getRet() == 0) {
            LoginRecorder.of(AppContextHolder.getActivity()).record();
            AppContextHolder.setLoggedIn(true);
            Bus.getDefault().post(SdkEvent.create("login_game", new HashMap()));
            GameSdk.currentView = "gameView";
            PluginBuilder.of(this.loginCallback).call("onSuccess", new Object[]{result.getUserInfo()});
        } else {
            PluginBuilder.of(this.loginCallback).call("onFail", 
                    Integer.valueOf(result.getLoginCode()), result.getLoginMsg());
        }
    }

    @BusReceiver
    public void onOrderEvent(OrderResult result) {
        AppContextHolder.logger.debug("onOrderEvent --> " + result.toString());
        
        if (this.orderCallback == null) {
            return;
        }
        
        if (result.getRet() == 0) {
            PluginBuilder.of(this.orderCallback).call("onSuccess", new Object[]{result.getOrderInfo()});
        } else {
            PluginBuilder.of(this.orderCallback).call("onFail", 
                    Integer.valueOf(result.getOrderCode()), result.getOrderMsg());
        }
    }

    @BusReceiver
    public void onCustomEvent(SdkEventResult request) {
        AppContextHolder.logger.debug("evEvent --> eventName = " + request.getName() + 
                ",eventInfo = " + request.getParams());
        
        if (this.eventCallback == null) {
            return;
        }
        
        // The event name and params are passed unchanged to the game's onReceiveEvent.
        PluginBuilder.of(this.eventCallback).call("onReceiveEvent", 
                request.getName(), request.getParams());
    }

    @BusReceiver
    public void onSwitchEvent(SwitchResult result) {
        AppContextHolder.logger.debug("onSwitchEvent --> " + result.toString());
        
        if (this.switchCallback == null) {
            return;
        }
        
        if (result.getRet() == 0) {
            AppContextHolder.setLoggedIn(true);
            PluginBuilder.of(this.switchCallback).call("onSuccess", new Object[]{result.getUserInfo()});
        } else {
            PluginBuilder.of(this.switchCallback).call("onFail", 
                    Integer.valueOf(result.getSwitchCode()), result.getSwitchMsg());
        }
    }

    /** "Switch account" on the account page runs the SDK's switch; the game's switch callback answers. */
    @BusReceiver
    public void onSwitchAccountEvent(SwitchAccountEvent event) {
        // The switch callback is cast to WDCallback, so whatever was stored through
        // setSwitchCallback must be one, or the cast fails.
        this.sdk.sdkSwitchAccount(AppContextHolder.getActivity(), (WDCallback) this.switchCallback);
    }

    @BusReceiver
    public void onLogoutEvent(LogoutResult result) {
        AppContextHolder.logger.debug("onLogoutEvent");
        
        if (this.logoutCallback == null) {
            return;
        }
        
        // The logged-in flag is cleared and "logout" is posted before the game's onLogout runs.
        AppContextHolder.setLoggedIn(false);
        Bus.getDefault().post(SdkEvent.create("logout", new HashMap()));
        PluginBuilder.of(this.logoutCallback).call("onLogout");
    }

    @BusReceiver
    public void onPayEvent(PayResult result) {
        AppContextHolder.logger.debug("onPayEvent --> " + result.toString());
        
        if (this.payCallback == null) {
            return;
        }
        
        // Success is also reported through onFinish, with the code fixed at 107 and the pay info;
        // a failure passes the result's own code and message.
        if (result.getRet() == 0) {
            PluginBuilder.of(this.payCallback).call("onFinish", 
                    Integer.valueOf(107), result.getPayInfo());
        } else {
            PluginBuilder.of(this.payCallback).call("onFinish", 
                    Integer.valueOf(result.getPayCode()), result.getPayMsg());
        }
    }

    @BusReceiver
    public void onExitEvent(ExitResult result) {
        AppContextHolder.logger.debug("onExitEvent --> " + result.toString());
        
        // With no exit callback the SDK ends the app itself: it finishes the current activity and
        // calls System.exit(1). This happens only if an activity is known; otherwise the event is
        // ignored.
        if (this.exitCallback == null) {
            if (AppContextHolder.getActivity() != null) {
                AppContextHolder.getActivity().finish();
                System.exit(1);
            }
        } else {
            if (result.getRet() == 0) {
                // The "exit" SdkEvent carries the view in use at exit under the key "classfield",
                // for example "gameView" after a successful login.
                Map<String, Object> params = new HashMap<>();
                params.put("classfield", GameSdk.currentView);
                Bus.getDefault().post(SdkEvent.create("exit", params));
                PluginBuilder.of(this.exitCallback).call("onSuccess", new Object[]{result.getExitInfo()});
            } else {
                PluginBuilder.of(this.exitCallback).call("onFail", 
                        Integer.valueOf(result.getExitCode()), result.getExitMsg());
            }
        }
    }

    @BusReceiver
    public void onSubmitEvent(SubmitResult result) {
        AppContextHolder.logger.debug("onSubmitEvent --> " + result.toString());
        
        if (this.submitCallback == null) {
            return;
        }
        
        if (result.getRet() == 0) {
            PluginBuilder.of(this.submitCallback).call("onSuccess", new Object[]{result.getSubmitInfo()});
        } else {
            PluginBuilder.of(this.submitCallback).call("onFail", 
                    Integer.valueOf(result.getSubmitCode()), result.getSubmitMsg());
        }
    }
}
