/*
 * Cancel-button handler for PolicyDialog: the dialog closes only if enableCancelDismiss was
 * called, while onCancel still fires whenever a callback exists.
 */
package com.mirero.msdk.util;

import android.view.View;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;

final class PolicyCancelListener
implements View.OnClickListener
{
	final PolicyDialog dialog;
	final ICommonTipDialogCallback callback;
	PolicyCancelListener(PolicyDialog dialog, ICommonTipDialogCallback callback)
	{
		this.dialog = dialog;
		this.callback = callback;
	}

	public final void onClick(View v)
	{
		if(dialog.dismissOnCancel)
		{
			dialog.dismiss();
		}
		if(callback != null)
		{
			callback.onCancel();
		}
	}
}
