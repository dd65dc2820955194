/*
 * Shows an account dialog that either hosts a web page in a WebView or, through showBindPhone, a
 * native form for binding a phone number with an SMS code. onCreateView inflates the layout, looks
 * up the views and creates the WebView holder, and setupWindow then sizes the window, attaches
 * that WebView, registers this object as its JavaScript bridge and loads a URL built from
 * UserSession values, so onCreateView must run first. The page calls back through the
 * @JavascriptInterface methods, and the form's buttons send their input through requestCode and
 * bindPhone to DownloadManager.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradalin.gamesdk.framework.view.EditText.ClearEditText;
import com.bradalin.gamesdk.framework.xbus.Bus;

public class AccountBindDialog extends BaseDialog<AccountBindDialog> {
    private RelativeLayout headerLayout;
    private RelativeLayout backLayout;
    private TextView titleText;
    private RelativeLayout closeLayout;

    private RelativeLayout contentLayout;
    private RelativeLayout bindPhoneLayout;
    private Button bindPhoneButton;
    private Button bindCodeButton;
    private ImageView bindPhoneIcon;
    private ImageView bindCodeIcon;
    private ClearEditText phoneEdit;
    private ClearEditText codeEdit;
    /**
     * Created in onCreateView, attached and loaded in setupWindow, and destroyed in dismiss.
     */
    private WebViewHolder webViewHolder;
    private Activity activity;
    private String userName;
    /**
     * Starts as the session's mobile; after a successful bind it holds the masked number, while
     * UserSession receives the full one.
     */
    private String mobile;
    /**
     * Stays null unless the session has a non-empty id card.
     */
    private String idCard;
    private boolean pending = false;
    private boolean pendingReset = false;
    /**
     * Bound to the main looper so the timer callbacks touch the code button only on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Counts down 60 seconds in 1-second steps after a code is sent; the button stays unclickable
     * until onFinish restores it.
     */
    private CountDownTimer codeTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Integer division truncates, so 58999 ms left shows as 58.
                    bindCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + "秒后重发");
                }
            });
        }

        @Override
        public void onFinish() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    bindCodeButton.setClickable(true);
                    bindCodeButton.setTextColor(Color.parseColor("#999999"));
                    try {
                        // If the drawable lookup throws, the button keeps the zero background
                        // colour set when the code was sent.
                        bindCodeButton.setBackgroundResource(ResourceUtil.getDrawable("wd_fw_btn_bg_tran", context));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bindCodeButton.setText(ResourceUtil.getString("wd_get_phone_code", context));
                    bindCodeButton.setTextSize(12f);
                }
            });
        }
    };


    /**
     * Snapshots the user record and mobile from the session when the dialog is built; later
     * session changes do not reach these fields.
     */
    public AccountBindDialog(Activity context) {
        super(context, false);
        this.activity = context;
        userName = UserSession.getUserRecord();
        mobile = UserSession.getMobile();
        if (!TextUtils.isEmpty(UserSession.getIdCard())) {
            idCard = UserSession.getIdCard();
        }
    }

    /**
     * The page calls bridge methods off the UI thread, so the dismissal is posted to the
     * activity's UI thread.
     */
    @JavascriptInterface
    public void dialogDismiss() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });

    }

    /**
     * Each closing path (back key, close button, bridge calls) goes through here, so the WebView
     * holder is destroyed along with the dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        webViewHolder.destroy();
    }

    /**
     * Only reads the session, so it returns directly on the bridge thread without posting to the
     * UI thread.
     */
    @JavascriptInterface
    public String getAppKey() {
        return UserSession.getAppKey();
    }

    /**
     * Walks back through the WebView history first and closes the dialog only when there is
     * nothing left to go back to.
     */
    @Override
    public void onBackPressed() {
        if (webViewHolder != null && webViewHolder.getWebView() != null && webViewHolder.getWebView().canGoBack()) {
            webViewHolder.getWebView().goBack();
        } else {
            dismiss();
        }
    }

    /**
     * Posts the event before dismissing, so subscribers hear of the switch even though the dialog
     * closes right after.
     */
    @JavascriptInterface
    public void switchAccount() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bus.getDefault().post(new SwitchAccountEvent());
                AccountBindDialog.this.dismiss();

            }
        });
    }

    @Override
    public View onCreateView() {
        View customView = LayoutInflater.from(context).inflate(ResourceUtil.getLayout("wd_float_account_dialog", context), null);
        // View ids are resolved by resource name at runtime rather than through generated R
        // constants.
        contentLayout = (RelativeLayout) customView.findViewById(ResourceUtil.getId("rl_content", activity));
        // Created here so setupWindow can attach its view into contentLayout.
        webViewHolder = new WebViewHolder(context);

        titleText = (TextView) customView.findViewById(ResourceUtil.getId("title_tv", activity));
        headerLayout = (RelativeLayout) customView.findViewById(ResourceUtil.getId("header_rl", activity));
        backLayout = (RelativeLayout) customView.findViewById(ResourceUtil.getId("back_rl", activity));
        closeLayout = (RelativeLayout) customView.findViewById(ResourceUtil.getId("close_rl", activity));

        bindPhoneLayout = (RelativeLayout) customView.findViewById(ResourceUtil.getId("bind_phone_content_rl", activity));
        bindPhoneButton = (Button) customView.findViewById(ResourceUtil.getId("bind_phone_btn", activity));
        bindCodeButton = (Button) customView.findViewById(ResourceUtil.getId("bind_code_btn", activity));
        bindPhoneIcon = (ImageView) customView.findViewById(ResourceUtil.getId("bind_phone_img", activity));
        bindCodeIcon = (ImageView) customView.findViewById(ResourceUtil.getId("bind_code_img", activity));
        phoneEdit = (ClearEditText) customView.findViewById(ResourceUtil.getId("bind_phone_et", activity));
        codeEdit = (ClearEditText) customView.findViewById(ResourceUtil.getId("bind_code_et", activity));

        return customView;
    }

    @Override
    public void setupWindow() {
        // Touching outside or pressing back cancels the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Display display = this.getWindow().getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        // Orientation comes from the system resources' configuration, not from the activity.
        int orientation = Resources.getSystem().getConfiguration().orientation;
        // In landscape the dialog takes 60% of the display width pinned left (a 1920-pixel width
        // gives 1152); in portrait it takes 60% of the height pinned to the bottom.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            wl.width = (int) (size.x * 0.6);
            wl.gravity = Gravity.LEFT;
        } else {
            wl.height = (int) (size.y * 0.6);
            wl.gravity = Gravity.BOTTOM;
        }
        wl.dimAmount = 0.5f;
        getWindow().setAttributes(wl);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(webViewHolder.getView(), params);
        // Fixed 200% initial scale, with wide viewport and overview mode off, so the page renders
        // at that zoom instead of fitting its own layout width.
        webViewHolder.getWebView().setInitialScale(200);
        webViewHolder.getWebView().getSettings().setUseWideViewPort(false);
        webViewHolder.getWebView().getSettings().setLoadWithOverviewMode(false);
        webViewHolder.getWebView().getSettings().setJavaScriptEnabled(true);
        // Exposes this dialog's @JavascriptInterface methods to the page under the name "WDH5".
        webViewHolder.getWebView().addJavascriptInterface(this, "WDH5");

        // The page receives product, game and merchant ids, the client type, phone, id card, user
        // name, access token and device id as query parameters.
        String url = UserSession.getWebUrl() + "?pid=" + UserSession.getProductId() + "&gid=" + UserSession.getGameId() +
                "&mid=" + UserSession.getMerchantId() + "&client=android"
                + "&mobile="+UserSession.getMobile()+"&IdCard="+UserSession.getIdCard()+"&uname="+UserSession.getUserRecord()+"&access_token="+UserSession.getAccessToken()
                + "&device_id=" + DeviceIdProvider.getInstance().getClientId();
        webViewHolder.loadUrl(url);
    }

    /**
     * Switches from the web content to the native bind form, showing the header without its back
     * button.
     */
    public void showBindPhone() {
        headerLayout.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.GONE);
        titleText.setText(ResourceUtil.getString("wd_bind_phone", activity));
        bindPhoneLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        //手机号
        phoneEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Swaps the phone icon between its selected and plain drawables as focus changes.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bindPhoneIcon.setImageResource(ResourceUtil.getDrawable("wd_phone_select", context));
                } else {
                    bindPhoneIcon.setImageResource(ResourceUtil.getDrawable("wd_phone", context));
                }
            }
        });

        //验证码
        codeEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Same focus-driven icon swap for the code field.
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bindCodeIcon.setImageResource(ResourceUtil.getDrawable("wd_safe_select", context));
                } else {
                    bindCodeIcon.setImageResource(ResourceUtil.getDrawable("wd_safe", context));
                }
            }
        });


        //选中后获取验证码
        bindCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace is trimmed, so a blank entry counts as empty and no request is sent.
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    DialogUtils.showToast(context, "请输入您的手机号码！");
                    return;
                }
                requestCode(phone);
            }
        });

        //选中后绑定手机号
        bindPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    DialogUtils.showToast(context, "请输入您的手机号码！");
                    return;
                }
                // The phone is checked first, so only the first missing field gets a toast.
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    DialogUtils.showToast(context, "请输入短信验证码！");
                    return;
                }

                bindPhone(phone, code);
            }
        });
    }

    /**
     * 请求验证码
     */
    private void requestCode(String phone) {
        // Sends the code request with purpose "bind" and the session access token.
        SendCodeRequest sendCodeRequest = new SendCodeRequest("bind", phone, UserSession.getAccessToken());
        DownloadManager.getInstance().send(sendCodeRequest, new Downloader.RequestCallback<BindResponse>() {
            @Override
            public void onSuccess(BindResponse response) {
                DialogUtils.showToast(context, response.msg);
                // The button is disabled and restyled only after the server accepts the request; a
                // failed send leaves it clickable.
                codeTimer.start();
                bindCodeButton.setBackgroundColor(0);
                bindCodeButton.setClickable(false);
                bindCodeButton.setTextColor(Color.parseColor("#4C8BF5"));
                bindCodeButton.setTextSize(15f);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // An ApiException shows the server's own message, and any other failure shows a
                // generic network error.
                if (throwable instanceof ApiException) {
                    DialogUtils.showToast(context, ((ApiException) throwable).getMsg());
                } else {
                    DialogUtils.showToast(context, "网络异常，发送失败，请重试！");
                }
            }

            // Cancellation and completion do nothing, so a cancelled request leaves the button as
            // it was.
            @Override
            public void onCancelled(Downloader.RequestCancelInfo requestCancelInfo) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * 手机号中间四位打码
     */
    private static String maskPhone(String phone) {
        // Replaces the middle four digits of each 3+4+4 digit run: "12345678901" becomes
        // "123****8901", while a string with fewer digits comes back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(final String phone, String code) {
        // Uses the session's current user record rather than the userName captured in the
        // constructor.
        final BindMobileRequest bindRequest
                = new BindMobileRequest(UserSession.getUserRecord(), phone, code);
        DownloadManager.getInstance().send(bindRequest, new Downloader.RequestCallback<BindResponse>() {
            @Override
            public void onSuccess(BindResponse response) {
                DialogUtils.showToast(context, "绑定成功！");
                // Only a successful bind updates the stored numbers; errors just show a toast.
                mobile = maskPhone(phone);
                UserSession.setMobile(phone);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (throwable instanceof ApiException) {
                    DialogUtils.showToast(context, ((ApiException) throwable).getMsg());
                } else {
                    DialogUtils.showToast(context, "网络异常，发送失败，请重试！");
                }
            }

            @Override
            public void onCancelled(Downloader.RequestCancelInfo requestCancelInfo) {

            }

            @Override
            public void onFinished() {

            }

        });
    }
}
