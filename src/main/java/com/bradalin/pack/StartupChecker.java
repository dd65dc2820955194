/*
 * Runs the app's startup sequence. It requests the init config and retries transport errors on a
 * main-thread Handler. It then stores agreement links and support details in UserSession, shows an
 * optional update dialog and an optional notice dialog, and finally calls the finish listener. A
 * static started flag blocks further starts; failure paths post an InitResult failure on the Bus
 * and clear the flag so start can run again. Because isLoadingBlocked returns false,
 * showLoadingDialog returns at once and onConfigReceived hands the response straight to
 * handleConfig, so the splash-timing branch is not reached.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bradalin.gamesdk.framework.xbus.Bus;

import org.json.JSONException;
import org.json.JSONObject;

public class StartupChecker {

    private Activity activity;
    private StartupFinishListener finishListener;
    private SplashDialog loadingDialog; // 加载弹窗

    private BindResponse configResponse;

    private NoticeDialog webDialog;

    // 静态变量，用于确保初始化流程只执行一次
    private static boolean started = false;
    /**
     * Static time of the last loading-dialog show, used by onConfigReceived to keep the dialog up
     * for at least one second.
     */
    private static long lastDialogShowTime;
    /**
     * Static and cleared after the first accepted start, so only that start can show the loading
     * dialog.
     */
    private static boolean firstLaunch = true;

    // 配置请求的重试次数
    private int retryCount = 0;
    private static final int MAX_RETRY_COUNT = 2; // 最大重试次数
    private static final int RETRY_DELAY_MS = 1000; // 重试延迟时间（毫秒）

    /**
     * Bound to the main looper, so delayed retries and the delayed dismissal run on the main
     * thread.
     */
    private Handler handler =  new Handler(Looper.getMainLooper()); // 重试Handler

    /**
     * 开始应用启动流程
     *
     * @param activity         当前Activity
     * @param finishListener   流程完成监听器
     */
    public void start(Activity activity, StartupFinishListener finishListener) {
        // Stored before the started check, so a call rejected by the check still replaces this
        // instance's activity and listener.
        this.activity = activity;
        this.finishListener = finishListener;
        if (started) return; // 确保只有一个初始化流程
        started = true;
        // A missing "isSplash" extra defaults to true, so only an explicit false skips the loading
        // dialog.
        if (activity.getIntent().getBooleanExtra("isSplash",true)) {
            if (firstLaunch) {
                showLoadingDialog();
            }
        }
        firstLaunch = false;
        requestConfig();  // 单一的配置请求
    }

    // 加载弹窗
    private void showLoadingDialog() {
        if (!isLoadingBlocked()) return;
        if (loadingDialog == null) {
            // Applies the config only if it has already arrived; a splash that finishes earlier
            // does nothing here.
            loadingDialog = new SplashDialog(activity, new SplashDialog.SplashFinishListener() {
                @Override
                public void onFinish() {
                    if (configResponse != null) {
                        handleConfig(configResponse);
                    }
                }
            });
        }
        try {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        lastDialogShowTime = System.currentTimeMillis();
    }

    // 配置请求
    private void requestConfig() {
        InitRequest initRequest = new InitRequest();
        DownloadManager.getInstance().send(initRequest, new Downloader.RequestCallback<BindResponse>() {
            @Override
            public void onSuccess(BindResponse response) {
                onConfigReceived(response);  // 配置请求成功后处理
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handleError(ex);  // 错误处理
            }

            @Override
            public void onCancelled(Downloader.RequestCancelInfo cancelledException) {}

            @Override
            public void onFinished() {}
        });
    }

    // 处理配置请求成功后的结果
    private void onConfigReceived(BindResponse response) {
        this.configResponse = response;
        // 拦截页面是否阻塞
        if (!isLoadingBlocked() || loadingDialog == null || !loadingDialog.isShowing()) {
            handleConfig(configResponse);
            return;
        }
        // Example: if the dialog went up 300 ms ago, dismissal is delayed 700 ms; at 1500 ms it is
        // dismissed now. This branch never calls handleConfig itself; only the splash finish
        // listener does.
        long dt = System.currentTimeMillis() - lastDialogShowTime;
        if (dt > 1000) {
            dismissLoadingDialog();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            }, 1000 - dt);
        }
    }

    // 加载页面阻塞
    private boolean isLoadingBlocked() {
        return false;
    }

    // 关闭加载弹窗
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    // 错误处理
    private void handleError(Throwable ex) {
        if (ex instanceof ApiException) {
            // ApiException skips both retrying and the config, so startup finishes with only the
            // statistics report sent.
            proceedAfterInit();   // 业务异常，继续流程
        } else {
            // retryCount lives on the instance and is never reset. With MAX_RETRY_COUNT 2, the
            // first failure retries after 1000 ms and the second after 2000 ms. The third makes
            // the count 3 and posts failure 102, so at most three config requests go out.
            retryCount++;
            if (retryCount <= MAX_RETRY_COUNT) {
                // 未超过最大重试次数，延迟后重试
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestConfig();
                    }
                }, RETRY_DELAY_MS * retryCount);
            } else {
                // 超过最大重试次数，发送失败事件
                setStarted(false);
                Bus.getDefault().post(InitResult.failureWith(102, ex.getMessage()));
            }
        }
    }

    // 处理配置数据
    private void handleConfig(BindResponse configResponse) {
        try {
            // Null, empty and "[]" payloads all count as no config and finish startup without
            // parsing.
            if (TextUtils.isEmpty(configResponse.data) || configResponse.data.equals("[]")) {
                proceedAfterInit();
                return;
            }
            // A payload this constructor rejects lands in the catch below as failure 101;
            // handleAgreements and the later steps catch their own JSON errors.
            JSONObject json = new JSONObject(configResponse.data);
            handleAgreements(json);
        } catch (Exception e) {
            e.printStackTrace();
            setStarted(false);
            Bus.getDefault().post(InitResult.failureWith(101, "init api server data is null."));
        }
    }

    // 初始化完成后的处理
    private void proceedAfterInit() {
        sendStatisticsReport();
        finishStartup();
    }

    // 统计报告请求
    private void sendStatisticsReport() {
        ReportRequest reportRequest = new ReportRequest();
        DownloadManager.getInstance().send(reportRequest, new Downloader.RequestCallback<BindResponse>() {
            @Override
            public void onSuccess(BindResponse response) {
                // The report's only effect is clearing the first-active flag on success; errors
                // and cancellation are ignored.
                if (UserSession.isFirstActive()) {
                    UserSession.setFirstActive(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {}

            @Override
            public void onCancelled(Downloader.RequestCancelInfo cancelledException) {}

            @Override
            public void onFinished() {}
        });
    }

    // 处理协议信息
    private void handleAgreements(JSONObject jsonObject) {
        try {
            // Every value is read before any is saved, so one missing required key, say
            // common.child, leaves all four URLs and the support QQ unsaved, yet handleUpdate
            // still runs.
            String userAgreementUrl = jsonObject.getJSONObject("common").getJSONObject("agreement").getString("target_url");
            String privacyUrl = jsonObject.getJSONObject("common").getJSONObject("privacy").getString("target_url");
            String childProtectionUrl = jsonObject.getJSONObject("common").getJSONObject("child").getString("target_url");
            String sdkListUrl = jsonObject.getJSONObject("common").getJSONObject("sdklist").getString("target_url");
            // The support QQ entry is optional; its own try lets the URLs be saved when "kf" is
            // absent.
            String QkefuQq = null;
            try {
                QkefuQq = jsonObject.getJSONObject("common").getJSONObject("kf").getString("kfQQ");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(userAgreementUrl)) {
                UserSession.setAgreementUrl(userAgreementUrl);
            }
            if (!TextUtils.isEmpty(privacyUrl)) {
                UserSession.setPrivacyUrl(privacyUrl);
            }
            if (!TextUtils.isEmpty(childProtectionUrl)) {
                UserSession.setChildProtectionUrl(childProtectionUrl);
            }
            if (!TextUtils.isEmpty(sdkListUrl)) {
                UserSession.setThirdPrivacyUrl(sdkListUrl);
            }
            if (!TextUtils.isEmpty(QkefuQq)) {
                UserSession.setCustomerServiceQq(QkefuQq);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handleUpdate(jsonObject);
    }

    // 处理更新信息
    private void handleUpdate(JSONObject jsonObject) {
        // proceedAfterInit is not used on this path, so the statistics report is sent here, before
        // any update dialog.
        sendStatisticsReport();
        try {
            JSONObject up = jsonObject.getJSONObject("common").getJSONObject("up");
            // A non-numeric state makes parseInt throw NumberFormatException, which is caught
            // below like a JSON error. A value of 1 shows the forced variant
            // and 2 the optional one. Any other value, or a missing "up" block, goes straight on
            // to the notice dialog.
            int state = Integer.parseInt(up.getString("state"));
            // Both url and desc must be present; missing either throws JSONException and skips the
            // update dialog.
            String url = up.getString("url");
            String date = up.getString("desc");
            // Each return defers the notice dialog until the update dialog's finish listener calls
            // handleDialogInit.
            if (state == 1) {
                UpdateUtils.showUpdateDialog(activity, true, url, date, new UpdateDialog.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        handleDialogInit(jsonObject);
                    }
                });
                return;
            } else if (state == 2) {
                UpdateUtils.showUpdateDialog(activity, false, url, date, new UpdateDialog.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        handleDialogInit(jsonObject);
                    }
                });
                return;
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        handleDialogInit(jsonObject);
    }

    public static synchronized void setStarted(boolean started) {
        StartupChecker.started = started;
    }

    private void handleDialogInit(JSONObject jsonObject) {
        try {
            JSONObject dialogInit = jsonObject.getJSONObject("common").getJSONObject("dialogInit");
            String url = dialogInit.getString("target_url");
            // Only the exact string "1" sets either flag; any other value reads as false.
            boolean isTouch = "1".equals(dialogInit.getString("touch_back_close"));
            final boolean showType = "1".equals(dialogInit.getString("show_type"));
            // An empty URL, or any exception such as a missing dialogInit block, falls through to
            // finishStartup below.
            if (!TextUtils.isEmpty(url)) {
                // A notice dialog from an earlier pass is dismissed before it is replaced.
                if (webDialog != null && webDialog.isShowing()) {
                    webDialog.dismiss();
                }
                webDialog = null;
                webDialog = new NoticeDialog(activity, url, isTouch, new NoticeDialog.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        if (showType) {
                            finishStartup();
                        } else {
                            // When show_type is not "1", closing the notice ends the whole process
                            // instead of finishing startup.
                            System.exit(0);
                        }
                    }
                });
                webDialog.show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishStartup();
    }

    // 完成初始化流程
    private void finishStartup() {
        // The loading dialog closes before the listener runs; with a null listener startup simply
        // ends here.
        dismissLoadingDialog();
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    // 完成初始化流程的接口
    public interface StartupFinishListener {
        void onFinish();
    }
}
