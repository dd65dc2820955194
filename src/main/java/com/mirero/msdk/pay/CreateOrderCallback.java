/*
 * Handles the server's reply to an order creation request started by PayButtonClickListener. It
 * reads the payment URL from the reply. If the URL has the "weixin" prefix, it opens it with a
 * VIEW intent. Any other URL is loaded into the dialog's web view, where AlipayWebViewClient hands
 * Alipay links to the app. A non-200 code or a reply without "url" only shows a tip and leaves the
 * dialog open.
 */
package com.mirero.msdk.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;

import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.util.WDUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建订单网络请求回调
 */
final class CreateOrderCallback implements IMRequestCallback {

    final PayDialog dialog;

    CreateOrderCallback(PayDialog payDialog) {
        this.dialog = payDialog;
    }

    @Override
    public void onMSDKRequestCallback(int code, String msg, JSONObject data) {
        // Only code 200 is treated as success; every other code skips straight to the error tip at
        // the end.
        if (code == 200) {
            try {
                // getString throws JSONException when "url" is absent or null, which also ends at
                // the error tip.
                String url = data.getString("url");
                // 微信支付
                if (url.startsWith("weixin")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        // On a successful launch the dialog stays open. It is dismissed only when
                        // no activity can handle the intent.
                        this.dialog.activity.startActivityForResult(intent, 100992);
                    } catch (Exception e) {
                        e.printStackTrace();
                        WDUtil.showTip(this.dialog.activity,
                                "检测到您手机没有安装微信或版本过低，请安装或更新后使用!");
                        this.dialog.dismiss();
                    }
                } else {
                    // 支付宝支付
                    dialog.webView.setWebViewClient(new AlipayWebViewClient(dialog, (byte) 0));
                    WebSettings settings = this.dialog.webView.getSettings();
                    // JavaScript must be switched on here each time, because resetWebView turns it
                    // off after an earlier Alipay hand-off.
                    settings.setJavaScriptEnabled(true);
                    settings.setJavaScriptCanOpenWindowsAutomatically(true);
                    settings.setAllowFileAccess(true);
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
                    // setMixedContentMode exists only from API level 21, hence the version check.
                    if (Build.VERSION.SDK_INT >= 21) {
                        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                    }
                    settings.setUseWideViewPort(true);
                    settings.setLoadWithOverviewMode(true);
                    settings.setUseWideViewPort(true);
                    settings.setLoadWithOverviewMode(true);
                    // Color 0 is fully transparent, so the dialog layout shows behind the page.
                    this.dialog.webView.setBackgroundColor(0);
                    // onPrepareContent hides the web view, so it is shown only once there is a URL
                    // to load.
                    this.dialog.webView.setVisibility(View.VISIBLE);
                    this.dialog.webView.loadUrl(url);
                }
                // Returning here keeps both the WeChat and the web view branches from reaching the
                // error tip below.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        WDUtil.showTip(this.dialog.activity,
                "创建支付订单异常，请重新支付哟。");
    }
}
