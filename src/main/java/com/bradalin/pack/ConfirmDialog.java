/*
 * Shows an optional title and a plain or spannable message with a confirm button, plus a cancel
 * button when isVertical is true. The constructor chosen fixes the title and the message type. A
 * SpannableStringBuilder message gets link handling so that its clickable spans respond. Each tap
 * closes the dialog first when auto dismiss is on, and then calls the single listener.
 */
package com.bradalin.pack;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Message dialog with a confirm button; with isVertical the buttons are stacked and a cancel button
 * sits below the confirm one. A tap closes the dialog (auto dismiss), then tells the listener.
 */
public class ConfirmDialog extends BaseDialog<ConfirmDialog> {
    private final String title;
    /**
     * Typed as CharSequence so it can hold either a String or a SpannableStringBuilder; initView
     * checks which one it is.
     */
    private final CharSequence message;
    private final boolean isVertical;
    private final ConfirmListener listener;
    private TextView titleText;
    private TextView messageText;
    private Button confirmButton;
    private Button cancelButton;

    public interface ConfirmListener {
        void onConfirm();

        /**
         * A no-op by default, so one-button callers implement only onConfirm.
         */
        default void onCancel() {
        }
    }

    public ConfirmDialog(Context context, String message, boolean isVertical, ConfirmListener listener) {
        // No title is given here; a null title leaves the title view as the layout defines it.
        this(context, null, message, isVertical, listener);
    }

    public ConfirmDialog(Context context, SpannableStringBuilder message, boolean isVertical, ConfirmListener listener) {
        super(context, false);
        this.title = null;
        this.message = message;
        this.isVertical = isVertical;
        this.listener = listener;
    }

    public ConfirmDialog(Context context, String title, String message, boolean isVertical, ConfirmListener listener) {
        super(context, false);
        this.title = title;
        this.message = message;
        this.isVertical = isVertical;
        this.listener = listener;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("wd_confirm_dialog", context), null);
        titleText = (TextView) view.findViewById(ResourceUtil.getId("title_tv", context));
        messageText = (TextView) view.findViewById(ResourceUtil.getId("content_tv", context));
        confirmButton = (Button) view.findViewById(ResourceUtil.getId("confirm_btn", context));
        cancelButton = (Button) view.findViewById(ResourceUtil.getId("cancel_btn", context));
        return view;
    }

    @Override
    public void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // An empty or null title skips this step, leaving the title view's layout visibility
        // unchanged.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
        messageText.setText(message);
        // Only a message from the spannable constructor reaches this branch. A String message,
        // even from the titled constructor, stays plain text.
        if (message instanceof SpannableStringBuilder) {
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // With isVertical false the cancel button is gone, so a tap can never reach onCancel.
        cancelButton.setVisibility(isVertical ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm and cancel handlers follow the same order: close first, then call
                // the listener. With auto dismiss off, the dialog stays open.
                if (isAutoDismiss()) {
                    dismiss();
                }
                listener.onConfirm();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAutoDismiss()) {
                    dismiss();
                }
                listener.onCancel();
            }
        });
    }
}
