/*
 * Download-button handler that only calls onDownload when a callback exists; it never dismisses
 * the dialog.
 */
package com.mirero.msdk.util;

import android.view.View;

final class UpdateDownloadListener
implements View.OnClickListener
{
	final UpdateDialog dialog;
	final UpdateDialogCallback callback;
	UpdateDownloadListener(UpdateDialog dialog, UpdateDialogCallback callback)
	{
		this.dialog = dialog;
		this.callback = callback;
	}

	public final void onClick(View v)
	{
		if(callback != null)
		{
			callback.onDownload();
		}
	}
}
