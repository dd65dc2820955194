/*
 * Shows a black fullscreen screen with an optional splash image, then either launches the game's
 * main activity or shows a privacy consent dialog first. onCreate records the game's launch
 * activity from manifest meta-data on GameSdk, builds the layout, and picks a splash bitmap from
 * assets, falling back to a named drawable. A recorded agreement launches the game after 1000 ms.
 * Otherwise, after a delay, the SDK config decides between launching directly and showing
 * PrivacyConsentDialog. All delayed work is posted through mHandler.
 */
package com.bradalin.gamesdk.core.api;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bradalin.pack.DialogCloseCallback;
import com.bradalin.pack.ConfigFileReader;
import com.bradalin.pack.DialogStyle;
import com.bradalin.pack.GameSdk;
import com.bradalin.pack.PrivacyConsentDialog;
import com.bradalin.pack.ResourceUtil;
import com.bradalin.pack.UserSession;

public class WDPrivacyActivity extends Activity {

    /**
     * Set by the delayed runnable; an existing dialog is dismissed and cleared before a new one is
     * made.
     */
    private PrivacyConsentDialog jyPrivacyDialog;
    /**
     * Bound to the main looper, so the posted runnables show dialogs and start activities on the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private RelativeLayout contentView;

    // Reads the game's real launch activity from the "wd_first_act" meta-data entry
    private void readRealFirstActivity() throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException if this component is not found; onCreate catches it.
        ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
        // Any missing step, whether no info, no meta-data, or an empty value, returns early and
        // leaves GameSdk.mainActivityClassName as it was.
        if (activityInfo == null) return;

        Bundle data = activityInfo.metaData;
        if (data == null) return;

        String firstAct = data.getString("wd_first_act");
        if (TextUtils.isEmpty(firstAct)) return;

        GameSdk.mainActivityClassName = firstAct;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The immersive sticky flag requires API 19 (KITKAT), so older devices keep the default
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);

            // layoutInDisplayCutoutMode exists only from API 28 (P).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                final WindowManager.LayoutParams attribute = getWindow().getAttributes();
                attribute.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                attribute.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                attribute.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(attribute);
            }
        }

        try {
            // A lookup failure is only logged, and startup continues with whatever class name
            // GameSdk already holds.
            readRealFirstActivity();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        contentView = new RelativeLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The same match-parent params are reused for the splash ImageView, so the image covers
        // the whole window.
        setContentView(contentView, lp);

        ImageView splashImageView = new ImageView(this);
        contentView.addView(splashImageView, lp);
        // The black background is all that shows when the splash is disabled or no image is set.
        contentView.setBackgroundColor(Color.BLACK);

        if (GameSdk.getSdkConfig().isShowSplash()) {
            boolean isGoodBitmap = true;
            Bitmap bitmap;
            // Orientation chooses between the portrait and landscape asset.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                bitmap = ConfigFileReader.loadAssetBitmap(WDPrivacyActivity.this, "wd/wd_splash_port.png");
            } else {
                bitmap = ConfigFileReader.loadAssetBitmap(WDPrivacyActivity.this, "wd/wd_splash_land.png");
            }

            // A null bitmap from the asset loader sends control to the drawable fallback below.
            if (bitmap == null) {
                isGoodBitmap = false;
            }

            if (isGoodBitmap) {
                splashImageView.setImageBitmap(bitmap);
                splashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                // The fallback looks drawables up by name through ResourceUtil, again chosen by
                // orientation.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    int imgId = ResourceUtil.getDrawableId("wd_splash_prot", WDPrivacyActivity.this);
                    splashImageView.setImageResource(imgId);
                } else {
                    int imgId = ResourceUtil.getDrawableId("wd_splash_land", WDPrivacyActivity.this);
                    splashImageView.setImageResource(imgId);
                }

                splashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        // Only the value 1 counts as agreed; it skips the dialog and launches the game after a
        // fixed 1000 ms.
        if (UserSession.getAgreeDone() == 1) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The launching intent's extras are forwarded to the main activity start.
                    GameSdk.startMainActivity(WDPrivacyActivity.this, getIntent().getExtras());
                }
            }, 1000);
        } else {
            // With the splash on, the 650 ms delay lets the image show before the dialog; with it
            // off, 1 ms runs the step almost at once.
            long delayTime = (GameSdk.getSdkConfig().isShowSplash()) ? 650 : 1;

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Clears any earlier dialog so that two consent dialogs never stack.
                        if (jyPrivacyDialog != null) {
                            if (jyPrivacyDialog.isShowing()) jyPrivacyDialog.dismiss();
                            jyPrivacyDialog = null;
                        }

                        // When the config reports the policy dialog as closed, the game starts
                        // without asking for consent.
                        if (GameSdk.getSdkConfig().isPolicyDialogClosed()) {
                            GameSdk.startMainActivity(WDPrivacyActivity.this, getIntent().getExtras());
                        } else {
                            jyPrivacyDialog = new PrivacyConsentDialog(WDPrivacyActivity.this);
                            ((PrivacyConsentDialog) jyPrivacyDialog.setStyle(new DialogStyle()))
                                    .setCloseCallback(new DialogCloseCallback())
                                    .setCancelableEnabled(true)
                                    .show();
                        }
                    } catch (Exception e) {
                        // An exception is only printed, leaving the activity on the splash screen
                        // with no dialog and no launch.
                        e.printStackTrace();
                    }
                }
            }, delayTime);
        }
    }
}
