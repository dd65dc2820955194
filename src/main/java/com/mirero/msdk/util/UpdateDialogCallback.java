/*
 * Receives the update dialog's choice: cancel, or start the download.
 */
package com.mirero.msdk.util;

public abstract interface UpdateDialogCallback
{
	public abstract void onCancel();

	public abstract void onDownload();
}
