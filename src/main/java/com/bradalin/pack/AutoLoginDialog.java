/*
 * Shows a non-cancelable banner that names the stored user, and schedules a token login for two
 * seconds later on a main-thread handler. Tapping switch sets a flag, clears the pending login,
 * closes the banner and calls the switch listener. The same flag also drops any login answer that
 * arrives after the tap. A login answer goes to the controller's success or error handler, tagged
 * as an auto login and passed the user's pid.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * "Logging in as ..." banner for the last user, with a switch button: unless switched within two
 * seconds, it logs the user in with the stored token and hands the answer to the controller.
 */
public class AutoLoginDialog extends BaseDialog<AutoLoginDialog> {
    private static final long LOGIN_DELAY = 2000L;

    private final LoginController controller;
    private final UserAccount user;
    private final SwitchAccountListener switchListener;
    /**
     * The handler is bound to the main looper, so the delayed login runs on the UI thread, and
     * removeCallbacksAndMessages(null) clears everything posted here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tipsText;
    private Button switchButton;
    /**
     * Only the switch button sets this, and nothing resets it. Once it is true, neither the
     * scheduled login nor a late network answer reaches the controller.
     */
    private boolean switched;

    public interface SwitchAccountListener {
        void onSwitchAccount();
    }

    public AutoLoginDialog(Activity activity, LoginController controller, UserAccount user, SwitchAccountListener listener) {
        super(activity, false);
        this.controller = controller;
        this.user = user;
        this.switchListener = listener;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("wd_auto_login_dialog", context), null);
        tipsText = (TextView) view.findViewById(ResourceUtil.getId("auto_login_tv", context));
        switchButton = (Button) view.findViewById(ResourceUtil.getId("switch_account_btn", context));
        return view;
    }

    @Override
    public void setupListeners() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tipsText.setText(context.getString(ResourceUtil.getStringId("wd_auto_login_tips", context), user.getDisplayName()));
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switched = true;
                // The flag is set and the pending login removed before dismiss and the listener
                // run. A switch within the two seconds therefore means no request is sent.
                handler.removeCallbacksAndMessages(null);
                dismiss();
                switchListener.onSwitchAccount();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!switched) {
                    login();
                }
            }
        }, LOGIN_DELAY);
    }

    private void login() {
        // The uinfo field is built from the display name and the user name, and the stored access
        // token goes with it in the request.
        String uinfo = LoginController.encryptVerifiedNameParams(user.getDisplayName(), user.getUserName());
        DownloadManager.getInstance().send(new TokenLoginRequest(uinfo, user.getAccessToken()),
                new Downloader.RequestCallback<BindResponse>() {
                    @Override
                    public void onSuccess(BindResponse response) {
                        if (!switched) {
                            controller.handleLoginResponse(LoginController.AUTO_LOGIN, response.data, user.getPid());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        if (!switched) {
                            controller.handleLoginError(LoginController.AUTO_LOGIN, throwable);
                        }
                    }

                    @Override
                    public void onCancelled(Downloader.RequestCancelInfo info) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    @Override
    public void dismiss() {
        // Clearing the handler here covers every other way of closing too, so a dismissed banner
        // never fires the login later.
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }
}
