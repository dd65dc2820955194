/*
 * Shows a non-cancelable consent dialog whose agreement text carries four clickable links. A
 * tapped link swaps the text panel for an embedded WebView showing the matching page, and the back
 * button swaps it back. createContentView inflates the layout, caches the views into fields and
 * adds the WebView; setupViews dereferences those fields, so it needs createContentView to have
 * run first. Two flags drive onClick: refusing once turns the dialog into an exit confirmation,
 * and refusing again finishes the host Activity and exits the process. Accepting either restores
 * the agreement or dismisses the dialog and starts the main activity. The context must be an
 * Activity, because the button handlers cast it.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

//隐私政策协议弹窗
public class PrivacyConsentDialog extends BaseDialog<PrivacyConsentDialog> implements View.OnClickListener {

    private Button refuseButton;
    private Button acceptButton;
    private TextView titleTextView;
    private TextView introduceTextView;
    private TextView agreeTextView;
    private RelativeLayout agreeLayout;
    private RelativeLayout contentLayout;
    private LinearLayout agreeLinearLayout;
    private ImageButton backButton;
    private WebView webView;
    /**
     * When true, the next refuse tap switches to the exit-confirmation screen; when false, it
     * quits the app.
     */
    private boolean exitConfirmMode = true;
    /**
     * When true, the accept button dismisses the dialog and starts the main activity. It is set
     * false while the exit confirmation shows, and the accept button then returns to the
     * agreement.
     */
    private boolean acceptMode = true;
    private SpannableStringBuilder agreementSpannable;

    /**
     * Static accessors to the cached views, used by LinkSpan to switch panels.
     */
    public static RelativeLayout getAgreeLayout(PrivacyConsentDialog dialog) {
        return dialog.agreeLayout;
    }

    public static ImageButton getBackButton(PrivacyConsentDialog dialog){
        return dialog.backButton;
    }

    public static LinearLayout getAgreeLinearLayout(PrivacyConsentDialog dialog){
        return dialog.agreeLinearLayout;
    }

    public static WebView getWebView(PrivacyConsentDialog dialog){
        return dialog.webView;
    }
    public PrivacyConsentDialog(Context context) {
        super(context,false);
    }

    @Override
    public void setupViews() {
        // Both settings keep back presses and outside taps from closing the dialog, so only the
        // buttons leave it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // LinkMovementMethod is needed for taps on the ClickableSpans to reach LinkSpan.onClick.
        agreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The span offsets are fixed character ranges in the wd_user_start_agreement_txt2 string,
        // for example characters 4 to 11 for link 0. If that text is edited or translated, the
        // offsets must move with it, and a string shorter than 42 characters makes setSpan throw.
        agreementSpannable.setSpan(new LinkSpan(0), 4, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementSpannable.setSpan(new LinkSpan(1), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementSpannable.setSpan(new LinkSpan(2), 20, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementSpannable.setSpan(new LinkSpan(3), 31, 42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeTextView.setText(agreementSpannable);
        refuseButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == refuseButton.getId()) {
            // Example: from the initial state, the first refuse shows the exit confirmation and
            // the toggle below leaves exitConfirmMode false. A second refuse then takes the exit
            // branch.
            if (exitConfirmMode) {
                agreeTextView.setVisibility(View.GONE);
                titleTextView.setText(ResourceUtil.getStringId("wd_exit_confirm", context));
                introduceTextView.setText(ResourceUtil.getStringId("wd_exit_confirm_content", context));
                refuseButton.setText(ResourceUtil.getStringId("wd_exit_game", context));
                acceptButton.setText(ResourceUtil.getStringId("wd_start_continue_game", context));
                agreeLinearLayout.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                agreeLayout.setVisibility(View.GONE);
                acceptMode = false;
            } else {
                if (!(((Activity) context).isFinishing())) {
                    ((Activity) context).finish();
                }
                // System.exit runs after the finish check, ending the whole process rather than
                // just this screen.
                System.exit(0);
            }
            exitConfirmMode = !exitConfirmMode;
        } else if (v.getId() == acceptButton.getId()) {
            if (acceptMode) {
                if (isShowing()) {
                    dismiss();
                }
                // The main activity receives the host Activity's own intent extras, so launch
                // parameters pass through.
                GameSdk.startMainActivity((Activity) context,((Activity) context).getIntent().getExtras());
            } else {
                agreeTextView.setVisibility(View.VISIBLE);
                titleTextView.setText(ResourceUtil.getStringId("wd_user_start_agreement_title", context));
                introduceTextView.setText(ResourceUtil.getStringId("wd_user_start_agreement_txt", context));
                refuseButton.setText(ResourceUtil.getStringId("wd_refuse", context));
                acceptButton.setText(ResourceUtil.getStringId("wd_accept", context));
                // Resetting both flags makes the next refuse show the exit confirmation again.
                acceptMode = true;
                exitConfirmMode = true;
            }
        } else if (v.getId() == backButton.getId()) {
            // Back hides the WebView panel and shows the agreement text again; the loaded page
            // stays in the WebView.
            agreeLayout.setVisibility(View.GONE);
            agreeLinearLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View createContentView() {
        View inflate = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("wd_privacy_dialog", context), null);
        agreeLinearLayout = (LinearLayout) inflate.findViewById(ResourceUtil.getId("rl_agree_txt", context));
        refuseButton = (Button) inflate.findViewById(ResourceUtil.getId("refuse_btn", context));
        acceptButton = (Button) inflate.findViewById(ResourceUtil.getId("accept_btn", context));
        agreeLayout = (RelativeLayout) inflate.findViewById(ResourceUtil.getId("agree_ll", context));
        contentLayout = (RelativeLayout) inflate.findViewById(ResourceUtil.getId("rl_content", context));
        agreeTextView = (TextView) inflate.findViewById(ResourceUtil.getId("tv_agree_txt", context));
        backButton = (ImageButton) inflate.findViewById(ResourceUtil.getId("iv_back", context));
        titleTextView = (TextView) inflate.findViewById(ResourceUtil.getId("title_tv", context));
        introduceTextView = inflate.findViewById(ResourceUtil.getId("tv_agree_introduce", context));
        agreementSpannable = new SpannableStringBuilder(context.getResources().getText(ResourceUtil.getStringId("wd_user_start_agreement_txt2", context)));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // 实现webview：用来打开协议文字上的链接
        webView = new WebView(context);
        // setInitialScale takes a percentage, so pages open at 250 percent, with wide viewport and
        // overview mode turned off below.
        webView.setInitialScale(250);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        // The WebView goes into agreeLayout, the panel that LinkSpan makes visible, at full width
        // and content height.
        agreeLayout.addView(webView, params);
        return inflate;
    }

    //可点击的协议链接，在webview中打开对应页面
    public class LinkSpan extends ClickableSpan {
        /**
         * Selects the page: 0 agreement, 1 privacy, 2 child protection and 3 third-party privacy
         * URL from UserSession. Any other value only switches panels.
         */
        private int index = 0;

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(false);
        }

        public LinkSpan(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            getAgreeLayout(PrivacyConsentDialog.this).setVisibility(View.VISIBLE);
            getBackButton(PrivacyConsentDialog.this).setVisibility(View.VISIBLE);
            getAgreeLinearLayout(PrivacyConsentDialog.this).setVisibility(View.GONE);
            if (index == 0) {
               getWebView(PrivacyConsentDialog.this).loadUrl(UserSession.getAgreementUrl());
            } else if (index == 1) {
               getWebView(PrivacyConsentDialog.this).loadUrl(UserSession.getPrivacyUrl());
            } else if (index == 2) {
               getWebView(PrivacyConsentDialog.this).loadUrl(UserSession.getChildProtectionUrl());
            } else if (index == 3) {
                getWebView(PrivacyConsentDialog.this).loadUrl(UserSession.getThirdPrivacyUrl());
            }
        }
    }
}
