/*
 * Keeps one helper for the most recent activity. The helper shows a non-cancelable, transparent
 * dialog whose only content is a ProgressBar. As with any Dialog, show and dismiss belong on the
 * main thread.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner over the activity while a request runs; one per activity.
 */
public class LoadingHelper {
    private static LoadingHelper current;
    private final Activity activity;
    private Dialog dialog;

    private LoadingHelper(Activity activity) {
        this.activity = activity;
    }

    public static LoadingHelper get(Activity activity) {
        // Asking with another activity replaces the helper, so the earlier activity's dialog is no
        // longer reachable through get.
        if (current == null || current.activity != activity) {
            current = new LoadingHelper(activity);
        }
        return current;
    }

    public void show() {
        // Repeated show calls create no second dialog while one is showing, and a finishing
        // activity gets none.
        if (activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(activity));
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when nothing was showing, so the next show builds a fresh dialog.
        dialog = null;
    }
}
