/*
 * Shows the page whose URL arrives in the launching intent inside a WebView, under a header with
 * an optional title. Page script can raise toasts through a bridge object. Back navigation walks
 * the WebView history before closing, and onDestroy clears queued toasts and releases the WebView.
 */
package com.bradalin.gamesdk.core.own.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradalin.pack.DialogUtils;
import com.bradalin.pack.ResourceUtil;
import com.bradalin.pack.WebViewHolder;

public class WDWebActivity extends Activity{
    public static final String URL_KEY = "url";
    public static final String TITLE_PARAMS_KEY = "titleParams";
    private Activity activity;

    private RelativeLayout headerLayout;
    private ImageButton backButton;
    private TextView titleView;
    private ImageButton closeButton;
    private RelativeLayout contentLayout;

    private WebViewHolder webHelper;

    private String webUrl;
    private String title;

    /**
     * Bound to the main looper so bridge calls arriving off the UI thread can pass their work to
     * it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // Extras are read before the layout so initViews can apply the title; a missing url extra
        // leaves webUrl null, and it goes to loadUrl unchanged.
        webUrl = getIntent().getStringExtra(URL_KEY);
        if (getIntent().hasExtra(TITLE_PARAMS_KEY)) {
             title = getIntent().getStringExtra(TITLE_PARAMS_KEY);
        }

        setContentView(ResourceUtil.getLayout("wd_web_act", activity));
        // Must run before initWebView, which adds the WebView into contentLayout looked up here.
        initViews();
        initWebView();
    }

    private void initViews(){
        headerLayout = (RelativeLayout) findViewById(ResourceUtil.getId("header_rl",activity));
        backButton = (ImageButton) findViewById(ResourceUtil.getId("back_btn",activity));
        titleView = (TextView) findViewById(ResourceUtil.getId("title_tv",activity));
        closeButton = (ImageButton) findViewById(ResourceUtil.getId("close_btn",activity));
        contentLayout = (RelativeLayout) findViewById(ResourceUtil.getId("content_rl",activity));

        // hide back button, show header
        backButton.setVisibility(View.GONE);
        headerLayout.setVisibility(View.VISIBLE);
        // Same rule as onBackPressed: go back in page history if possible, otherwise close; the
        // button starts hidden.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webHelper != null && webHelper.getWebView() != null && webHelper.getWebView().canGoBack()) {
                    webHelper.getWebView().goBack();
                } else {
                    finish();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without a non-empty title extra the header keeps the layout's text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    private void initWebView(){
        webHelper = new WebViewHolder(activity,false);
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(webHelper.getView(),webParams);

        // Pages reach the bridge as the global WDH5, e.g. WDH5.showToast('Saved').
        webHelper.getWebView().addJavascriptInterface(new JsBridge(), "WDH5");
        webHelper.loadUrl(webUrl);
    }

    public class JsBridge {
        private JsBridge() {
        }

        @JavascriptInterface
        public void showToast(final String message) {
            // WebView invokes JavascriptInterface methods on a background thread, so the toast is
            // posted to the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showToast(WDWebActivity.this, message);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skipped once onDestroy has cleared the holder.
        if (webHelper != null) {
            webHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            // Drops toasts still queued so none runs against a destroyed activity.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (webHelper != null) {
            webHelper.destroy();
            // Nulled so the back handlers' null checks keep them off the destroyed WebView.
            webHelper = null;
        }
    }

    @Override
    public void onBackPressed() {
        if ((webHelper != null && webHelper.getWebView() != null && webHelper.getWebView().canGoBack())) {
            webHelper.getWebView().goBack();
        } else {
            finish();
        }
    }

}
