/*
 * Shows a message with a confirm button, plus a cancel button when the dialog is built with the
 * two-callback listener. The constructor chosen decides which listener is set; the other stays
 * null, and the cancel button's visibility follows that choice. On a tap, the dialog closes first
 * when auto dismiss is on, and then the matching callback runs.
 */
package com.bradalin.pack;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Notice with one confirm button, or question with confirm and cancel (the confirm drawn red when
 * asked). A tap closes the dialog (auto dismiss), then tells the listener.
 */
public class ConfirmCancelDialog extends BaseDialog<ConfirmCancelDialog> {
    private final String message;
    private final boolean useRedConfirm;
    /**
     * Exactly one of these two listeners is non-null, depending on the constructor used.
     */
    private final ConfirmListener confirmListener;
    private final OnConfirmCancelListener confirmCancelListener;
    private TextView messageText;
    private Button confirmButton;
    private Button cancelButton;

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface OnConfirmCancelListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Two-button form: the cancel button shows, and both callbacks go to this listener.
     */
    public ConfirmCancelDialog(Context context, boolean useRedConfirm, String message, OnConfirmCancelListener listener) {
        super(context, false);
        this.useRedConfirm = useRedConfirm;
        this.message = message;
        this.confirmCancelListener = listener;
        this.confirmListener = null;
    }

    /**
     * One-button form: the confirm text keeps its layout colour and the cancel button is hidden.
     */
    public ConfirmCancelDialog(Context context, String message, ConfirmListener listener) {
        super(context, false);
        this.useRedConfirm = false;
        this.message = message;
        this.confirmListener = listener;
        this.confirmCancelListener = null;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("wd_confirm_dialog", context), null);
        messageText = (TextView) view.findViewById(ResourceUtil.getId("content_tv", context));
        confirmButton = (Button) view.findViewById(ResourceUtil.getId("confirm_btn", context));
        cancelButton = (Button) view.findViewById(ResourceUtil.getId("cancel_btn", context));
        return view;
    }

    @Override
    public void initView() {
        // Back and outside taps are both turned off, so the buttons are the only way for the user
        // to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        messageText.setText(message);
        if (useRedConfirm) {
            confirmButton.setTextColor(Color.RED);
        }
        cancelButton.setVisibility(confirmCancelListener != null ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoDismiss starts false, so unless the caller turned it on, the dialog stays
                // open after the tap.
                if (isAutoDismiss()) {
                    dismiss();
                }
                if (confirmCancelListener != null) {
                    confirmCancelListener.onConfirm();
                } else {
                    confirmListener.onConfirm();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAutoDismiss()) {
                    dismiss();
                }
                // This handler is reachable only in the two-button form, since the button is
                // hidden otherwise, so the listener is non-null here.
                confirmCancelListener.onCancel();
            }
        });
    }
}
