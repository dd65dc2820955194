/*
 * Reacts to a common tip dialog for the given MSDK. On cancel it calls the channel adapter's
 * afterExitSDK, which is skipped when no adapter is set.
 */
package com.mirero.msdk;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;

final class ExitDialogCallback implements ICommonTipDialogCallback {

    final MSDK msdk;

    ExitDialogCallback(MSDK msdk) {
        this.msdk = msdk;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
        if (msdk._adapter != null) {
            msdk._adapter.afterExitSDK();
        }

    }

}
