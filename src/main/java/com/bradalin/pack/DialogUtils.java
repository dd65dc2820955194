/*
 * Static helpers that check their arguments and then either show a toast through ToastUtil or
 * build and show a confirm-style dialog. Each dialog path returns silently when the context, the
 * listener or the required text is missing. Otherwise it builds a ConfirmDialog or a
 * ConfirmCancelDialog, gives it a fresh DialogStyle and DialogCloseCallback, turns on auto-dismiss
 * and calls show() last. The methods from show onward are aliases that forward to these builders,
 * and some of them fix isVertical to false.
 */
package com.bradalin.pack;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

public class DialogUtils {
    public static void showToast(Context context, String message) {
        ToastUtil.show(context, message);
    }

    /**
     * Returns without showing anything when the message is null or empty, so the caller gets no
     * sign that the dialog was skipped.
     */
    public static void showDialog(Context context, String message, boolean isVertical, ConfirmDialog.ConfirmListener confirmListener) {
        if (TextUtils.isEmpty(message) || context == null || confirmListener == null) {
            return;
        }
        // show() ends the chain so that the style, the close callback and auto-dismiss are all set
        // before the dialog appears.
        new ConfirmDialog(context, message, isVertical, confirmListener)
                .setStyle(new DialogStyle())
                .setCloseCallback(new DialogCloseCallback())
                .setAutoDismiss(true)
                .show();
    }

    public static void showRichTextDialog(Context context, SpannableStringBuilder
            spannableStringBuilder, boolean isVertical, ConfirmDialog.ConfirmListener confirmListener) {
        // Only null is rejected here, so an empty SpannableStringBuilder still produces a dialog,
        // unlike the String variants, which also reject empty text.
        if (spannableStringBuilder == null || context == null || confirmListener == null) {
            return;
        }
        new ConfirmDialog(context, spannableStringBuilder, isVertical, confirmListener)
                .setStyle(new DialogStyle())
                .setCloseCallback(new DialogCloseCallback())
                .setAutoDismiss(true)
                .show();
    }

    public static void showTitledDialog(Context context, String title, String message,
                                        boolean isVertical, ConfirmDialog.ConfirmListener confirmListener) {
        // The title is not checked; only the message has to be non-empty for the dialog to appear.
        if (TextUtils.isEmpty(message) || context == null || confirmListener == null) {
            return;
        }
        new ConfirmDialog(context, title, message, isVertical, confirmListener)
                .setStyle(new DialogStyle())
                .setCloseCallback(new DialogCloseCallback())
                .setAutoDismiss(true)
                .show();
    }

    public static void showConfirmDialog(Context context, boolean useRedConfirm, String message, ConfirmCancelDialog.OnConfirmCancelListener onConfirmCancelListener) {
        if (context == null || TextUtils.isEmpty(message) || onConfirmCancelListener == null) {
            return;
        }
        // useRedConfirm is passed straight to ConfirmCancelDialog, and this class does not read
        // it.
        new ConfirmCancelDialog(context, useRedConfirm, message, onConfirmCancelListener)
                .setStyle(new DialogStyle())
                .setCloseCallback(new DialogCloseCallback())
                .setAutoDismiss(true)
                .show();
    }

    public static void showNoticeDialog(Context context, String message, ConfirmCancelDialog.ConfirmListener confirmListener) {
        // A one-button notice: the message and the listener are required.
        if (context == null || TextUtils.isEmpty(message) || confirmListener == null) {
            return;
        }
        new ConfirmCancelDialog(context, message, confirmListener)
                .setStyle(new DialogStyle())
                .setCloseCallback(new DialogCloseCallback())
                .setAutoDismiss(true)
                .show();
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    /**
     * Unlike the two-argument showMessage, supplying a listener shows the message in a horizontal
     * ConfirmDialog instead of a toast.
     */
    public static void showMessage(Context context, String message, ConfirmDialog.ConfirmListener confirmListener) {
        showDialog(context, message, false, confirmListener);
    }

    public static void showConfirm(Context context, String message, boolean isVertical, ConfirmDialog.ConfirmListener confirmListener) {
        showDialog(context, message, isVertical, confirmListener);
    }

    public static void showConfirm(Context context, String message, ConfirmCancelDialog.ConfirmListener confirmListener) {
        showNoticeDialog(context, message, confirmListener);
    }

    public static void showConfirmCancel(Context context, boolean useRedConfirm, String message, ConfirmCancelDialog.OnConfirmCancelListener onConfirmCancelListener) {
        showConfirmDialog(context, useRedConfirm, message, onConfirmCancelListener);
    }

    /**
     * The static type of the listener picks the overload: a ConfirmDialog.ConfirmListener leads to
     * a horizontal ConfirmDialog, and a ConfirmCancelDialog.ConfirmListener leads to the
     * single-button notice below.
     */
    public static void showConfirmDialog(Context context, String message, ConfirmDialog.ConfirmListener confirmListener) {
        showDialog(context, message, false, confirmListener);
    }

    public static void showConfirmDialog(Context context, String message, ConfirmCancelDialog.ConfirmListener confirmListener) {
        showNoticeDialog(context, message, confirmListener);
    }
}
