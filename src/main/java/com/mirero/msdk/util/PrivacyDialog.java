/*
 * Shows web content in a full-screen dialog that cannot be cancelled, built from a layout inflated
 * by name whose views are found by tag. The constructor sets up the WebView and the window, then
 * binds the close image to PrivacyCloseListener and the back image to PrivacyBackListener. The
 * back listener reads the package-private webView to walk its history before it closes anything.
 * Callers set a title, call loadUrl and then show, and the dialog leaves only through those two
 * images.
 */
package com.mirero.msdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;
import com.mirero.msdk.resource.assets.ResourceProvider;

public final class PrivacyDialog
{
	private LinearLayout contentLayout;
	private RelativeLayout titleLayout;
	private LinearLayout textLayout;
	private TextView titleText;
	private ImageView closeButton;
	private ImageView backButton;
	private Activity activity;
	private Dialog dialog;
	/**
	 * Package-private so PrivacyBackListener can call canGoBack and goBack on it.
	 */
	WebView webView;
	private boolean closed;

	@SuppressWarnings("deprecation")
	public PrivacyDialog(Activity activity, final ICommonTipDialogCallback callback)
	{
		this.closed = false;
		this.activity = activity;
		this.dialog = new Dialog(activity);
		View contentView = ResourceProvider.getInstance(activity).inflateLayout("wdmsdk_showprivacy_dialog_layout");
		
		this.contentLayout = (LinearLayout)contentView.findViewWithTag("tip_dialog_content_ly");
		this.titleLayout = (RelativeLayout)contentView.findViewWithTag("tip_dialog_title_rl");
		this.textLayout = (LinearLayout)contentView.findViewWithTag("tip_dialog_tv_ly");
		this.titleText = (TextView)contentView.findViewWithTag("tip_dialog_title_tv");
		this.webView = (WebView)contentView.findViewWithTag("tip_dialog_content_tv");
		// With a WebViewClient set, links the user follows load inside this WebView.
		this.webView.setWebChromeClient(new WebChromeClient());
		this.webView.setWebViewClient(new WebViewClient());
		// The close and back images get listeners without null checks, so the layout must carry
		// both tags.
		this.closeButton = (ImageView)contentView.findViewWithTag("tip_dialog_close");
		this.backButton = (ImageView)contentView.findViewWithTag("tip_dialog_back");
		
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setCancelable(false);
		this.dialog.setContentView(contentView);
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Removes the dim behind the dialog; the next two flags make it full screen and let its
		// window reach past the screen decorations.
		this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// These system UI visibility flags are applied to the decor view only on KitKat and
			// newer.
			this.dialog.getWindow().getDecorView().setSystemUiVisibility(0x1706);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			{
		        WindowManager.LayoutParams mWindowAttributesParams = this.dialog.getWindow().getAttributes();
		        // All three lines set the same field, so SHORT_EDGES is the mode that
		        // setAttributes applies on Android P and newer.
		        mWindowAttributesParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
		        mWindowAttributesParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
		        mWindowAttributesParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		        this.dialog.getWindow().setAttributes(mWindowAttributesParams);
			}
		}
		
		// The attributes are read again after the cutout update, so stretching the window to match
		// the parent in both directions keeps that mode.
		WindowManager.LayoutParams lpParams = this.dialog.getWindow().getAttributes();
		lpParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		lpParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		
		this.dialog.getWindow().setAttributes(lpParams);
		
		this.closeButton.setOnClickListener(new PrivacyCloseListener(this, callback));
		this.backButton.setOnClickListener(new PrivacyBackListener(this, callback));
	}

	public final void setTitle(String title)
	{
		if(this.titleText != null)
			this.titleText.setText(title);
	}

	public final void loadUrl(String url)
	{
		if(this.webView != null)
		{
			Log.d("dialog", "1");
			this.webView.loadUrl(url);
			// Cookie acceptance is set just after the load starts: Lollipop and newer allow
			// third-party cookies for this WebView, while older versions turn on cookies globally.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		    {
				CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
		    }
		    else
		    {
		    	CookieManager.getInstance().setAcceptCookie(true);
		    }
		}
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
			if(this.dialog != null && this.dialog.isShowing() && !activity.isFinishing())
			{
				this.dialog.dismiss();
				// With the field cleared, show and dismiss do nothing afterwards, so showing the
				// content again needs a new PrivacyDialog.
				this.dialog = null;
			}
		}
		catch(Exception exception)
		{
			WDLogUtils.e(exception.getMessage(), exception);
		}
	}

}
