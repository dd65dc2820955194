/*
 * Back-button handler for PrivacyDialog: it steps back through the WebView history when it can,
 * and only with no history left does it dismiss the dialog and call onConfirm rather than
 * onCancel.
 */
package com.mirero.msdk.util;

import android.view.View;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;

final class PrivacyBackListener
implements View.OnClickListener
{
	final PrivacyDialog dialog;
	final ICommonTipDialogCallback callback;

	PrivacyBackListener(PrivacyDialog dialog, ICommonTipDialogCallback callback)
	{
		this.dialog = dialog;
		this.callback = callback;
	}

	public final void onClick(View v)
	{
		if(dialog.webView.canGoBack())
		{
			dialog.webView.goBack();
		}
		else
		{
			dialog.dismiss();
			if(callback != null)
			{
				callback.onConfirm();
			}
		}
	}

}
