/*
 * Shows a dialog that hosts a web page from a given url, framed by a header with back, close and
 * confirm buttons. createContentView inflates the layout and finds the views. setupListeners
 * relies on those views: it builds the WebViewHolder into the content area, wires the buttons and
 * reports every dismissal through OnFinishListener. Page script can reach JsBridge, registered as
 * "WDH5", to change cancelability, close, hide or show the title, or post an exit event, and each
 * action is posted to the main thread. The dialog registers with the event Bus in its constructor
 * and unregisters in dismiss, passing ActivityResult events to the web view in between.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver;

public class NoticeDialog extends BaseDialog<NoticeDialog> {
    private String url;
    private WebViewHolder webDialog;
    private Activity activity;
    private WebViewHolder.WebDialogCallback callback;
    /**
     * Only used together with a custom callback from setCallback; both are handed to
     * WebViewHolder.setCallback.
     */
    private String redirectUrl = null;
    private boolean cancelable = true;
    private RelativeLayout headerLayout;
    private ImageButton backButton;
    private Button confirmButton;
    private TextView titleView;
    private ImageButton closeButton;
    private RelativeLayout contentLayout;
    /**
     * Bound to the main looper because JavascriptInterface methods run on a WebView background
     * thread. Every bridge action is posted through this handler, and dismiss clears anything
     * still pending.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnFinishListener finishListener;

    public interface OnFinishListener {
        void onFinish();
    }

    public NoticeDialog(Activity activity, String url, OnFinishListener onFinishListener) {
        super(activity, false);
        this.url = url;
        this.activity = activity;
        this.finishListener = onFinishListener;
        // Undone only in dismiss, so the dialog keeps receiving Bus events until it is dismissed.
        Bus.getDefault().register(this);

    }

    public NoticeDialog(Activity activity,String url,boolean cancelable,OnFinishListener onFinishListener){
        super(activity, false);
        this.url = url;
        this.activity = activity;
        this.cancelable = cancelable;
        this.finishListener = onFinishListener;
        Bus.getDefault().register(this);
    }

    /**
     * Must run after createContentView, since it adds the web view into contentLayout. The "WDH5"
     * interface is added before loadUrl so the first page can already call it. A callback from
     * setCallback replaces the default one, which only dismisses on onClose.
     */
    private void initWebDialog() {
        webDialog = new WebViewHolder(activity, false);
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(webDialog.getView(), lp);
        webDialog.getWebView().addJavascriptInterface(new JsBridge(), "WDH5");

        if (callback != null) {
            webDialog.setCallback(callback, redirectUrl);
        } else {
            webDialog.setCallback(
                    new WebViewHolder.WebDialogCallback() {
                        @Override
                        public void onClose() {
                            dismiss();
                        }
                    });
        }

        webDialog.loadUrl(url);
    }

    @Override
    public void setupListeners() {
        initWebDialog();
        setCanceledOnTouchOutside(false);
        // The back key follows the cancelable flag, which is true for the first constructor; page
        // script may change it later through JsBridge.setCancelable. Touches outside the dialog
        // never cancel it.
        setCancelable(cancelable);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the web history first and dismisses only when there is no
                // earlier page or the web view is gone.
                if (webDialog != null &&
                        webDialog.getWebView() != null &&
                        webDialog.getWebView().canGoBack()){
                    webDialog.getWebView().goBack();
                } else {
                    dismiss();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Button taps, bridge close and back-key cancel all end in a dismissal, so each of them
        // reaches finishListener here.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // After the window closes, pending bridge runnables are dropped. The web holder is
        // released and nulled, so later back presses and activity results skip it, and the Bus
        // registration ends. The null check lets a repeated call skip the release.
        super.dismiss();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (webDialog != null) {
            webDialog.release();
            webDialog = null;
        }
        Bus.getDefault().unregister(this);
    }

    /**
     * Takes effect only if called before setupListeners, because initWebDialog reads these fields
     * once when it creates the web view.
     */
    public void setCallback(WebViewHolder.WebDialogCallback callback, String redirectUrl) {
        this.callback = callback;
        this.redirectUrl = redirectUrl;
    }

    /**
     * Exposed to page script under the name "WDH5"; its private constructor lets only NoticeDialog
     * create it.
     */
    public class JsBridge {
        private JsBridge() {}

        @JavascriptInterface
        public void setCancelable(final boolean cancel) {
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            NoticeDialog.this.setCancelable(cancel);
                        }
                    });
        }

        @JavascriptInterface
        public void close() {
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
        }

        @JavascriptInterface
        public void hideTitle() {
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            headerLayout.setVisibility(View.GONE);
                        }
                    });
        }

        @JavascriptInterface
        public void showTitle(final String title) {
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            headerLayout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(title)) {
                                titleView.setText(title);
                            }
                        }
                    });
        }

        @JavascriptInterface
        public void exitGame() {
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            Bus.getDefault().post(ExitResult.defaultResult());
                        }
                    });
        }
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayout("wd_notice_dialog", activity), null);
        headerLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("header_rl", activity));
        backButton = (ImageButton) view.findViewById(ResourceUtil.getId("back_btn", activity));
        confirmButton = (Button) view.findViewById(ResourceUtil.getId("btn_confirm", activity));
        titleView = (TextView) view.findViewById(ResourceUtil.getId("title_tv", activity));
        closeButton = (ImageButton) view.findViewById(ResourceUtil.getId("close_btn", activity));
        contentLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("content_rl", activity));
        return view;
    }

    /**
     * Delivered on the main thread while the dialog is registered, and forwarded only while the
     * web holder exists, that is, before dismiss.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onActivityResult(ActivityResult event) {
        if (webDialog != null) {
            webDialog.onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
        }
    }

}
