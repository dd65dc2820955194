/*
 * Builds a modal policy dialog from a layout inflated by name, finds each view by its tag, and
 * wires the two buttons to PolicyCancelListener and PolicyConfirmListener. Callers fill the title,
 * text and button labels through the setters, then call show. Back presses and outside touches
 * cannot cancel it, so only the buttons decide when it closes. Both dismiss flags start false, so
 * a button leaves the dialog open until enableCancelDismiss or enableConfirmDismiss is called.
 */
package com.mirero.msdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;
import com.mirero.msdk.resource.assets.ResourceProvider;

public final class PolicyDialog
{
	private LinearLayout contentLayout;
	private LinearLayout titleLayout;
	private LinearLayout textLayout;
	private TextView titleText;
	private TextView contentText;
	private Button cancelButton;
	private Button confirmButton;
	private Activity activity;
	private Dialog dialog;
	/**
	 * Package-private so the two policy listeners can read them on each click.
	 */
	boolean dismissOnConfirm = false;
	boolean dismissOnCancel = false;

	public PolicyDialog(Activity activity, final ICommonTipDialogCallback callback)
	{
		this.activity = activity;
		this.dialog = new Dialog(activity);
		View contentView = ResourceProvider.getInstance(activity).inflateLayout("wdmsdk_policy_dialog_layout");
		
		this.contentLayout = (LinearLayout)contentView.findViewWithTag("tip_dialog_content_ly");
		this.titleLayout = (LinearLayout)contentView.findViewWithTag("tip_dialog_title_rl");
		this.textLayout = (LinearLayout)contentView.findViewWithTag("tip_dialog_tv_ly");
		this.titleText = (TextView)contentView.findViewWithTag("tip_dialog_title_tv");
		this.contentText = (TextView)contentView.findViewWithTag("tip_dialog_content_tv");
		// Both buttons get listeners without null checks, so the layout must carry these tags or
		// the constructor throws NullPointerException.
		this.cancelButton = (Button)contentView.findViewWithTag("tip_dialog_content_cancel_btn");
		this.confirmButton = (Button)contentView.findViewWithTag("tip_dialog_content_confirm_btn");
		
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setCancelable(false);
		this.dialog.setContentView(contentView);
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Lets links inside text given to setRichContent respond to taps.
		this.contentText.setMovementMethod(LinkMovementMethod.getInstance());
		
		this.cancelButton.setOnClickListener(new PolicyCancelListener(this, callback));
		this.confirmButton.setOnClickListener(new PolicyConfirmListener(this, callback));
	}

	public final void setTitle(String title)
	{
		if(this.titleText != null)
			this.titleText.setText(title);
	}

	public final void setContent(String content)
	{
		if(this.contentText != null)
			this.contentText.setText(content);
	}
	
	/**
	 * Takes a CharSequence so spans such as links are kept, which setContent's String cannot
	 * carry.
	 */
	public final void setRichContent(CharSequence content)
	{
		if(this.contentText != null)
			this.contentText.setText(content);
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
			// Does nothing when the dialog is already hidden or the activity is finishing.
			if(this.dialog != null && this.dialog.isShowing() && !activity.isFinishing())
			{
				this.dialog.dismiss();
				// With the field cleared, later show and dismiss calls do nothing, so an instance
				// cannot be shown again once dismissed.
				this.dialog = null;
			}
		}
		catch(Exception exception)
		{
			WDLogUtils.e(exception.getMessage(), exception);
		}
	}

	public final void setCancelText(String text)
	{
		if(cancelButton != null)
			cancelButton.setText(text);
	}

	public final void setConfirmText(String text)
	{
		if(confirmButton != null)
			confirmButton.setText(text);
	}

	public final void enableCancelDismiss()
	{
		dismissOnCancel = true;
	}

	public final void enableConfirmDismiss()
	{
		dismissOnConfirm = true;
	}

}
