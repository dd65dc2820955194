/*
 * Dialog click listener whose handler does nothing, whatever dialog or button index it receives.
 */
package com.mirero.msdk.util;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Intentionally blank.
    }
}
