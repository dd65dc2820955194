/*
 * Abstract launcher activity that sets up an immersive full-screen window and forwards onCreate,
 * onResume and onNewIntent to SDKAdapterHelper, registering an AdapterInitCallback first.
 * initSplash picks landscape or portrait image names and inflates the splash layout. If the first
 * image exists, the splash is shown and a Timer fires SplashTimerTask after two seconds; otherwise
 * startGame runs at once. startGame calls ActionDispatcher.fastInit with an InitRequestCallback.
 * finishSplash sets up device info, tracking and Bugly, calls onSplashFinish, and then finishes
 * this activity unless a subclass opts out.
 */
package com.mirero.msdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.bugly.crashreport.CrashReport;
import com.mirero.msdk.dispatch.ActionDispatcher;
import com.mirero.msdk.interfaces.IMLaunchSDK;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.mhelper.SDKAdapterHelper;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.resource.assets.ImageUtils;
import com.mirero.msdk.resource.assets.ResourceProvider;
import com.mirero.msdk.util.AnalysysTracker;
import com.mirero.msdk.util.AppInfoUtil;
import com.mirero.msdk.util.WDDevice;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Launcher activity: shows the splash images in full screen and then starts the game activity.
 */
public abstract class MSDKLauncherActivity extends Activity implements IMLaunchSDK {

    /**
     * This is the prefix for splash drawable names, set by initSplash. Image i is looked up as the
     * prefix followed by i.
     */
    String splashPrefix;
    /**
     * showSplashImages finds the image view in this view by tag, so initSplash must set it first.
     */
    View splashView;
    private ImageView splashImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before any content is set, so it has to run before
        // setContentView in initSplash.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // From KitKat on, the sticky immersive flags hide the status and navigation bars and let
        // the layout extend under them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            |View.SYSTEM_UI_FLAG_FULLSCREEN
                            |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp =getWindow().getAttributes();
                // Only the last of these three assignments takes effect, so short-edges cutout
                // mode is what setAttributes applies.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        }

        // The callback is set before the helper's onCreate runs, so it is in place for anything
        // that onCreate triggers.
        SDKAdapterHelper.getInstance().setHelperCallback(new AdapterInitCallback(this));
        SDKAdapterHelper.getInstance().onCreate(this, savedInstanceState);
    }

    /**
     * This collects the drawables named prefix1 to prefix5 that exist in this package. Only the
     * first one is put into the image view before SplashTimerTask is scheduled 2000 ms later. If
     * none exist, the game starts directly.
     */
    final void showSplashImages() {
        List<Drawable> bgDrawables = new ArrayList<Drawable>();

        for (int i = 1; i <= 5; i++) {
            int id = this.getResources().getIdentifier(splashPrefix + i, "drawable", this.getApplicationInfo().packageName);
            // getIdentifier returns 0 for a missing resource, so gaps are skipped rather than
            // ending the loop. For example, images 1 and 3 give a two-item list.
            if (id != 0) {
                bgDrawables.add(ResourceProvider.getInstance(this).getPngDrawable(splashPrefix+i));
            }
        }
        if (bgDrawables.size() > 0) {
            splashImageView = (ImageView) splashView.findViewWithTag("image_view_splash");
            // A null first drawable leaves the image view unchanged, but the timer is still
            // scheduled.
            if (bgDrawables.get(0) != null) {
                ImageUtils.setImageFromDrawable(splashImageView, bgDrawables.get(0));
            }
            TimerTask task = new SplashTimerTask(MSDKLauncherActivity.this);
            // java.util.Timer runs the task on its own background thread, not the UI thread.
            new Timer().schedule(task, 2000);
        } else {
            startGame();
        }
    }

    final void startGame() {
        // An exception from saving the language or from starting fast init is caught, shown as a
        // tip and logged.
        try {
            SaveLocalHelper.getInstance().setCurrentLanguage(WDUtil.getSettingsLanguage(this));
            ActionDispatcher.getInstance().fastInit(this, new InitRequestCallback(this));
        } catch (Exception e) {
            WDUtil.showTip(this, "跳转到游戏启动Activity类出错");
            WDLogUtils.e("跳转到游戏启动Activity类出错", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKAdapterHelper.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // Passing zero for both animations suppresses the transition when this activity leaves the
        // foreground.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKAdapterHelper.getInstance().onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key is swallowed on the launcher screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Returning true consumes the event, so the back key cannot close the launcher.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // picks the splash images for the current orientation and shows the splash layout
    final void initSplash() {
        if (WDUtil.isLandScape(this)) {
            splashPrefix = "wd_game_splash_l_";
        } else {
            splashPrefix = "wd_game_splash_p_";
        }
        // Only image 1 decides whether the splash is shown; without it the game starts even if
        // later images exist.
        int firstImageId = getResources().getIdentifier(splashPrefix + "1", "drawable", getApplicationInfo().packageName);
        splashView = ResourceProvider.getInstance(this).inflateLayout("wdmsdk_splash_layout");
        setContentView(splashView);
        if (firstImageId != 0) {
            showSplashImages();
        } else {
            startGame();
        }
        // A subclass returning 0 keeps the layout's own background.
        if (getBackgroundColor() != 0) {
            splashView.setBackgroundColor(getBackgroundColor());
        }
    }

    // initializes device info, tracking and Bugly, then hands over to the game
    final void finishSplash() {
        WDDevice.getInstance().init(SaveLocalHelper.getInstance().getMSDKApplication());
        String trackingAppKey = MConfigParamsHelper.getInstance().getSDKParam("wd_fztracking_appkey");
        String channelName = WDUtil.getChannelName();
        // Tracking starts only when an app key is configured, and an empty channel name falls back
        // to the SDK name.
        if (TextUtils.isEmpty(trackingAppKey)) {
            WDLogUtils.d("fz appkey is null, not to init fz sdk");
        } else {
            AnalysysTracker.init(this, trackingAppKey,
                    TextUtils.isEmpty(channelName) ? MConfigParamsHelper.getInstance().getSDKName() : channelName);
        }
        String buglyAppId = MConfigParamsHelper.getInstance().getSDKParam("wd_bugly_appkey");
        String buglyDebugMode = MConfigParamsHelper.getInstance().getSDKParam("wd_bugly_debugmode");
        String buglyChannel = MConfigParamsHelper.getInstance().getSDKParam("wd_bugly_channeltag");
        // Debug mode is on only when the value is the text true in any letter case; null or any
        // other value means false.
        boolean isDebug = buglyDebugMode != null && buglyDebugMode.toLowerCase(Locale.US).equals("true");
        if (TextUtils.isEmpty(buglyAppId)) {
            WDLogUtils.d("AppID为空 不进行BuglySDK初始化 ");
        } else {
            // An empty channel tag falls back to the SDK name, in the same way as the tracking
            // init.
            if (TextUtils.isEmpty(buglyChannel)) {
                buglyChannel = MConfigParamsHelper.getInstance().getSDKName();
            }
            if (!TextUtils.isEmpty(buglyAppId)) {
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
                strategy.setAppChannel(buglyChannel);
                strategy.setAppVersion(AppInfoUtil.getVersionName(this));
                strategy.setAppPackageName(getPackageName());
                // The strategy gives Bugly the channel, version name and package. The user id and
                // device model are set after init, and then the success flag is stored.
                CrashReport.initCrashReport(this, buglyAppId, isDebug, strategy);
                CrashReport.setUserId(WDDevice.getInstance().getClientId());
                CrashReport.setDeviceModel(this, Build.MANUFACTURER + "-" + AppInfoUtil.getDeviceModel());
                SaveLocalHelper.getInstance().setBuglyInitSuccess(true);
                WDLogUtils.d("BuglySDK 初始化成功 ");
            }
        }
        AnalysysTracker.track(this, "open_app", new HashMap());
        AnalysysTracker.profileSetOnce(this, "first_active_time", WDUtil.getCurrentData());
        onSplashFinish();
        // A subclass keeps this activity alive by returning false from isFinishCurrentActivity.
        // The isFinishing check avoids a second finish call.
        if (isFinishCurrentActivity() && !isFinishing()) {
            finish();
        }
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public boolean isFinishCurrentActivity() {
        return true;
    }
}
