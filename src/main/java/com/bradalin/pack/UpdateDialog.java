/*
 * Dialog that offers an app update, downloads the package from the given URL and then asks the
 * user to install it. initViews wires the confirm button to checkWifiAndDownload, which may first
 * ask for confirmation on a non-Wi-Fi network. startDownload then builds a DownloadTask and hands
 * it to HttpClient together with a DownloadCallback. The callback switches between the prompt and
 * progress layouts, records the downloaded file in UserSession, and offers install or retry.
 * forceUpdate decides throughout whether the user may back out: when true there is no cancel
 * button, the back key is blocked and follow-up prompts offer only confirm.
 */
package com.bradalin.pack;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

public class UpdateDialog extends BaseDialog<UpdateDialog> {

    private final static int POOL_SIZE = 2;
    /**
     * One executor per dialog, so every download and retry started from this dialog runs on the
     * same pool of two.
     */
    private final Executor executor = new LimitedExecutor(POOL_SIZE, true);
    private LinearLayout contentLayout;
    private TextView contentText;
    private RelativeLayout normalLayout;
    private RelativeLayout loadingLayout;
    private Button confirmButton;
    private Button cancelButton;
    private ProgressBar progressBar;
    private TextView speedText;
    private TextView processText;
    /**
     * Starts true, so the first task is created with auto-resume on; the retry path in onError
     * sets it to false before downloading again.
     */
    private boolean autoResume = true;
    private boolean forceUpdate = true;
    /**
     * Null until the first startDownload; the dismiss listener cancels it when it is set.
     */
    private Downloader.DownloadHandle downloadHandle;
    private String saveFilePath = null;
    private String url;
    private String message;
    private UpdateDialog.OnFinishListener finishListener;

    /**
     * Only stores the arguments; the views do not exist until onCreateView runs, and initViews
     * relies on them.
     */
    public UpdateDialog(Context context, boolean forceUpdate, String url, String message, UpdateDialog.OnFinishListener finishListener) {
        super(context, false);
        this.finishListener = finishListener;
        this.forceUpdate = forceUpdate;
        this.message = message;
        this.url = url;
    }

    /**
     * Each call recomputes the save path and issues a new task, replacing downloadHandle; the
     * previous handle is not cancelled here.
     */
    private void startDownload(boolean resume) {
        // API 24 及以上保存到内部缓存目录，否则保存到外部缓存目录
        if (Build.VERSION.SDK_INT >= 24) {
            // The path is cache dir, then wd_update_files, then the name from getFileName; for
            // example, a URL ending in /game.apk gives a file .../wd_update_files/game.apk.
            saveFilePath = context.getCacheDir() + File.separator + "wd_update_files" + File.separator + UpdateUtils.getFileName(url);
        } else {
            saveFilePath = context.getExternalCacheDir() + File.separator + "wd_update_files" + File.separator + UpdateUtils.getFileName(url);
        }
        DownloadTask task = new DownloadTask(url);
        task.setAutoResume(resume);
        task.setAutoRename(false);
        task.setSaveFilePath(saveFilePath);
        task.setExecutor(executor);
        task.setCancelFast(true);
        // The same callback object is passed for both the request and the result callback roles.
        downloadHandle = HttpClient.getInstance().download(task, new DownloadCallback());
    }

    @Override
    public View onCreateView() {
        // The layout and every view are looked up by name through ResourceUtil, so each of these
        // names must exist in the packaged resources or the lookups fail.
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("wd_update_dialog", context), null);
        contentLayout = (LinearLayout) view.findViewById(ResourceUtil.getId("content_rl", context));
        contentText = (TextView) view.findViewById(ResourceUtil.getId("content_tv", context));
        normalLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("normal_rl", context));
        loadingLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("loading_rl", context));
        confirmButton = (Button) view.findViewById(ResourceUtil.getId("confirm_btn", context));
        cancelButton = (Button) view.findViewById(ResourceUtil.getId("cancel_btn", context));
        progressBar = (ProgressBar) view.findViewById(ResourceUtil.getId("loading_pb", context));
        speedText = (TextView) view.findViewById(ResourceUtil.getId("speed_tv", context));
        processText = (TextView) view.findViewById(ResourceUtil.getId("process_tv", context));
        // Touches outside the dialog never close it; the back key closes it only when forceUpdate
        // is false.
        setCanceledOnTouchOutside(false);
        if (forceUpdate) {
            //禁止返回
            this.setCancelable(false);
        } else {
            // 不禁止返回
            this.setCancelable(true);
        }

        // dialog 消失监听
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The download is cancelled only when a finish listener was supplied; the listener
                // is notified before the cancel.
                if (finishListener != null) {
                    // dialog 消失时进行回调
                    finishListener.onFinish();

                    if (downloadHandle != null) {
                        downloadHandle.cancel();
                    }

                }
            }
        });
        return view;
    }

    @Override
    public void initViews() {
        // Starts on the prompt layout; the progress layout appears only once the callback's
        // onStart runs.
        normalLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (forceUpdate) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        // With an empty or null message, the layout's own text stays.
        if (!TextUtils.isEmpty(message)) {
            contentText.setText(message);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWifiAndDownload();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog.this.dismiss();
            }
        });
    }


    /**
     * Resets to the prompt layout first, which matters on retry: after onStart the progress layout
     * is still showing when onError offers a retry.
     */
    private void checkWifiAndDownload() {
        normalLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        // Any network type other than the exact string "WIFI" triggers a confirmation before
        // downloading. In forced mode that prompt has only a confirm choice; otherwise cancelling
        // it dismisses this dialog.
        if (!NetworkTypeUtil.getNetworkType().equals("WIFI")) {
            if (forceUpdate) {

                DialogUtils.showConfirm(context, context.getString(ResourceUtil.getStringId("wd_not_wifi_type_download_tips", context)), new ConfirmCancelDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        startDownload(autoResume);
                    }
                });

            } else {
                DialogUtils.showConfirmCancel(context, true, context.getString(ResourceUtil.getStringId("wd_not_wifi_type_download_tips", context)), new ConfirmCancelDialog.OnConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        startDownload(autoResume);
                    }

                    @Override
                    public void onCancel() {
                        UpdateDialog.this.dismiss();
                    }
                });
            }
        } else {
            startDownload(autoResume);
        }
    }


    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Inner class, so it reads and writes the dialog's views and its autoResume field directly. It
     * implements both callback interfaces, so one object receives start, progress and result
     * events. onCancelled, onFinished and onWait do nothing.
     */
    public class DownloadCallback implements Downloader.RequestCallback<File>, Downloader.ResultCallback<File> {

        @Override
        public void onSuccess(final File value) {
            normalLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            // Stores the absolute file path, and in the version slot a hash of this app's package
            // name rather than anything read from the downloaded file.
            UserSession.setUpdateApkPath(value.getAbsolutePath());
            UserSession.setUpdateApkVersion(HashUtil.hash(AppContextHolder.getContext().getPackageName()));

            // In forced mode the install prompt can only be confirmed; otherwise cancelling it
            // dismisses the update dialog. An IOException from ApkInstaller is only printed and is
            // not shown to the user.
            if (forceUpdate) {
                DialogUtils.showConfirm(
                        context,
                        context.getString(
                                ResourceUtil.getStringId(
                                        "wd_update_to_install",
                                        context)),
                        new ConfirmCancelDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {

                                try {
                                    ApkInstaller.install(context, value);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {

                DialogUtils.showConfirmCancel(
                        context,
                        true,
                        context.getString(
                                ResourceUtil.getStringId(
                                        "wd_update_to_install",
                                        context)),
                        new ConfirmCancelDialog.OnConfirmCancelListener() {
                            @Override
                            public void onConfirm() {

                                try {

                                    ApkInstaller.install(context, value);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onCancel() {
                                UpdateDialog.this.dismiss();
                            }
                        });
            }
        }

        @Override
        public void onCancelled(Downloader.RequestCancelInfo cancelledInfo) {

        }

        @Override
        public void onError(Throwable e, boolean isOnCallback) {
            // Same forced and optional split as the install prompt, but confirming starts a retry.
            if (forceUpdate) {

                DialogUtils.showConfirm(
                        context,
                        context.getString(
                                ResourceUtil.getStringId(
                                        "wd_update_to_retry",
                                        context)),
                        new ConfirmCancelDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The retry clears autoResume, so the next task is built with
                                // auto-resume off, and it goes back through the Wi-Fi check
                                // instead of calling startDownload directly.
                                autoResume = false;
                                checkWifiAndDownload();
                            }
                        });
            } else {

                DialogUtils.showConfirmCancel(
                        context,
                        true,
                        context.getString(
                                ResourceUtil.getStringId(
                                        "wd_update_to_retry",
                                        context)),
                        new ConfirmCancelDialog.OnConfirmCancelListener() {
                            @Override
                            public void onConfirm() {
                                autoResume = false;
                                checkWifiAndDownload();
                            }

                            @Override
                            public void onCancel() {
                                UpdateDialog.this.dismiss();
                            }
                        });
            }
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onProgress(long total, long current, boolean isUploading) {
            // Multiplying by 1.0 forces floating-point division, because integer division would
            // give 0 for any partial download; for example, 3,500,000 of 10,000,000 bytes gives
            // 35. If total is 0, the result is Infinity or NaN, which the cast turns into
            // Integer.MAX_VALUE or 0.
            int progress = (int) ((current * 1.0 / total) * 100d);
            progressBar.setProgress(progress);
            // Shows the downloaded and total sizes as locale-formatted file sizes separated by a
            // slash.
            String sizeText = Formatter.formatFileSize(context, current) + "/" + Formatter.formatFileSize(context, total);
            processText.setText(sizeText);
        }

        @Override
        public void onStart() {
            // Hides the prompt and shows the progress bar when the transfer begins.
            normalLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onWait() {

        }
    }
}
