/*
 * Close-button handler for PrivacyDialog that always dismisses the dialog, then calls onCancel if
 * a callback was given.
 */
package com.mirero.msdk.util;

import android.view.View;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;

final class PrivacyCloseListener
implements View.OnClickListener
{
	final PrivacyDialog dialog;
	final ICommonTipDialogCallback callback;

	PrivacyCloseListener(PrivacyDialog dialog, ICommonTipDialogCallback callback)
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
