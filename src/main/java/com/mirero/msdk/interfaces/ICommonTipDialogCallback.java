/*
 * Two callbacks with no arguments, one for confirm and one for cancel.
 */
package com.mirero.msdk.interfaces;

public interface ICommonTipDialogCallback {
    public void onConfirm();

    public void onCancel();
}
