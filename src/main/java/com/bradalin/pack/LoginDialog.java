/*
 * Three panels share one dialog: account login, mobile login with a code button, and registration.
 * Text links switch between them and change the title. Each submit trims its inputs, and stops
 * with a toast when a field is empty. It then encrypts with LoginController's helpers and posts
 * through DownloadManager, tagged with a login type constant so the controller knows which flow
 * answered. Code requests never reach the controller; their outcome only shows a toast.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradalin.gamesdk.framework.view.EditText.ClearEditText;

/**
 * The login screen LoginController opens: account and password, mobile with a code, and account
 * registration. Each answer goes back to the controller (handleLoginResponse / handleLoginError);
 * closing the screen cancels the login.
 */
public class LoginDialog extends BaseDialog<LoginDialog> {
    private final Activity activity;
    private final LoginController controller;
    private TextView titleText;
    private View closeLayout;
    private LinearLayout accountLayout;
    private LinearLayout phoneLayout;
    private LinearLayout registerLayout;
    private ClearEditText accountEdit;
    private ClearEditText passwordEdit;
    private ClearEditText phoneEdit;
    private ClearEditText codeEdit;
    private ClearEditText regAccountEdit;
    private ClearEditText regPasswordEdit;
    private Button loginButton;
    private Button codeButton;
    private Button phoneLoginButton;
    private Button registerButton;

    public LoginDialog(Activity activity, LoginController controller) {
        super(activity, false);
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public View createContentView() {
        // The layout and every id are looked up by resource name at run time, so renaming a
        // resource means changing the matching string here.
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("wd_login_dialog", context), null);
        titleText = (TextView) view.findViewById(ResourceUtil.getId("title_tv", context));
        closeLayout = view.findViewById(ResourceUtil.getId("close_rl", context));
        accountLayout = (LinearLayout) view.findViewById(ResourceUtil.getId("account_ll", context));
        phoneLayout = (LinearLayout) view.findViewById(ResourceUtil.getId("phone_ll", context));
        registerLayout = (LinearLayout) view.findViewById(ResourceUtil.getId("register_ll", context));
        accountEdit = (ClearEditText) view.findViewById(ResourceUtil.getId("account_et", context));
        passwordEdit = (ClearEditText) view.findViewById(ResourceUtil.getId("password_et", context));
        phoneEdit = (ClearEditText) view.findViewById(ResourceUtil.getId("phone_et", context));
        codeEdit = (ClearEditText) view.findViewById(ResourceUtil.getId("code_et", context));
        regAccountEdit = (ClearEditText) view.findViewById(ResourceUtil.getId("reg_account_et", context));
        regPasswordEdit = (ClearEditText) view.findViewById(ResourceUtil.getId("reg_password_et", context));
        loginButton = (Button) view.findViewById(ResourceUtil.getId("login_btn", context));
        codeButton = (Button) view.findViewById(ResourceUtil.getId("code_btn", context));
        phoneLoginButton = (Button) view.findViewById(ResourceUtil.getId("phone_login_btn", context));
        registerButton = (Button) view.findViewById(ResourceUtil.getId("register_btn", context));
        link(view, "to_phone_tv", phoneLayout, "wd_phone_login");
        link(view, "to_register_tv", registerLayout, "wd_register");
        // Both the phone panel and the register panel lead back to the account panel under the
        // same title.
        link(view, "phone_to_account_tv", accountLayout, "wd_login_title");
        link(view, "reg_to_account_tv", accountLayout, "wd_login_title");
        return view;
    }

    /** A link that swaps the visible panel. */
    private void link(View root, String id, final LinearLayout target, final String title) {
        // Every link hides all three panels before showing its target, so exactly one panel is
        // visible after any link, whatever was shown before.
        root.findViewById(ResourceUtil.getId(id, context)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                registerLayout.setVisibility(View.GONE);
                target.setVisibility(View.VISIBLE);
                titleText.setText(ResourceUtil.getStringId(title, context));
            }
        });
    }

    @Override
    public void setupListeners() {
        // Outside taps do nothing. The back key, through onCancel, and the close area are the two
        // ways out, and both call cancelLogin.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                controller.cancelLogin();
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls cancelLogin without dismissing the dialog here.
                controller.cancelLogin();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed first, so a password made only of spaces counts as empty and
                // no request is sent.
                String account = accountEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    DialogUtils.showToast(context, "请输入账号和密码！");
                    return;
                }
                // Account and password are encrypted together into one value. The type constant
                // comes back in the controller calls to tell account login, phone login and
                // registration apart.
                send(LoginController.ACCOUNT_LOGIN,
                        new AccountLoginRequest(LoginController.encryptAccountCredentials(account, password)));
            }
        });
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    DialogUtils.showToast(context, "请输入您的手机号码！");
                    return;
                }
                // Only the phone number is required, and it is sent trimmed but not passed through
                // encryptMobile.
                requestCode(phone);
            }
        });
        phoneLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    DialogUtils.showToast(context, "请输入手机号码和验证码！");
                    return;
                }
                // The phone number is encrypted and the code is sent as typed.
                send(LoginController.PHONE_LOGIN,
                        new MobileLoginRequest(LoginController.encryptMobile(phone), code));
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = regAccountEdit.getText().toString().trim();
                String password = regPasswordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    DialogUtils.showToast(context, "请输入账号和密码！");
                    return;
                }
                // Registration uses the same credential encryption as account login but its own
                // request class and type constant.
                send(LoginController.ACCOUNT_REGISTER,
                        new RegisterAccountRequest(LoginController.encryptAccountCredentials(account, password)));
            }
        });
    }

    /**
     * Shared by the three submit buttons. Callbacks arrive on the main thread through
     * HttpClient.deliver. Cancellation and finish need no action here.
     */
    private void send(final int loginType, DownloadTask request) {
        DownloadManager.getInstance().send(request, new Downloader.RequestCallback<BindResponse>() {
            @Override
            public void onSuccess(BindResponse response) {
                // Hands over only the answer's data part, plus the product id from the SDK config.
                // If handleLoginResponse throws, deliver calls onError with that exception, so
                // handleLoginError then runs for the same attempt.
                controller.handleLoginResponse(loginType, response.data, GameSdk.getSdkConfig().getProductId());
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Receives an ApiException when the server's code is not 200, or otherwise the
                // network, HTTP-status or parse error.
                controller.handleLoginError(loginType, throwable);
            }

            @Override
            public void onCancelled(Downloader.RequestCancelInfo info) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void requestCode(String phone) {
        // The "login" purpose and the empty third argument are passed as they stand.
        DownloadManager.getInstance().send(new SendCodeRequest("login", phone, ""), new Downloader.RequestCallback<BindResponse>() {
            @Override
            public void onSuccess(BindResponse response) {
                // On success the toast shows the server's own msg text.
                DialogUtils.showToast(context, response.msg);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // A server refusal shows the server's message. Any other failure shows a fixed
                // network-error toast.
                if (throwable instanceof ApiException) {
                    DialogUtils.showToast(context, ((ApiException) throwable).getMsg());
                } else {
                    DialogUtils.showToast(context, "网络异常，发送失败，请重试！");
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
}
