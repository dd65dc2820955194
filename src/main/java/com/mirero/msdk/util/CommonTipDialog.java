/*
 * Builds a non-cancelable Dialog around an inflated layout whose views are found by tag, with a
 * WebView for the page. Callers set the title, URL and button text, then call show. Each
 * setDialogX, showDialog and dismissDialog alias forwards to the short name, so either spelling
 * behaves the same. show only acts when the dialog is not yet visible, and dismiss only when it is
 * visible and the Activity is not finishing.
 */
package com.mirero.msdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;
import com.mirero.msdk.resource.assets.ResourceProvider;

/**
 * Notice dialog: a title, a web page and one button. The button dismisses, then reports onCancel.
 * Layout "wdmsdk_web_dialog_layout" with tags tip_dialog_title_tv (TextView),
 * tip_dialog_content_tv (WebView) and tip_dialog_content_confirm_btn (Button).
 */
public class CommonTipDialog {
    private final Activity activity;
    private Dialog dialog;
    private final TextView titleView;
    private final WebView webView;
    private final Button button;

    /**
     * A layout without the WebView tag leaves webView null, and the setWebViewClient call below
     * then throws.
     */
    public CommonTipDialog(Activity activity, ICommonTipDialogCallback callback) {
        this.activity = activity;
        dialog = new Dialog(activity);
        View root = ResourceProvider.getInstance(activity).inflateLayout("wdmsdk_web_dialog_layout");
        titleView = (TextView) root.findViewWithTag("tip_dialog_title_tv");
        webView = (WebView) root.findViewWithTag("tip_dialog_content_tv");
        button = (Button) root.findViewWithTag("tip_dialog_content_confirm_btn");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());

        // Must come before setContentView, because the framework rejects window features once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // Only the button closes it: its callback decides whether the game goes on.
        dialog.setCancelable(false);
        dialog.setContentView(root);
        // Transparent window background, so only the layout's own shape is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Without this listener the user would have no way to close the non-cancelable dialog.
        button.setOnClickListener(new CommonTipCancelListener(this, callback));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDialogTitle(String title) {
        setTitle(title);
    }

    public void setContentUrl(String url) {
        // The page loads asynchronously, so loading may finish after show.
        webView.loadUrl(url);
    }

    public void setDialogContent(String url) {
        setContentUrl(url);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void show() {
        // Skips a second show of a dialog that is already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showDialog() {
        show();
    }

    public void dismiss() {
        try {
            // Skipped while the Activity is finishing. Any exception from dismiss is logged and
            // swallowed.
            if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    public void dismissDialog() {
        dismiss();
    }
}
