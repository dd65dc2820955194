/*
 * Cancel-button handler for UpdateDialog that always dismisses the dialog, then calls onCancel if
 * a callback was supplied.
 */
package com.mirero.msdk.util;

import android.view.View;

final class UpdateCancelListener
implements View.OnClickListener
{
	final UpdateDialog dialog;
	final UpdateDialogCallback callback;
	UpdateCancelListener(UpdateDialog dialog, UpdateDialogCallback callback)
	{
		this.dialog = dialog;
		this.callback = callback;
	}

	public final void onClick(View v)
	{
		dialog.dismiss();
		if(callback != null)
		{
			callback.onCancel();
		}
	}
}
