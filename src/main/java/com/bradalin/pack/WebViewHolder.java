/*
 * Wraps one WebView in a FrameLayout that getView hands to the caller. The WebViewClient decides
 * for each link whether to close, load, or pass the URL to another app. The WebChromeClient starts
 * file choosing, whose answer arrives only when the host activity forwards onActivityResult.
 * destroy detaches and frees the view, after which the held WebView is null.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * A configured WebView in a container: script and DOM storage on, links of other schemes (weixin:,
 * alipays:, tel:, ...) handed to the system, file choosing through the activity, and a callback when
 * the page closes its window or reaches the redirect URL.
 */
public class WebViewHolder {
    /**
     * Request code checked in onActivityResult to tell the file chooser's result apart from the
     * activity's other results.
     */
    private static final int FILE_CHOOSER_REQUEST = 1993;

    private final Context context;
    private final FrameLayout container;
    private WebView webView;
    private WebDialogCallback callback;
    private String redirectUrl;
    private ValueCallback<Uri[]> filePathCallback;

    public interface WebDialogCallback {
        void onClose();
    }

    public WebViewHolder(Context context) {
        this.context = context;
        container = new FrameLayout(context);
        webView = new WebView(context);
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The redirect check runs first, so a redirect URL that is itself http or https
                // still closes the page instead of loading; returning true stops the WebView from
                // loading it.
                if (redirectUrl != null && url.startsWith(redirectUrl)) {
                    if (callback != null) {
                        callback.onClose();
                    }
                    return true;
                }
                // Returning false lets the WebView load web pages itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // The context may not be an activity, so the intent needs its own task; if no
                    // app handles the scheme, the exception is swallowed and the link is still not
                    // loaded.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    WebViewHolder.this.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                if (callback != null) {
                    callback.onClose();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Without an activity there is no startActivityForResult, so returning false tells
                // the WebView that no chooser was shown.
                if (!(WebViewHolder.this.context instanceof Activity)) {
                    return false;
                }
                // Kept until onActivityResult answers it once; parseResult gives null when the
                // user cancels.
                filePathCallback = callback;
                ((Activity) WebViewHolder.this.context).startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                return true;
            }
        });
    }

    public WebViewHolder(Activity activity, boolean fullScreen) {
        this(activity);
    }

    public View getView() {
        return container;
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setCallback(WebDialogCallback callback) {
        this.callback = callback;
    }

    public void setCallback(WebDialogCallback callback, String redirectUrl) {
        this.callback = callback;
        this.redirectUrl = redirectUrl;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST && filePathCallback != null) {
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared so that a later result with the same request code cannot answer a finished
            // chooser.
            filePathCallback = null;
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        // A second call finds webView null and does nothing.
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        // The WebView and its container are both detached before the WebView is destroyed, so the
        // destroyed view is no longer part of any layout.
        container.removeView(webView);
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        webView.destroy();
        webView = null;
    }

    public void release() {
        destroy();
    }
}
