/*
 * Second tip dialog callback with empty confirm and cancel handlers, so either choice has no
 * effect.
 */
package com.mirero.msdk.util;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;

final class NoOpTipDialogCallbackB implements ICommonTipDialogCallback {
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
    }
}
