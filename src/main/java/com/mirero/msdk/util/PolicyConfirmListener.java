/*
 * Confirm-button handler for PolicyDialog: the dialog closes only if enableConfirmDismiss was
 * called, while onConfirm still fires whenever a callback exists.
 */
package com.mirero.msdk.util;

import android.view.View;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;

final class PolicyConfirmListener
implements View.OnClickListener
{
	final PolicyDialog dialog;
	final ICommonTipDialogCallback callback;
	PolicyConfirmListener(PolicyDialog dialog, ICommonTipDialogCallback callback)
	{
		this.dialog = dialog;
		this.callback = callback;
	}

	public final void onClick(View v)
	{
		if(dialog.dismissOnConfirm)
		{
			dialog.dismiss();
		}
		if(callback != null)
		{
			callback.onConfirm();
		}
	}
}
