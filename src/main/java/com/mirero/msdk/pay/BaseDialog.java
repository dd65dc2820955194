/*
 * Base for full-screen Android dialogs whose content is centered and can be animated in and out.
 * Subclasses supply the view through createView, which onCreate wraps in two centered
 * LinearLayouts, and fill it through onPrepareContent on each attach. The enter animation runs on
 * attach and the exit animation on dismiss. Their callbacks set showAnimating and hideAnimating,
 * during which touches and back presses are swallowed, and the exit callback ends by calling
 * dismissDialog.
 */
package com.mirero.msdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class BaseDialog extends Dialog {
    protected String tag;
    protected LinearLayout rootLayout;
    protected LinearLayout contentLayout;
    protected View contentView;
    protected boolean canceledOnTouchOutside;
    protected DisplayMetrics displayMetrics;
    /**
     * False as set by the public constructor, which makes onCreate size the root and the window to
     * fill the screen.
     */
    private boolean wrapContent;
    private BaseAnimation enterAnimation;
    private BaseAnimation exitAnimation;
    boolean showAnimating;
    boolean hideAnimating;
    /**
     * When true, all touches and back presses are ignored. ShowAnimationCallback then posts a
     * dismiss autoDismissDelay milliseconds after the enter animation ends.
     */
    boolean autoDismiss = false;
    long autoDismissDelay = 1500L;
    protected Handler handler = new Handler(Looper.getMainLooper());
    private boolean fullScreen = false;
    protected Context context;

    private BaseDialog(Context context) {
        super(context);
        this.context = context;
        // Feature 1 removes the title bar. The window also gets a transparent background, no
        // dimming behind it and the full-screen flag.
        this.requestWindowFeature(1);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        this.getWindow().clearFlags(2);
        this.getWindow().setFlags(1024, 1024);
        this.tag = this.getClass().getSimpleName();
        // This goes through the override below, so canceledOnTouchOutside starts true.
        this.setCanceledOnTouchOutside(true);
        Log.d(this.tag, "constructor");
    }

    public BaseDialog(Context context, byte mode) {
        this(context);
        wrapContent = false;
    }

    public abstract void onPrepareContent();

    public abstract View createView();

    @Override
    protected void onCreate(Bundle bundle) {
        Log.d(this.tag, "onCreate");
        displayMetrics = context.getResources().getDisplayMetrics();
        rootLayout = new LinearLayout(context);
        // Gravity 17 centers the content. LayoutParams size -2 means wrap content and -1 means
        // match parent.
        rootLayout.setGravity(17);
        (contentLayout = new LinearLayout(context)).setGravity(17);
        contentView = this.createView();
        LinearLayout.LayoutParams linearLayoutParams =  new LinearLayout.LayoutParams(-2, -2);
        linearLayoutParams.gravity = 17;
        contentLayout.addView(contentView, linearLayoutParams);
        LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(-2, -2);
        rootLp.gravity = 17;
        rootLayout.addView(contentLayout, rootLp);
        if (wrapContent) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            layoutParams.gravity = 17;
            this.setContentView(this.rootLayout, layoutParams);
            this.getWindow().setLayout(-2, -2);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            layoutParams.gravity = 17;
            this.setContentView(this.rootLayout, layoutParams);
            this.getWindow().setLayout(-1, -1);
            this.getWindow().setGravity(17);
        }

        // Taps on the root outside the content reach DismissClickListener. Making contentView
        // clickable consumes taps on the content, so those taps never dismiss the dialog.
        this.rootLayout.setOnClickListener(new DismissClickListener(this));
        this.contentView.setClickable(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(this.tag, "onAttachedToWindow");
        // Runs on every attach and before the enter animation, so subclasses can refill the
        // content each time the dialog is shown.
        this.onPrepareContent();
        Window window = this.getWindow();
        if (window != null) {
            // On API 28 and later, the window may lay out into the display cutout and behind the
            // system bars.
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.layoutInDisplayCutoutMode = 1;
                window.setAttributes(layoutParams);
                window.getDecorView().setSystemUiVisibility(1280);
            }
        }

        this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        BaseAnimation animation = this.enterAnimation;
        if (animation != null) {
            animation.setCallback(new ShowAnimationCallback(this)).start(this.contentLayout);
        }

    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void show() {
        Log.d(this.tag, "show");
        if (!this.fullScreen) {
            // Flag 8 keeps the window unfocusable while it is shown, and the activity's system UI
            // flags are copied onto the dialog's decor view before the flag is cleared. If the
            // context is not an Activity, the cast throws, the exception is printed, and the flag
            // is still cleared.
            this.getWindow().setFlags(8, 8);
        }

        super.show();
        if (!this.fullScreen) {
            View decorView = this.getWindow().getDecorView();

            try {
                if (Build.VERSION.SDK_INT >= 19) {
                    decorView.setSystemUiVisibility(((Activity) this.context).getWindow().getDecorView().getSystemUiVisibility());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.getWindow().clearFlags(8);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(this.tag, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(this.tag, "onStop");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(this.tag, "onDetachedFromWindow");
    }

    @Override
    public void dismiss() {
        Log.d(this.tag, "dismiss");
        BaseAnimation animation = this.exitAnimation;
        // With an exit animation set, the actual dismissal waits for DismissAnimationCallback,
        // which calls dismissDialog when the animation ends or is cancelled.
        if (animation != null) {
            animation.setCallback(new DismissAnimationCallback(this)).start(this.contentLayout);
        } else {
            this.dismissDialog();
        }

    }

    public final void dismissDialog() {
        try {
            // Calls Dialog.dismiss directly, skipping the override above so the exit animation
            // cannot start again. Any exception is printed instead of thrown.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This must be set before the window is attached, because onAttachedToWindow reads it there.
     */
    public final BaseDialog setEnterAnimation(BaseAnimation animation) {
        this.enterAnimation = animation;
        return this;
    }

    public final BaseDialog setExitAnimation(BaseAnimation animation) {
        this.exitAnimation = animation;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true marks the event as handled, so nothing in the dialog receives touches
        // while an animation runs or auto-dismiss is on.
        return !this.hideAnimating && !this.showAnimating && !this.autoDismiss ? super.dispatchTouchEvent(event) : true;
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored under the same conditions that block touches.
        if (!this.hideAnimating && !this.showAnimating && !this.autoDismiss) {
            super.onBackPressed();
        }

    }

}
