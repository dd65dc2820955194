/*
 * Dialog button listener that finishes the given activity and then ends the whole process with
 * exit code 0, whichever button was pressed.
 */
package com.mirero.msdk.util;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitAppClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ExitAppClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        System.exit(0);
    }
}
