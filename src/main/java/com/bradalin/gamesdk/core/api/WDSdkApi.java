package com.bradalin.gamesdk.core.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.bradalin.gamesdk.core.api.callback.WDCallback;
import com.bradalin.gamesdk.core.api.callback.WDEventCallback;
import com.bradalin.gamesdk.core.api.callback.WDLogoutCallback;
import com.bradalin.gamesdk.core.api.callback.WDPayCallback;
import com.bradalin.pack.AppContextHolder;
import com.bradalin.pack.DebugDialogUtil;
import com.bradalin.pack.SdkLogger;
import com.bradalin.pack.SdkLoggerFactory;

/**
 * Public entry point for the game: each method logs its call and forwards to one shared
 * AppContextHolder.
 */
public class WDSdkApi implements IWDSdk{

    private static final String TAG = "api";
    // SDK核心句柄
    private AppContextHolder mSDKCore = new AppContextHolder();
    // SDK日志
    public static SdkLogger logger = SdkLoggerFactory.getLogger(TAG, true);

    /**
     * Private constructor; the single instance comes from getInstance().
     */
    private WDSdkApi() {}
    public static WDSdkApi getInstance() {
        return SingletonHolder.INSTANCE;
    }
    /**
     * Holder idiom: INSTANCE is created lazily and thread-safely the first time getInstance()
     * runs.
     */
    public static class SingletonHolder {
        private static final WDSdkApi INSTANCE = new WDSdkApi();

        private SingletonHolder() {}
    }
    /**
     * SDK事件监听
     * <p>
     * @param callback 事件回调
     */
    @Override
    public void registerSDKEventReceive(final Activity mainAct, WDEventCallback callback) {
        logger.info("registerSDKEventReceive called.");
        mSDKCore.registerSDKEventReceive(mainAct, callback);
    }

    /**
     * SDK游戏安全退出
     * <p>
     * @param mainAct 游戏主Activity
     * @param exitCallback 用户退出回调
     */
    @Override
    public void sdkGameExit(final Activity mainAct, WDCallback exitCallback) {
        logger.info("sdkGameExit called.");
        mSDKCore.sdkGameExit(mainAct, exitCallback);
    }

    /**
     * 获取SDK配置
     * <p>
     * @param mainAct 游戏主Activity
     */
    @Override
    public String sdkGetConfig(final Activity mainAct) {
        logger.info("sdkGetConfig called.");
        return mSDKCore.sdkGetConfig(mainAct);
    }

    /**
     * SDK初始化
     * <p>
     * @param mainAct  游戏主Activity
     */
    @Override
    public void sdkInit(final Activity mainAct, String assetsConfig, WDCallback callback) {
        logger.info("sdkInit called.");
        mSDKCore.sdkInit(mainAct, assetsConfig, callback);
    }

    /**
     * 执行SDK登录
     * <p>
     * @param mainAct 游戏主Activity
     * @param loginCallback 登录接口回调
     */
    @Override
    public void sdkLogin(final Activity mainAct, final WDCallback loginCallback) {
        logger.info("sdkLogin called.");
        mSDKCore.sdkLogin(mainAct, loginCallback);
    }

    /**
     * 执行SDK登出
     * <p>
     * @param mainAct 游戏主Activity
     */
    @Override
    public void sdkLogout(final Activity mainAct) {
        logger.info("sdkLogout called.");
        mSDKCore.sdkLogout(mainAct);
    }

    /**
     * onActivityResult回调
     * <p>
     * @param mainAct 游戏主Activity
     * @param requestCode 请求码
     * @param resultCode 返回码
     * @param data 数据
     */
    @Override
    public void sdkOnActivityResult(final Activity mainAct, int requestCode, int resultCode, Intent data) {
        logger.info("sdkOnActivityResult called.");
        mSDKCore.sdkOnActivityResult(mainAct, requestCode, resultCode, data);
    }

    /**
     * onConfigurationChanged回调
     * <p>
     * @param mainAct 游戏主Activity
     * @param newConfig 变更配置
     */
    @Override
    public void sdkOnConfigurationChanged(final Activity mainAct, Configuration newConfig) {
        logger.info("sdkOnConfigurationChanged called.");
        mSDKCore.sdkOnConfigurationChanged(mainAct, newConfig);
    }

    /**
     * onCreate回调
     * <p>
     * @param mainAct 游戏主Activity
     */
    @Override
    public void sdkOnCreate(final Activity mainAct) {
        logger.info("sdkOnCreate called.");
        mSDKCore.sdkOnCreate(mainAct);
    }

    /**
     * onDestroy回调
     * <p>
     * @param mainAct 游戏主Activity
     */
    @Override
    public void sdkOnDestroy(final Activity mainAct) {
        logger.info("sdkOnDestroy called.");
        mSDKCore.sdkOnDestroy(mainAct);
    }

    /**
     * onNewIntent回调
     * <p>
     * @param mainAct 游戏主Activity
     * @param intent intent
     */
    @Override
    public void sdkOnNewIntent(final Activity mainAct, Intent intent) {
        logger.info("sdkOnNewIntent called.");
        mSDKCore.sdkOnNewIntent(mainAct, intent);
    }

    /**
     * onPause回调
     * <p>
     * @param mainAct 游戏主Activity
     */
    @Override
    public void sdkOnPause(final Activity mainAct) {
        logger.info("sdkOnPause called.");
        mSDKCore.sdkOnPause(mainAct);
    }

    /**
     * onRequestPermissionsResult回调
     * <p>
     * @param mainAct 游戏主Activity
     * @param requestCode 请求码
     * @param permissions 请求的权限
     * @param grantResults 请求结果
     */
    @Override
    public void sdkOnRequestPermissionsResult(final Activity mainAct, int requestCode, String[] permissions, int[] grantResults) {
        logger.info("sdkOnRequestPermissionsResult called.");
        mSDKCore.sdkOnRequestPermissionsResult(mainAct, requestCode, permissions, grantResults);
    }

    /**
     * onRestart回调
     * <p>
     * @param mainAct 游戏主Activity
     */
    @Override
    public void sdkOnRestart(final Activity mainAct) {
        logger.info("sdkOnRestart called.");
        mSDKCore.sdkOnRestart(mainAct);
    }

    /**
     * onResume回调
     * <p>
     * @param mainAct 游戏主Activity
     */
    @Override
    public void sdkOnResume(final Activity mainAct) {
        logger.info("sdkOnResume called.");
        mSDKCore.sdkOnResume(mainAct);
    }

    /**
     * onStart回调
     * <p>
     * @param mainAct 游戏主Activity
     */
    @Override
    public void sdkOnStart(final Activity mainAct) {
        logger.info("sdkOnStart called.");
        mSDKCore.sdkOnStart(mainAct);
    }

    /**
     * onStop回调
     * <p>
     * @param mainAct 游戏主Activity
     */
    @Override
    public void sdkOnStop(final Activity mainAct) {
        logger.info("sdkOnStop called.");
        mSDKCore.sdkOnStop(mainAct);
    }


    /**
     * 执行SDK支付
     * <p>
     * @param mainAct 游戏主Activity
     * @param payInfo 支付信息
     * @param paymentCallback 支付接口回调
     */
    @Override
    public void sdkPay(final Activity mainAct, final WDPayInfo payInfo, final WDPayCallback paymentCallback) {
        logger.info("sdkPay called.");
        // The request goes to the core only after the debug dialog is confirmed; onCancel does
        // nothing, so a cancelled payment never calls paymentCallback.
        payInfo.debugParam(mainAct, new DebugDialogUtil.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Invalid pay info is reported as code 104 through onFinish and is not sent to the
                // core.
                if (payInfo.checkParam()) {
                    mSDKCore.sdkPay(mainAct, payInfo, paymentCallback);
                } else {
                    // paymentCallback is dereferenced here, so it must be non-null whenever
                    // checkParam can fail.
                    paymentCallback.onFinish(104, "param is illegal, please check!");
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 执行SDK信息提交
     * <p>
     * @param mainAct 游戏主Activity
     * @param submitInfo 提交信息
     * @param submitCallback 提交接口回调
     */
    @Override
    public void sdkSubmitInfo(final Activity mainAct, final WDSubmitInfo submitInfo, final WDCallback submitCallback) {
        logger.info("sdkSubmitInfo called.");
        // Same confirm-then-validate flow as sdkPay; on cancel, submitCallback is never called.
        submitInfo.debugParam(mainAct, new DebugDialogUtil.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (submitInfo.checkParam()) {
                    mSDKCore.sdkSubmitInfo(mainAct, submitInfo, submitCallback);
                } else {
                    // Validation failures go to onFail with code 104, the same code sdkPay uses.
                    submitCallback.onFail(104, "param is illegal, please check!");
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 执行SDK切换
     * <p>
     * @param mainAct 游戏主Activity
     * @param loginCallback 登录接口回调
     */
    @Override
    public void sdkSwitchAccount(final Activity mainAct, final WDCallback loginCallback) {
        logger.info("sdkSwitchAccount called.");
        mSDKCore.sdkSwitchAccount(mainAct, loginCallback);
    }

    /**
     * 设置登出回调
     *
     * @param logoutCallback 登出接口回调
     */
    @Override
    public void setLogoutCallback(WDLogoutCallback logoutCallback) {
        // Unlike the other methods this one is not logged and takes no Activity.
        mSDKCore.setLogoutCallback(logoutCallback);
    }

    /**
     * 设置SDK订单状态回调
     * <p>
     * @param mainAct 游戏主Activity
     * @param orderInfoCallback 订单状态回调
     */
    @Override
    public void setSdkOrderStatusCallback(final Activity mainAct, WDCallback orderInfoCallback) {
        logger.info("setSdkOrderStatusCallback called.");
        mSDKCore.setSdkOrderStatusCallback(mainAct, orderInfoCallback);
    }
}
