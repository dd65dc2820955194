/*
 * Shows a payment dialog that parses the order string into params, fetches the available pay
 * channels, and on the pay button asks the server to create a payment for the selected channel. A
 * returned url starting with "weixin" is handed to an external app through startActivityForResult,
 * and its result comes back as an ActivityResult event on the Bus. Any other url is loaded into
 * the embedded WebView, where the Alipay SDK PayTask intercepts page loads and reports a result
 * code. Both paths reach queryPayStatus, which posts a PayEvent on the Bus and dismisses;
 * setUpDialog reads the views bound in createContentView, so that method must have run first.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付弹窗
 */
public class PayDialog extends BaseDialog<PayDialog> {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    /**
     * Request code passed to startActivityForResult in openWechat; onActivityResult matches it to
     * decide when to query the payment status.
     */
    private static final int REQUEST_CODE_WECHAT = 1992;
    private Activity activity;
    /**
     * Main-looper handler that puts Alipay callbacks, delayed status retries and the pay-flag
     * reset on the UI thread; dismiss removes all of its pending callbacks so none run after the
     * dialog closes.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private RelativeLayout closeLayout;

    private TextView goodsNameText;
    private TextView moneyText;

    private RelativeLayout wxPayLayout;
    private RelativeLayout zfbPayLayout;

    private ImageView wxSelectImage;
    private ImageView zfbSelectImage;

    private Button payButton;

    private WebView zfbWebView;
    private LinearLayout wayLayout;

    /**
     * Raw order string from the caller; it is parsed only in setUpDialog.
     */
    private String orderInfo = null;
    /**
     * Filled by ParamsParser in setUpDialog and null before that; every request and onPaySuccess
     * read it, so none of them may run before setUpDialog.
     */
    private Map<String, String> params = null;
    private String goodsName;
    private String amount;

    /**
     * Set only when the pay-ways response parses as a JSON array; while it is null or empty,
     * requestPayOrder does nothing.
     */
    private JSONArray payChannels = null;
    /**
     * Index into payChannels: 0 for the wx row (the default), 1 for the zfb row; requestPayOrder
     * reads that element's id and channel.
     */
    private int selectedChannel = 0;

    public PayDialog(Activity activity, String orderInfo) {
        super(activity, false);
        this.activity = activity;
        this.orderInfo = orderInfo;
        // Registered so onActivityResult receives activity results posted on the Bus; unregistered in
        // dismiss.
        Bus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Nulled so that a late order response reaching loadPayWeb returns early instead of
        // loading a page into a closed dialog.
        zfbWebView = null;
        // Pairs with the register in the constructor; after this, ActivityResult events no longer
        // reach onActivityResult.
        Bus.getDefault().unregister(this);
    }

    @Override
    public View createContentView() {
        // Views are looked up by resource name through ResourceUtil; each name must exist in the
        // wd_pay_dialog layout, or findViewById returns null for that field.
        View dialogLayout = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("wd_pay_dialog", context), null);
        closeLayout = (RelativeLayout) dialogLayout.findViewById(ResourceUtil.getId("close_rl", context));
        goodsNameText = (TextView) dialogLayout.findViewById(ResourceUtil.getId("goods_name_tv", context));
        moneyText = (TextView) dialogLayout.findViewById(ResourceUtil.getId("money_tv", context));
        wxPayLayout = (RelativeLayout) dialogLayout.findViewById(ResourceUtil.getId("wx_pay_rl", context));
        zfbPayLayout = (RelativeLayout) dialogLayout.findViewById(ResourceUtil.getId("zfb_pay_rl", context));
        wxSelectImage = (ImageView) dialogLayout.findViewById(ResourceUtil.getId("wx_select_img", context));
        zfbSelectImage = (ImageView) dialogLayout.findViewById(ResourceUtil.getId("zfb_select_img", context));
        payButton = (Button) dialogLayout.findViewById(ResourceUtil.getId("pay_btn", context));
        wayLayout = (LinearLayout) dialogLayout.findViewById(ResourceUtil.getId("way_ll", context));
        zfbWebView = (WebView) dialogLayout.findViewById(ResourceUtil.getId("zfb_wv", context));
        return dialogLayout;
    }

    /**
     * Static, so it is shared by every PayDialog instance; it works as a short debounce for the
     * pay button, because the button handler clears it 2000 ms later whatever the order request
     * does.
     */
    private static boolean paying = false;

    public static synchronized void setPaying(boolean paying) {
        PayDialog.paying = paying;
    }

    public static boolean isPaying() {
        return paying;
    }

    /**
     * Fetches the channel list asynchronously; the response data must be a JSON array whose
     * elements carry the "id" and "channel" strings that requestPayOrder reads.
     */
    private void requestPayWays() {
        PayWaysRequest payWaysRequest = new PayWaysRequest(params);
        DownloadManager.getInstance().send(payWaysRequest, new Downloader.RequestCallback<BindResponse>() {
            @Override
            public void onSuccess(BindResponse response) {
                try {
                    payChannels = new JSONArray(response.data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showMessage(activity, "获取支付方式失败，请重新支付哟。");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtils.showMessage(activity, "获取支付方式失败，请重新支付哟。");
            }

            @Override
            public void onCancelled(Downloader.RequestCancelInfo cancelInfo) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Runs on the main looper so the message and dismiss happen on the UI thread whichever thread
     * the PayTask callback used; it posts failure 105, the same code the close button's confirm
     * posts.
     */
    private void onAlipayCancel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bus.getDefault().post(PayEvent.failure(105, "user cancel alipay pay."));
                DialogUtils.showMessage(activity, "您已取消支付宝支付，请重新发起支付流程。");
                dismiss();
            }
        });
    }

    /**
     * Same pattern as onAlipayCancel, but posts failure 104.
     */
    private void onAlipayFail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bus.getDefault().post(PayEvent.failure(104, "alipay pay fail."));
                DialogUtils.showMessage(activity, "支付宝支付失败，请重新发起支付流程。");
                dismiss();
            }
        });
    }

    /**
     * Saves the local order record first through submitPayInfo, then asks the server to create a
     * payment for the selected channel; a missing "id" or "channel" key throws JSONException,
     * which is only printed, so no message is shown.
     */
    private void requestPayOrder() {
        try {
            if ((payChannels != null) && (payChannels.length() != 0)) {
                submitPayInfo();
                JSONObject payItem = payChannels.getJSONObject(selectedChannel);
                PayOrderRequest payOrderRequest = new PayOrderRequest(params, payItem.getString("id"),
                        payItem.getString("channel"));
                DownloadManager.getInstance().send(payOrderRequest, new Downloader.RequestCallback<BindResponse>() {
                    @Override
                    public void onSuccess(BindResponse response) {
                        try {
                            String url = new JSONObject(response.data).getString("url");
                            if (url.startsWith("weixin")) {
                                openWechat(url); //用外部app打开
                            } else {
                                loadPayWeb(url); //用webView打开
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogUtils.showMessage(context, "创建支付订单异常，请重新支付哟。");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        DialogUtils.showMessage(context, "创建支付订单异常，请重新支付哟。");
                    }

                    @Override
                    public void onCancelled(Downloader.RequestCancelInfo cancelInfo) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Defers the status query to the main looper instead of running it inside the PayTask
     * callback.
     */
    private void onPayFinish() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                queryPayStatus();
            }
        });
    }

    /**
     * Reached when the status response fails or cannot be read, not when the server reports the
     * order unpaid; posts failure 108 and closes the dialog.
     */
    private void onPayUnknown() {
        DialogUtils.showMessage(activity, "支付状态未知，请返回游戏查看哟。");
        Bus.getDefault().post(PayEvent.failure(108, "支付状态未知，请以服务端状态为准。"));
        dismiss();
    }

    /**
     * Posts an OrderEvent whose JSON holds m_order_no and "tm", the current
     * System.currentTimeMillis as a string, then a PayEvent success, passes the same order number
     * to OrderStore.saveOrderNo and dismisses.
     */
    private void onPaySuccess() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        try {
            String orderNo = params.get("m_order_no");
            Bus.getDefault().post(OrderEvent.success(new JSONObject().put("m_order_no", orderNo).put("tm", timestamp).toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DialogUtils.showMessage(activity, "支付成功，请返回游戏查看哟。");
        Bus.getDefault().post(PayEvent.success("客户端支付成功，请以服务端状态为准"));
        OrderStore.from(activity).saveOrderNo(params.get("m_order_no"));
        dismiss();
    }

    /**
     * Allows one delayed retry per pay-button press: the button resets it to false, the first
     * unpaid answer sets it and schedules a second query 1000 ms later, and a second unpaid answer
     * only shows a message and leaves the dialog open.
     */
    private boolean queryPending = false;

    /**
     * The order counts as paid only when the response's "play" string equals "1"; a missing "play"
     * key throws JSONException, which leads to onPayUnknown.
     */
    private void queryPayStatus() {
        PayStatusRequest payStatusRequest = new PayStatusRequest(params);
        DownloadManager.getInstance().send(payStatusRequest, new Downloader.RequestCallback<BindResponse>() {
            @Override
            public void onSuccess(BindResponse response) {
                try {
                    JSONObject statusJson = new JSONObject(response.data);
                    if ((statusJson.getString("play")).equals("1")) {
                        onPaySuccess();
                    } else {
                        //重试一次
                        if (!queryPending) {
                            queryPending = true;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    queryPayStatus();
                                }
                            }, 1000);
                        } else {
                            DialogUtils.showMessage(activity, "未支付成功，请重新支付哟。");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onPayUnknown();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onPayUnknown();
            }

            @Override
            public void onCancelled(Downloader.RequestCancelInfo cancelInfo) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Stores the order locally with status false before the payment starts. Any exception, for
     * example URLDecoder.decode throwing on a missing goods_desc, is printed and the payment
     * request still goes ahead.
     */
    private void submitPayInfo() {
        try {
            Order payerOrder = new Order();
            payerOrder.setOrderNo(params.get("m_order_no"));
            payerOrder.setGoodsName(URLDecoder.decode(params.get("goods_name")));
            payerOrder.setGoodsDesc(URLDecoder.decode(params.get("goods_desc")));
            payerOrder.setGoodsId(params.get("goods_id"));
            payerOrder.setPrice(params.get("amt"));
            payerOrder.setStatus(false);
            OrderStore.from(activity).save(payerOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks back-press and outside-touch cancelling, so the dialog closes only through the close
     * row's confirm, a payment outcome or an openWechat failure; the first two always post a
     * PayEvent.
     */
    @Override
    public void setUpDialog() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Clears the static flag in case an earlier dialog's 2000 ms reset never ran.
        setPaying(false);
        wayLayout.setVisibility(View.VISIBLE);
        zfbWebView.setVisibility(View.GONE);
        params = ParamsParser.parse(orderInfo);
        goodsName = URLDecoder.decode(params.get("goods_name"));
        amount = params.get("amt");
        // The channel list arrives asynchronously, so a pay tap before it returns only sets the
        // paying flag and creates no order.
        requestPayWays();
        // Initial icons mark the wx row as selected, matching the default selectedChannel of 0.
        wxSelectImage.setImageResource(ResourceUtil.getDrawableId("wd_pay_select", context));
        zfbSelectImage.setImageResource(ResourceUtil.getDrawableId("wd_pay_normal", context));
        goodsNameText.setText(goodsName);
        moneyText.setText(activity.getString(ResourceUtil.getStringId("wd_money_symbol", activity)) + amount);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showConfirm(activity, "亲爱的玩家，您确定取消支付吗？", true, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Bus.getDefault().post(PayEvent.failure(105, "user cancel pay."));
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxSelectImage.setImageResource(ResourceUtil.getDrawableId("wd_pay_select", context));
                zfbSelectImage.setImageResource(ResourceUtil.getDrawableId("wd_pay_normal", context));
                selectedChannel = 0;
            }
        });
        zfbPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zfbSelectImage.setImageResource(ResourceUtil.getDrawableId("wd_pay_select", context));
                wxSelectImage.setImageResource(ResourceUtil.getDrawableId("wd_pay_normal", context));
                selectedChannel = 1;
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two taps within 2000 ms show the "in progress" message instead of creating a
                // second order; the flag is cleared by the timer, not by the order response.
                if (!isPaying()) {
                    setPaying(true);
                    requestPayOrder();
                    // Gives each press its own single status retry.
                    queryPending = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setPaying(false);
                        }
                    }, 2000);
                } else {
                    DialogUtils.showMessage(activity, "支付进行中，请稍后");
                }
            }
        });
    }

    /**
     * Returns silently once dismiss has nulled the WebView. The pay page runs with JavaScript, DOM
     * storage and multiple windows enabled, file access off, and mixed content blocked on API 21
     * and above.
     */
    private void loadPayWeb(final String redirectUrl) {
        if (zfbWebView == null) {
            return;
        }
        zfbWebView.setWebViewClient(new PayWebViewClient());
        WebSettings settings = zfbWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setGeolocationEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        zfbWebView.setBackgroundColor(0);
        // Shown only here; setUpDialog starts with the WebView hidden and the channel list
        // visible.
        zfbWebView.setVisibility(View.VISIBLE);
        zfbWebView.loadUrl(redirectUrl);
    }

    /**
     * When no app can handle the url, startActivityForResult throws; the catch shows a message and
     * dismisses without posting any PayEvent.
     */
    private void openWechat(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivityForResult(intent, REQUEST_CODE_WECHAT);
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showMessage(context, "检测到您手机没有安装微信或版本过低，请安装或更新后使用!");
            dismiss();
        }
    }

    /**
     * Scans the full installed-package list for an exact package-name match; returns false for a
     * null context, an empty name or a null list.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        if ((context == null) || (TextUtils.isEmpty(packageName))) {
            return false;
        }
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos == null) {
            return false;
        }
        for (PackageInfo packageInfo : packageInfos) {
            if (packageInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when at least one activity resolves the intent.
     */
    private boolean canHandleIntent(Context context, Intent intent) {
        return (context != null) && (intent != null) && (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0);
    }

    /**
     * Delivered on the main thread; only the request code is checked, so coming back from the
     * external app always triggers a status query, whatever result code it returned.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onActivityResult(ActivityResult activityResult) {
        if (activityResult.getRequestCode() == REQUEST_CODE_WECHAT) {
            queryPayStatus();
        }
    }

    /**
     * Hands every navigation in the pay WebView to the Alipay SDK before the page may load it.
     */
    public class PayWebViewClient extends WebViewClient {
        private PayWebViewClient() {
        }

        /**
         * Each url is offered to PayTask.payInterceptorWithUrl; a url it does not take is reloaded
         * in the same WebView through the handler, and true is returned in both cases so the
         * WebView never navigates on its own.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
            final PayTask task = new PayTask(activity);
            final String url = request.getUrl().toString();
            boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(H5PayResultModel result) {
                    // Code "8000" triggers no call at all; "4000", "5000" and "6002" go to
                    // onAlipayFail, "6001" to onAlipayCancel, and every other code, including
                    // "6004" and "9000", goes to onPayFinish for a server status query.
                    if (!("8000".equals(result.getResultCode()))) {
                        if ("4000".equals(result.getResultCode())) {
                            onAlipayFail();
                        } else if ("5000".equals(result.getResultCode())) {
                            onAlipayFail();
                        } else if ("6001".equals(result.getResultCode())) {
                            onAlipayCancel();
                        } else if ("6002".equals(result.getResultCode())) {
                            onAlipayFail();
                        } else if ("6004".equals(result.getResultCode())) {
                            onPayFinish();
                        } else if ("9000".equals(result.getResultCode())) {
                            onPayFinish();
                        } else {
                            onPayFinish();
                        }
                    }
                }
            });

            if (!isIntercepted) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.loadUrl(url);
                    }
                });
                return true;
            } else {
                return true;
            }
        }
    }
}
