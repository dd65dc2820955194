/*
 * Shows an anti-addiction notice in one of two modes, chosen by the closable flag. A closable
 * dialog can be dismissed by its close area, the back key or an outside touch, and any dismissal
 * runs the optional finish listener. A non-closable dialog hides the close area and shows an exit
 * button instead. It posts ExitResult.defaultResult() on the Bus either when that button is
 * clicked or after 10000 ms, so the exit itself happens wherever that event is received. The
 * static showTips methods are the only way to build it, and each applies the same style, close
 * callback and outside-touch setting before showing.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradalin.gamesdk.framework.xbus.Bus;

public class AddictionDialog extends BaseDialog<AddictionDialog> {
    /**
     * When true the user can dismiss the dialog; only the four-argument showTips can set it, and
     * the other constructors leave it false.
     */
    private boolean closable;
    private Button exitButton;
    private RelativeLayout closeLayout;
    private TextView tipsText;
    private Handler handler;
    /**
     * Each constructor fills only one of message and spannableMessage; setupViews prefers this
     * plain text when both are available.
     */
    private String message;
    private SpannableStringBuilder spannableMessage;
    /**
     * Null unless the dialog is built through the four-argument showTips; it is called from the
     * dismiss listener.
     */
    private OnFinishListener finishListener;

    private AddictionDialog(Activity activity, String message) {
        super(activity, false);
        this.closable = false;
        this.handler = new Handler(Looper.getMainLooper());
        this.message = message;
    }

    private AddictionDialog(Activity activity, String message, boolean closable, OnFinishListener callback) {
        super(activity, false);
        this.closable = closable;
        this.handler = new Handler(Looper.getMainLooper());
        this.message = message;
        this.finishListener = callback;
    }

    private AddictionDialog(Activity activity, SpannableStringBuilder spannableMessage) {
        super(activity, false);
        this.closable = false;
        this.handler = new Handler(Looper.getMainLooper());
        this.spannableMessage = spannableMessage;
    }

    @Override
    public View createContentView() {
        // Assigns the view fields that setupViews reads, so this must run before setupViews, or
        // the views would still be null there.
        View content = LayoutInflater.from(this.context).inflate(
                ResourceUtil.getLayout("wd_addiction_tips", this.context), null);
        tipsText = (TextView) content.findViewById(ResourceUtil.getId("tips_tv", this.context));
        closeLayout = (RelativeLayout) content.findViewById(ResourceUtil.getId("close_rl", this.context));
        exitButton = (Button) content.findViewById(ResourceUtil.getId("exit_btn", this.context));
        return content;
    }

    @Override
    public void setupViews() {
        if (closable) {
            setCanceledOnTouchOutside(true);
            setCancelable(true);
            closeLayout.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.GONE);
        } else {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            closeLayout.setVisibility(View.GONE);
            exitButton.setVisibility(View.VISIBLE);
        }
        
        // The plain message takes priority. The spannable text is used only when message is null
        // or empty, and if both are empty the text view keeps whatever the layout gives it.
        if (TextUtils.isEmpty(message)) {
            if (!TextUtils.isEmpty(spannableMessage)) {
                tipsText.setText(spannableMessage);
            }
        } else {
            tipsText.setText(message);
        }
        
        // Runs on every dismissal, whether it comes from the close area, the back key or an
        // outside touch.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
        
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddictionDialog.this.dismiss();
            }
        });
        
        // The button only posts an exit event; it does not dismiss the dialog itself.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bus.getDefault().post(ExitResult.defaultResult());
            }
        });
        
        // Non-closable mode forces an exit: a notice is shown at once, and 10000 ms later, on the
        // main thread, the same ExitResult that the exit button sends is posted.
        if (!closable) {
            DialogUtils.show(context, "10秒后将自动退出游戏。");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bus.getDefault().post(ExitResult.defaultResult());
                }
            }, 10000L);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The only overload that can make the dialog closable or attach a finish listener.
     */
    public static void showTips(Activity activity, String message, boolean closable, OnFinishListener callback) {
        new AddictionDialog(activity, message, closable, callback)
                .setStyle(new DialogStyle())
                .setCloseCallback(new DialogCloseCallback())
                .setDismissOnTouchOutside(true)
                .show();
    }

    public static void showTips(Activity activity, String message) {
        new AddictionDialog(activity, message)
                .setStyle(new DialogStyle())
                .setCloseCallback(new DialogCloseCallback())
                .setDismissOnTouchOutside(true)
                .show();
    }

    public static void showTips(Activity activity, SpannableStringBuilder spannableMessage) {
        new AddictionDialog(activity, spannableMessage)
                .setStyle(new DialogStyle())
                .setCloseCallback(new DialogCloseCallback())
                .setDismissOnTouchOutside(true)
                .show();
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
