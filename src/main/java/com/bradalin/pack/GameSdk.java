/*
 * Holds the SDK's process-wide configuration and drives start-up of the game's platform layer.
 * attachContext must run first: it records the Application, loads SdkConfig, GameConfig and
 * DebugConfig, and chooses the AppLifecycle platform. That platform is DefaultPlatform for product
 * ids "1" and "4", and otherwise the class named in the game config. initPlatform then fills
 * UserSession from those configs and forwards onCreate. initSdk runs inside initPlatform when the
 * user agreement was already accepted, and otherwise from startMainActivity once the player
 * enters. Later lifecycle calls are passed on to the platform.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.bradalin.gamesdk.core.open.OpenBean;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class GameSdk {
    public static String extraData = "";
    private static DebugConfig debugConfig;
    private static Application application;
    private static boolean initialized;
    public static String mainActivityClassName;
    private static boolean inGame;
    public static boolean newTaskFlag;
    public static String currentView = "";
    /**
     * Product ids that use DefaultPlatform instead of the platform class named in the game config.
     */
    private static final String[] enabledChannels = {"1", "4"};
    private static SdkConfig sdkConfig;
    private static GameConfig gameInfo;

    private AppLifecycle platform;

    public static void setInGame(boolean b) {
        inGame = b;
    }

    public static Application getApplication() {
        return application;
    }

    public static GameConfig getGameInfo() {
        return gameInfo;
    }

    public static SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public static boolean isSupportedChannel() {
        // Reads sdkConfig, so this works only after attachContext has run; the match is exact
        // string equality.
        String productId = sdkConfig.getProductId();
        for (String channel : enabledChannels) {
            if (productId.equals(channel)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInGame() {
        return inGame;
    }

    public void terminate() {
        if (this.platform != null) {
            this.platform.onTerminate();
        }
    }

    /**
     * Debug is on when WD_Debug.ini in the external dir has switch=1, or when DebugConfig reports
     * it on. A missing or unreadable file, or an empty external dir, leaves only DebugConfig to
     * decide. For example, a file with switch=0 and DebugConfig off gives false.
     */
    private static boolean isDebugMode() {
        String debugState = "0";
        if (!TextUtils.isEmpty(StorageHelper.getExternalDir())) {
            String debugFilePath = StorageHelper.getExternalDir() + "WD_Debug.ini";
            try {
                File debugFile = new File(debugFilePath);
                if (debugFile.exists()) {
                    FileInputStream inputStream = new FileInputStream(debugFile);
                    Properties properties = new Properties();
                    properties.load(inputStream);
                    debugState = properties.getProperty("switch");
                } else {
                    debugState = "0";
                }
            } catch (Exception e) {
                e.printStackTrace();
                debugState = "0";
            }
        }

        return (!TextUtils.isEmpty(debugState) && debugState.equals("1")) || debugConfig.isDebugOn();
    }

    public void initPlatform(Application application) {
        // An agreement flag of 1 means the user accepted earlier, so the SDK starts now; otherwise
        // initSdk waits for startMainActivity.
        if (UserSession.getAgreeDone() == 1) {
            initSdk(getApplication());
        }

        // User data is cleared and filled again from the configs on every call, with the version
        // string fixed here.
        UserSession.clearUserData();
        UserSession.setGameId(sdkConfig.getGameId());
        UserSession.setProductId(sdkConfig.getProductId());
        UserSession.setPlatformId(sdkConfig.getPlatformId());
        UserSession.setSdkVersion("1.1.2");
        if (!TextUtils.isEmpty(sdkConfig.getCustomerServiceQq())) {
            UserSession.setCustomerServiceQq(sdkConfig.getCustomerServiceQq());
        }

        UserSession.setMerchantId(getSdkConfig().getMerchantId());
        UserSession.setAppKey(gameInfo.getAppKey());

        if (this.platform != null) {
            this.platform.onCreate(application);
        }
    }

    public static void startMainActivity(Activity activity, Bundle bundle) {
        setInGame(true);
        // Entering the main activity counts as accepting the agreement, so later launches
        // initialize the SDK inside initPlatform.
        UserSession.setAgreeDone(1);

        // Skipped when initPlatform has already run initSdk in this process.
        if (!initialized) {
            initSdk(getApplication());
        }

        try {
            // mainActivityClassName must name a loadable Activity; on a ClassNotFoundException the
            // error is logged and the current activity stays open.
            Intent intent = new Intent(activity, Class.forName(mainActivityClassName));
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            // newTaskFlag applies to this launch only and is reset afterwards; if the class lookup
            // fails it stays set.
            if (newTaskFlag) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }

            activity.startActivity(intent);
            activity.overridePendingTransition(
                    ResourceUtil.getAnim("wd_anim_fade_in", activity),
                    ResourceUtil.getAnim("wd_anim_fade_out", activity)
            );
            activity.finish();
            newTaskFlag = false;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void setLoggedIn(boolean loggedIn) {
        UserSession.setLoggedIn(loggedIn);
    }

    public static void initSdk(Application application) {
        SdkInit.initWithDebug(application, isDebugMode());

        // DeviceIdProvider is initialized only when isPolicyDialogClosed returns false.
        if (!getSdkConfig().isPolicyDialogClosed()) {
            DeviceIdProvider.getInstance().init(application);
        }

        // The logged-in flag mirrors debug mode here, so outside debug it starts as false;
        // isDebugMode reads the file a second time.
        setLoggedIn(isDebugMode());
        initialized = true;
    }

    public static void setSdkConfig(SdkConfig config) {
        sdkConfig = config;
    }

    public static void setGameInfo(GameConfig gameConfig) {
        gameInfo = gameConfig;
    }

    public void attachContext(Application application, Context context) {
        GameSdk.application = application;

        UserSession.init(context);

        setSdkConfig(SdkConfig.create(context));

        setGameInfo(GameConfig.load(context));

        AppInitializer.init();

        // isDebugMode reads debugConfig, so initSdk must not run before this line.
        debugConfig = DebugConfig.create(context);

        // Requires sdkConfig, which is set a few lines above; any other product id falls back to
        // loading the platform class by name from the game config.
        if (isSupportedChannel()) {
            this.platform = (AppLifecycle) PluginBuilder.ofClass(DefaultPlatform.class).create().build();
        } else {
            String platformClassName = gameInfo.getPlatformClass();
            this.platform = (AppLifecycle) PluginBuilder.ofClassName(platformClassName).withArgs(OpenBean.init(getSdkConfig(), getGameInfo())).build();
        }

        this.platform.attachBaseContext(application, context);
    }

    public void onConfigChanged(Configuration newConfig) {
        if (this.platform != null) {
            this.platform.onConfigurationChanged(newConfig);
        }
    }
}
