/*
 * Shows one of four legal documents in a web view inside a dialog that back and outside touches
 * cannot close, and reports the user's choice. The constructor posts `show_privacy_page` and sets
 * `GameSdk.currentView`. `createContentView` inflates the layout and places the `WebViewHolder`
 * view in `agree_ll`, and `setupContent` wires the three clickable views and loads the URL chosen
 * by `docType`. Each click dismisses the dialog, which also destroys the web view, then calls
 * `PrivacyCallback` and posts `action_privacypolicy`.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bradalin.gamesdk.framework.xbus.Bus;

import java.util.HashMap;
import java.util.Map;

public class PrivacyDialog extends BaseDialog<PrivacyDialog> implements View.OnClickListener {

    private RelativeLayout agreeLayout, closeLayout;
    private Button refuseButton, acceptButton;
    private WebViewHolder webViewHolder;
    /**
     * Selects the URL source: 0 is the agreement, 1 privacy, 2 child protection, 3 third-party
     * privacy; any other value loads nothing.
     */
    private int docType;
    private PrivacyCallback callback;
    /**
     * Bound to the main looper, so the delayed web-view setup runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public PrivacyDialog(Activity activity, int docType, PrivacyCallback callback) {
        super(activity, false);
        this.docType = docType;
        this.callback = callback;
        Bus.getDefault().post(SdkEvent.create("show_privacy_page", new HashMap<String, Object>()));
        GameSdk.currentView = "privacy_view";
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("wd_agree_dialog", context), null);
        
        agreeLayout = (RelativeLayout) contentView.findViewById(ResourceUtil.getViewId("agree_ll", context));
        closeLayout = (RelativeLayout) contentView.findViewById(ResourceUtil.getViewId("close_rl", context));
        refuseButton = (Button) contentView.findViewById(ResourceUtil.getViewId("refuse_btn", context));
        acceptButton = (Button) contentView.findViewById(ResourceUtil.getViewId("accept_btn", context));
        
        // The web view fills the whole `agree_ll` container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        webViewHolder = new WebViewHolder(context);
        agreeLayout.addView(webViewHolder.getView(), layoutParams);
        
        return contentView;
    }

    @Override
    public void setupContent() {
        // Neither back nor outside touch closes the dialog, so every close goes through `onClick`.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        closeLayout.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);

        if (webViewHolder == null || webViewHolder.getWebView() == null) {
            // The web view is not ready yet; configure and load it a moment later
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Initial scale 200 with wide viewport and overview mode off shows the page at
                    // 200 percent rather than fitted to the screen width.
                    webViewHolder.getWebView().setInitialScale(200);
                    webViewHolder.getWebView().getSettings().setUseWideViewPort(false);
                    webViewHolder.getWebView().getSettings().setLoadWithOverviewMode(false);
                    
                    if (docType == 0) {
                        webViewHolder.loadUrl(UserSession.getAgreementUrl());
                    } else if (docType == 1) {
                        webViewHolder.loadUrl(UserSession.getPrivacyUrl());
                    } else if (docType == 2) {
                        webViewHolder.loadUrl(UserSession.getChildProtectionUrl());
                    } else if (docType == 3) {
                        webViewHolder.loadUrl(UserSession.getThirdPrivacyUrl());
                    }
                }
            }, 1000L);
        } else {
            webViewHolder.getWebView().setInitialScale(200);
            webViewHolder.getWebView().getSettings().setUseWideViewPort(false);
            webViewHolder.getWebView().getSettings().setLoadWithOverviewMode(false);
            
            if (docType == 0) {
                webViewHolder.loadUrl(UserSession.getAgreementUrl());
            } else if (docType == 1) {
                webViewHolder.loadUrl(UserSession.getPrivacyUrl());
            } else if (docType == 2) {
                webViewHolder.loadUrl(UserSession.getChildProtectionUrl());
            } else if (docType == 3) {
                webViewHolder.loadUrl(UserSession.getThirdPrivacyUrl());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Close and refuse behave the same: `onDecline` and classfield "none". Accept calls
        // `onAccept` with "select". The dialog is dismissed before the callback, and the event is
        // posted only when a callback exists.
        if (v.getId() == closeLayout.getId()) {
            dismiss();
            if (callback != null) {
                callback.onDecline();
                Map<String, Object> params = new HashMap<>();
                params.put("classfield", "none");
                Bus.getDefault().post(SdkEvent.create("action_privacypolicy", params));
            }
        } else if (v.getId() == refuseButton.getId()) {
            dismiss();
            if (callback != null) {
                callback.onDecline();
                Map<String, Object> params = new HashMap<>();
                params.put("classfield", "none");
                Bus.getDefault().post(SdkEvent.create("action_privacypolicy", params));
            }
        } else if (v.getId() == acceptButton.getId()) {
            dismiss();
            if (callback != null) {
                callback.onAccept();
                Map<String, Object> params = new HashMap<>();
                params.put("classfield", "select");
                Bus.getDefault().post(SdkEvent.create("action_privacypolicy", params));
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after `super.dismiss()` on every close path, so the web view is released whenever
        // the dialog goes away.
        webViewHolder.destroy();
    }

    public interface PrivacyCallback {
        void onAccept();
        void onDecline();
    }
}
