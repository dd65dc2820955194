/*
 * Second dialog click listener that ignores every click, whatever dialog or button index it
 * receives.
 */
package com.mirero.msdk.util;

import android.content.DialogInterface;

final class NoOpDialogClickListenerB implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Intentionally blank: do nothing.
    }
}
