/*
 * Tip dialog callback whose confirm and cancel handlers both return at once without doing
 * anything.
 */
package com.mirero.msdk.util;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;

final class NoOpTipDialogCallback implements ICommonTipDialogCallback {
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
    }
}
