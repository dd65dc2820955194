/*
 * Builds an update prompt that cannot be cancelled, from a layout inflated by name whose views are
 * found by tag, and gives it a drawable background and localized button labels. The hastip flag
 * decides whether a cancel button appears at all. The cancel button dismisses through
 * UpdateCancelListener, while the download button only reports to the callback and leaves the
 * dialog open. Callers set the title and version text, then call show.
 */
package com.mirero.msdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirero.msdk.resource.assets.LocalizedStrings;
import com.mirero.msdk.resource.assets.ResourceProvider;

public final class UpdateDialog
{
	private Activity activity;
	private Dialog dialog;
	private LinearLayout contentLayout;
	private ImageView closeImage;
	private Button downloadButton;
	private Button cancelButton;
	private TextView versionText;
	private TextView sizeText;
	private TextView titleText;

	@SuppressWarnings("deprecation")
	public UpdateDialog(Activity activity, boolean hastip, final UpdateDialogCallback callback)
	{
		this.activity = activity;
		this.dialog = new Dialog(activity);
		View contentView = ResourceProvider.getInstance(activity).inflateLayout("wdmsdk_update_dialog_layout");
		
		this.contentLayout = (LinearLayout)contentView.findViewWithTag("update_dialog_content_rl");
		this.closeImage = (ImageView)contentView.findViewWithTag("update_dialog_delete_im");
		this.downloadButton = (Button)contentView.findViewWithTag("update_dialog_download_btn");
		this.cancelButton = (Button)contentView.findViewWithTag("update_dialog_cancel_btn");
		this.versionText = (TextView)contentView.findViewWithTag("update_dialog_version_tv");
		// Long version text scrolls inside its own view instead of growing the dialog.
		this.versionText.setMovementMethod(new ScrollingMovementMethod());
		this.sizeText = (TextView)contentView.findViewWithTag("update_dialog_size_tv");
		this.titleText = (TextView)contentView.findViewWithTag("update_dialog_title_tv");
		
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setCancelable(false);
		this.dialog.setContentView(contentView);
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		View layout = this.contentLayout;
		Drawable drawable = ResourceProvider.getInstance(activity).getDrawable("wdmsdk_upadte_dialog_bg");
		// Setting the background is wrapped in a Throwable catch, so any failure only logs a
		// warning and the dialog is still built.
		try
		{
			// setBackground exists from Jelly Bean on; older versions use the deprecated
			// setBackgroundDrawable.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				layout.setBackground(drawable);
			}
			else
			{
				layout.setBackgroundDrawable(drawable);
			}
		}
		catch(Throwable localThrowable)
		{
			Log.w("SDKUtils", "set background failed(Throwable): ", localThrowable);
		}
		
		this.downloadButton.setText(LocalizedStrings.getLocalizedString("game_update_downbtn_txt"));
		this.cancelButton.setText(LocalizedStrings.getLocalizedString("game_not_update_txt"));
		
		// With hastip false the cancel button is gone, and since back and outside touches are
		// disabled, download is the only button left.
		if(hastip)
		{
			this.cancelButton.setVisibility(View.VISIBLE);
		}
		else
		{
			this.cancelButton.setVisibility(View.GONE);
		}
		
		this.cancelButton.setOnClickListener(new UpdateCancelListener(this, callback));
		this.downloadButton.setOnClickListener(new UpdateDownloadListener(this, callback));
	}

	public final void setTitle(String title)
	{
		if(this.titleText != null)
			this.titleText.setText(title);
	}

	public final void setVersion(String version)
	{
		if(this.versionText == null)
			return;
		if(TextUtils.isEmpty(version))
			return;
		Log.d("version", version);
		// Turns each literal backslash-n pair into a line break, so the text v2\nfixes shows as
		// two lines; null or empty input leaves the current text as it was.
		this.versionText.setText(version.replace("\\n", "\n"));
	}

	public final void show()
	{
		if(this.dialog != null && !this.dialog.isShowing())
		{
			this.dialog.show();
		}
	}

	public final void dismiss()
	{
		try {
			// The field is kept after dismissal, so this instance can be shown again later.
			if(this.dialog != null && this.dialog.isShowing() && !activity.isFinishing())
			{
				this.dialog.dismiss();
			}
		}
		catch(Exception exception) {
			WDLogUtils.e(exception.getMessage(), exception);
		}
	}

}
