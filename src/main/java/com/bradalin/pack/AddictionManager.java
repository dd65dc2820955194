/*
 * Polls a heartbeat endpoint and reacts to the anti-addiction status it returns. start and
 * startDelayed arm the shared HeartBeatPoller with delay and with a listener that sends a
 * HeartbeatRequest through DownloadManager. When the response or an error comes back, the poller's
 * tick is called. A false status opens either the real-name dialog (code 105) or an
 * AddictionDialog, and tipShown keeps more than one of them from stacking up. The single instance
 * comes from getInstance, and setActivity must be called before a false status arrives, because
 * the dialogs are shown on that activity.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

public class AddictionManager {
    private Activity activity;
    /**
     * Handed to the poller when polling starts; it defaults to 300, and a change takes effect only
     * on the next start or startDelayed.
     */
    private int delay;
    /**
     * Guards start, startDelayed, pause and stop so that repeated calls do nothing until the
     * opposite call has run.
     */
    private boolean running;
    /**
     * Set while a tip or the real-name dialog is up. Only the real-name callbacks reset it, so
     * after a non-105 tip every later tip stays suppressed.
     */
    private boolean tipShown;
    private HeartBeatPoller timer;
    
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AddictionManager() {
        this.delay = 300;
        this.tipShown = false;
        this.running = false;
        this.timer = new HeartBeatPoller();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    private void requestStatus() {
        HeartbeatRequest request = new HeartbeatRequest();
        // tick follows both success and error; the cancel and finish callbacks leave the poller
        // alone.
        DownloadManager.getInstance().send(request, new Downloader.RequestCallback<BindResponse>() {
            @Override
            public void onSuccess(BindResponse response) {
                parseResponse(response.data);
                AddictionManager.this.timer.tick();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                AddictionManager.this.timer.tick();
            }

            @Override
            public void onCancelled(Downloader.RequestCancelInfo requestCancelInfo) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void pause() {
        if (!running) return;
        running = false;
        this.timer.pause();
    }

    public void start() {
        if (running) return;
        running = true;
        // start and startDelayed differ only in calling startPolling rather than resumePolling on
        // the poller.
        this.timer.startPolling(this.delay).setListener(new HeartBeatPoller.TaskListener() {
            @Override
            public void onPoll(HeartBeatPoller poller) {
                requestStatus();
            }
        }).start();
    }

    public void startDelayed() {
        if (running) return;
        running = true;
        this.timer.resumePolling(this.delay).setListener(new HeartBeatPoller.TaskListener() {
            @Override
            public void onPoll(HeartBeatPoller poller) {
                requestStatus();
            }
        }).start();
    }

    public void stop() {
        if (!running) return;
        running = false;
        this.timer.stop();
    }

    private void parseResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing "code" or "status" throws, and the catch below logs it and skips the
            // response; a true status needs no action at all.
            int code = json.getInt("code");
            boolean status = json.getBoolean("status");
            String msg = null;
            if (json.has("msg")) {
                msg = json.getString("msg");
            }

            if (!status) {
                // Code 105 asks for real-name verification. If verification fails and the returned
                // message is empty, a fixed ban message is shown in an AddictionDialog instead.
                if (code == 105) {
                    if (tipShown) return;
                    tipShown = true;
                    
                    RealNameDialog.showDialog(activity, false, new RealNameDialog.RealNameCallback() {
                        @Override
                        public void onResult(boolean success, String message) {
                            AddictionManager.this.tipShown = false;
                            if (!success) {
                                String displayMessage = TextUtils.isEmpty(message) ? 
                                        "您当前账号禁止进入游戏，请登录其他账号哟。" : message;
                                AddictionDialog.showTips(activity, displayMessage);
                            }
                        }

                        @Override
                        public void onCancel() {
                            AddictionManager.this.tipShown = false;
                        }
                    });
                } else {
                    if (tipShown) return;
                    tipShown = true;
                    AddictionDialog.showTips(activity, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AddictionManager getInstance() {
        return AddictionManager.InstanceHolder.getInstance();
    }

    /**
     * The JVM builds INSTANCE when the holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class InstanceHolder {
        private static final AddictionManager INSTANCE = new AddictionManager();

        private InstanceHolder() {
        }

        public static AddictionManager getInstance() {
            return INSTANCE;
        }
    }
}
