/*
 * Builds a confirm/cancel tip dialog from a layout inflated through ResourceProvider, finding its
 * parts by view tag rather than by id. The constructor wires both buttons to listener objects that
 * receive this dialog and the caller's callback. The setters then adjust text, gravity and
 * visibility before show. Each setter checks its view for null, since findViewWithTag gives null
 * when a tag is absent.
 */
package com.mirero.msdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;
import com.mirero.msdk.resource.assets.ResourceProvider;

public class MSDKTipDialog {

    private Dialog dialog;
    boolean autoDismiss = false;
    private Activity activity;

    LinearLayout contentLayout;
    private LinearLayout titleLayout;
    LinearLayout textLayout;

    private TextView titleView;
    TextView contentView;

    private Button confirmButton;
    private Button cancelButton;


    /**
     * cancelable controls both the back key and touches outside the dialog. The layout must
     * provide the content view and both button tags, because the calls below use them without null
     * checks. The activity is kept so dismiss can skip dismissal once it is finishing.
     */
    public MSDKTipDialog(Activity activity, boolean cancelable, final ICommonTipDialogCallback callback) {
        this.activity = activity;
        dialog = new Dialog(activity);

        View root = ResourceProvider.getInstance(activity).inflateLayout("wdmsdk_tip_dialog_layout");
        contentLayout = (LinearLayout) root.findViewWithTag("tip_dialog_content_ly");
        titleLayout = (LinearLayout) root.findViewWithTag("tip_dialog_title_rl");
        textLayout = (LinearLayout) root.findViewWithTag("tip_dialog_tv_ly");
        titleView = (TextView) root.findViewWithTag("tip_dialog_title_tv");
        contentView = (TextView) root.findViewWithTag("tip_dialog_content_tv");
        cancelButton = (Button) root.findViewWithTag("tip_dialog_content_cancel_btn");
        confirmButton = (Button) root.findViewWithTag("tip_dialog_content_confirm_btn");

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.setContentView(root);

        // A fully transparent background with dimming cleared leaves only the inflated layout
        // visible. FLAG_FULLSCREEN hides the status bar while the dialog is up.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Lets text longer than the view's height be scrolled within the TextView.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        cancelButton.setOnClickListener(new TipCancelListener(this,callback));
        confirmButton.setOnClickListener(new TipConfirmListener(this,callback));
    }

    public void setTitle(String title){
        if (titleView!=null){
            titleView.setText(title);
        }
    }

    public void setContent(String content){
        if (contentView!=null){
            contentView.setText(content);
            try {
                // The runnable is queued on the view's message queue, so it runs after the new
                // text has been set rather than inside this call.
                contentView.post(new ContentLayoutRunnable(this));
            } catch (Exception e) {
                WDLogUtils.e(e.getMessage(), e);
            }
        }
    }

    public void setContentCenter(){
        if (contentView!=null){
            contentView.setGravity(Gravity.CENTER);
        }
    }

    public void show(){
        // Does nothing if the dialog is already showing; unlike dismiss, it does not check whether
        // the activity is finishing.
        if (dialog !=null&&!dialog.isShowing()){
            dialog.show();
        }
    }

    public void dismiss(){
        try{
            if (dialog !=null&&dialog.isShowing()&&!activity.isFinishing()){
                dialog.dismiss();
            }

        }catch(Exception e){
            WDLogUtils.e(e.getMessage(),e);
        }

    }

    public void setCancelVBtnTxt(String cancelText){
        if (cancelButton != null){
            cancelButton.setText(cancelText);
        }
    }

    public void setConfirmBtnTxt(String confirmText){
        if (confirmButton != null){
            confirmButton.setText(confirmText);
        }
    }

    public void setOnlyShowConfirm(){
        if (cancelButton!=null){
            // Only hides the cancel button; its click listener stays attached.
            cancelButton.setVisibility(View.GONE);
        }
    }

    public void setAutoDismissDialog(){
        // One-way: nothing in this class clears the flag again.
        autoDismiss = true;
    }

    public void setTitleGone(){
        if (titleLayout!=null){
            titleLayout.setVisibility(View.GONE);
        }
    }

}
