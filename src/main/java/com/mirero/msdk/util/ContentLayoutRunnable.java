package com.mirero.msdk.util;

import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Runs once the tip text is laid out: one line is centred, more lines start left; text taller
 * than a third of the screen gets a capped box so it scrolls.
 */
final class ContentLayoutRunnable implements Runnable {
    final MSDKTipDialog dialog;

    ContentLayoutRunnable(MSDKTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // This reads the line count and height, so it must run after contentView has been laid
        // out.
        if (dialog.contentView.getLineCount() <= 1) {
            dialog.contentView.setGravity(Gravity.CENTER);
        } else {
            dialog.contentView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        // For example, a 1920-pixel-high display caps the box at 640 pixels. Without textLayout
        // nothing is capped.
        int maxHeight = dialog.contentView.getResources().getDisplayMetrics().heightPixels / 3;
        if (dialog.textLayout != null && dialog.contentView.getHeight() > maxHeight) {
            ViewGroup.LayoutParams params = dialog.textLayout.getLayoutParams();
            params.height = maxHeight;
            dialog.textLayout.setLayoutParams(params);
        }
    }
}
