/*
 * Shows a modal debug dialog with the given text and reports the tester's choice through a
 * listener. The dialog is not cancelable, so the back key and outside taps do nothing and it
 * closes only through one of its two buttons, which also dismiss it.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Debug mode: shows the parameters the game passed and lets the tester confirm or cancel.
 */
public class DebugDialogUtil {

    /**
     * Gets exactly one call per shown dialog: onConfirm for OK or onCancel for Cancel, on the
     * thread that dispatches the dialog's clicks.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public static void show(Activity activity, String text, final ConfirmListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
