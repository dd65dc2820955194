/*
 * Builds the dialog's view once in onCreate: the first non-null content hook's view is centred in
 * a transparent root that fills the window, and then every setup hook runs in a fixed order. Each
 * time the window attaches, the show animator plays. Dismiss plays the dismiss animator before the
 * real dismiss. Two flags are shared across these steps: animating swallows touches and Back while
 * either animation runs, and dismissing ignores repeat dismiss calls until the real dismiss
 * completes.
 */
package com.bradalin.pack;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Base of the SDK's dialogs: a centred content view in a full-window transparent root, with a show
 * animation (style) and a dismiss animation (close callback). Subclasses supply the content through
 * one of the content hooks and wire it in the setup hooks, which run after the content exists.
 * Builder setters take effect when called, so a hook that later changes the same flag wins.
 */
@SuppressWarnings("unchecked")
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context context;
    protected FrameLayout rootLayout;
    protected View contentView;
    private BaseAnimator showAnimator;
    private BaseAnimator dismissAnimator;
    /**
     * Kept here as well as in Dialog because the root's own click listener reads it. It starts
     * true.
     */
    private boolean canceledOnTouchOutside = true;
    private boolean autoDismiss;
    /**
     * True from the start of a show or dismiss animation until that animation's end action runs.
     */
    private boolean animating;
    private boolean dismissing;

    public BaseDialog(Context context, boolean popup) {
        super(context);
        this.context = context;
        // This call must come before setContentView. The transparent background and cleared dim
        // leave only the content visible until dimEnabled(true) is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    // ---- content and setup hooks (each subclass overrides the ones it uses) ----

    public View onCreateView() {
        return null;
    }

    public View createContentView() {
        return null;
    }

    public View createView() {
        return null;
    }

    public void setupWindow() {
    }

    public void setupViews() {
    }

    public void initView() {
    }

    public void bindListeners() {
    }

    public void setupListeners() {
    }

    public void setUpDialog() {
    }

    public void setupContent() {
    }

    public void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hooks are tried in this order and the first non-null view wins. ConfirmDialog, for
        // example, overrides only createView, so the first two return null. At least one hook must
        // return a view, because the result is added to the root.
        contentView = onCreateView();
        if (contentView == null) {
            contentView = createContentView();
        }
        if (contentView == null) {
            contentView = createView();
        }
        rootLayout = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        rootLayout.addView(contentView, lp);
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Full-window size lets taps anywhere outside the content reach the root.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        // Taps on the root outside the content close the dialog only while that is allowed.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canceledOnTouchOutside) {
                    cancel();
                }
            }
        });
        // A clickable content view consumes its own taps, so only taps outside it reach the root's
        // listener.
        contentView.setClickable(true);
        // The setup hooks run after the content fields exist and at first show. A flag set here
        // therefore overrides the same flag set by a builder call made before show.
        setupWindow();
        setupViews();
        initView();
        bindListeners();
        setupListeners();
        setUpDialog();
        setupContent();
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reset on each attach so that a dialog shown again can be dismissed again.
        dismissing = false;
        if (showAnimator != null && contentView != null) {
            animating = true;
            showAnimator.start(contentView, new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            });
        }
    }

    /** Plays the dismiss animation first, then really dismisses. */
    @Override
    public void dismiss() {
        if (dismissing) {
            return;
        }
        // Without an animator or content, or when the dialog isn't showing, it closes at once.
        if (dismissAnimator == null || contentView == null || !isShowing()) {
            dismissNow();
            return;
        }
        // Both flags are set before the animation starts: dismissing stops a second call from
        // starting another exit, and animating blocks touches and Back until the animation ends.
        dismissing = true;
        animating = true;
        dismissAnimator.start(contentView, new Runnable() {
            @Override
            public void run() {
                animating = false;
                dismissNow();
            }
        });
    }

    private void dismissNow() {
        // Exceptions from the real dismiss are printed, not thrown. Dismissing is cleared either
        // way, so later dismiss calls still work.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true while animating consumes every touch without passing it to the views.
        return animating || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (!animating) {
            super.onBackPressed();
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    /** True when the dialog's buttons also close it. */
    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    // ---- builder setters ----

    public T setStyle(BaseAnimator animator) {
        // The show animator is read in onAttachedToWindow, so a change takes effect on the next
        // show.
        showAnimator = animator;
        return (T) this;
    }

    /**
     * Same as setStyle. Like the other aliases below, it only forwards the call.
     */
    public T setDialogStyle(BaseAnimator animator) {
        return setStyle(animator);
    }

    public T withStyle(BaseAnimator animator) {
        return setStyle(animator);
    }

    public T withConfig(BaseAnimator animator) {
        return setStyle(animator);
    }

    public T setCloseCallback(BaseAnimator animator) {
        dismissAnimator = animator;
        return (T) this;
    }

    public T withCloseCallback(BaseAnimator animator) {
        return setCloseCallback(animator);
    }

    public T withCallback(BaseAnimator animator) {
        return setCloseCallback(animator);
    }

    public T setDismissOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return (T) this;
    }

    public T setTouchOutside(boolean cancel) {
        return setDismissOnTouchOutside(cancel);
    }

    public T setCancelableEnabled(boolean cancelable) {
        setCancelable(cancelable);
        return (T) this;
    }

    /**
     * Only stored here. Subclasses' button handlers read it through isAutoDismiss, and it starts
     * false.
     */
    public T setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return (T) this;
    }

    public T dimEnabled(boolean dim) {
        if (dim) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return (T) this;
    }
}
