/*
 * Intercepts page navigation in the Alipay web view that CreateOrderCallback sets up, hands Alipay
 * scheme links to an installed app through a VIEW intent, and lets every other URL load in the web
 * view. After a launch it calls back into the dialog to stop and clear the page.
 */
package com.mirero.msdk.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

/**
 * 支付宝网页WebView回调监听
 */
final class AlipayWebViewClient extends WebViewClient {

    final PayDialog dialog;

    private AlipayWebViewClient(PayDialog payDialog) {
        this.dialog = payDialog;
    }

    /**
     * The byte argument is ignored; the constructor only delegates to the private one-argument
     * constructor.
     */
    AlipayWebViewClient(PayDialog payDialog, byte marker) {
        this(payDialog);
    }

    // 拦截支付宝链接，交给支付宝客户端处理
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        WDLogUtils.d("shouldOverrideUrlLoading --> " + url);
        // 处理支付宝
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                this.dialog.activity.startActivityForResult(intent, 100992);
                // The page is stopped and JavaScript is disabled once the app has taken over, so
                // the web view does no further work; CreateOrderCallback re-enables JavaScript on
                // the next attempt.
                this.dialog.resetWebView();
            } catch (ActivityNotFoundException ex) {
                WDUtil.showTip(this.dialog.activity,
                        "检测到您手机没有安装支付宝或版本过低，请安装或更新后使用!");
                // Returning false lets the web view try to load the link itself after the tip is
                // shown.
                return false;
            }
            // True tells the web view not to load the intercepted URL.
            return true;
        } else {
            return false;
        }
    }

}
