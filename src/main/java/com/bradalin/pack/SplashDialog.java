/*
 * Shows a full-screen, non-cancelable image dialog, chosen by screen orientation, and tells a
 * listener when it is dismissed. onCreate sets an empty LinearLayout as content and applies the
 * window settings. onAttachedToWindow, which comes later, loads the portrait or landscape asset
 * image and adds it to that layout. No code in this class dismisses the dialog; onFinish fires
 * whenever something else dismisses it.
 */
package com.bradalin.pack;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * splash 启动画面
 *
 */

public class SplashDialog extends Dialog {
    private LinearLayout rootLayout;
    private Context context;
    private ImageView splashImage;
    private SplashFinishListener finishListener;

    public SplashDialog(Context context, SplashFinishListener onFinishListener) {
        super(context);
        this.context = context;
        this.finishListener = onFinishListener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Bitmap bitmap;
        int orientation = context.getResources().getConfiguration().orientation;
        // Every orientation other than portrait, including an undefined one, uses the landscape
        // image.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            bitmap = ConfigFileReader.loadAssetBitmap(context, "wd/wd_splash_port.png");
        } else {
            bitmap = ConfigFileReader.loadAssetBitmap(context, "wd/wd_splash_land.png");
        }
        splashImage = new ImageView(context);
        splashImage.setImageBitmap(bitmap);
        splashImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // rootLayout already exists because onCreate runs before attach. The same bitmap is also
        // set as the background, so any margin left by FIT_CENTER is covered by a stretched copy.
        rootLayout.addView(splashImage, lp);
        rootLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        rootLayout = new LinearLayout(context);
        setCanceledOnTouchOutside(false);
        // Together with the line above, neither outside touches nor the back key can close the
        // splash.
        setCancelable(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        applyFullScreen(getWindow());
    }

    public interface SplashFinishListener {
        void onFinish();
    }

    /**
     * Returns without change for a null window or below API 28. Otherwise it lets content extend
     * into the display cutout along the short edges and lays out full screen while keeping stable
     * insets.
     */
    public static void applyFullScreen(Window window) {
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
