/*
 * Shows a dialog that waits for network connectivity to come back, then dismisses itself and calls
 * the listener's onRetry. It listens to two sources. Connectivity broadcasts arrive through a
 * receiver registered on the application context in bindListeners. Activity pause and resume
 * events arrive from the Bus, registered in createContentView. A connection that returns while the
 * activity is paused is only recorded, and the retry fires on the next resume event. The back key
 * cancels and calls onExit, the exit button posts an exit result on the Bus instead, and dismiss
 * undoes both registrations.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver;

public class NetworkCheckDialog extends BaseDialog<NetworkCheckDialog> {

    private Button settingsButton;
    private Button exitButton;
    /**
     * Starts false, so a connection broadcast that arrives before any pause event retries at once.
     */
    private boolean activityPaused = false;
    private BroadcastReceiver networkReceiver;

    private NetworkCheckListener listener;

    /**
     * Both flags must agree before retrying: the broadcast path needs activityPaused to be false, and
     * the bus path needs networkConnected to be true.
     */
    private boolean networkConnected = false;

    private NetworkCheckDialog(Activity context, NetworkCheckListener listener) {
        super(context, false);
        this.listener = listener;
    }

    /**
     * With a null listener the dialog never closes itself on reconnect; only the back key or the
     * exit button closes it.
     */
    public static void show(Activity context, NetworkCheckListener listener) {
        new NetworkCheckDialog(context, listener)
                .setDialogStyle(new DialogStyle())
                .setCloseCallback(new DialogCloseCallback())
                .setTouchOutside(true)
                .show();
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayout("wd_network_check", context), null);
        exitButton = (Button) view.findViewById(ResourceUtil.getId( "exit_btn",context));
        settingsButton = (Button) view.findViewById(ResourceUtil.getId( "setting_network_btn",context));
        // Touching outside does not close the dialog, while the back key cancels it and reaches
        // the listener below.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 返回建被按下
                if (listener != null) listener.onExit();
            }
        });
        // Registration here is undone in dismiss, so the dialog keeps receiving pause and resume
        // events until dismiss runs.
        Bus.getDefault().register(this);
        return view;
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onActivityPaused(ActivityPausedEvent event) {
        activityPaused = true;
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onActivityResumed(ActivityResumedEvent event) {
        activityPaused = false;
        // Example: the user opens settings (pause), turns on Wi-Fi (the broadcast sets
        // networkConnected) and comes back (resume), so the retry fires here; dismissing first
        // means onRetry runs with this dialog already torn down.
        if (networkConnected && listener != null) {
            dismiss();
            listener.onRetry();
        }
    }

    @Override
    public void bindListeners() {
        // Both buttons are assigned in createContentView, which must have run before this method
        // or these calls throw NullPointerException.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtil.openNetworkSettings();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // dismiss has already unregistered this dialog from the Bus, and listener.onExit
                // is not called on this path.
                Bus.getDefault().post(ExitResult.defaultResult());
            }
        });
        registerNetworkReceiver();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Bus.getDefault().unregister(this);
        unregisterNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        // Drops the receiver from any earlier call so repeated binding does not leave two
        // receivers registered.
        unregisterNetworkReceiver();
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                try {
                    String action = intent.getAction();
                    // A null action throws here, and the catch below turns that into dismiss plus
                    // onExit.
                    if (action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
                        if (NetworkUtil.isConnected()) {
                            // 网络连接
                            networkConnected = true;
                            if (listener != null) {
                                if (!activityPaused) {
                                    dismiss();
                                    listener.onRetry();
                                }
                            }
                        } else {
                            // 网络无连接
                            networkConnected = false;
                        }
                    }
                } catch (Exception e) {
                    // Any failure while handling the broadcast closes the dialog and reports an
                    // exit, but only when a listener is set.
                    e.printStackTrace();
                    if (listener != null) {
                        dismiss();
                        listener.onExit();
                    }
                }

            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on the application context, so it stays registered until
        // unregisterNetworkReceiver runs.
        context.getApplicationContext().registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            try {
                // Unregister errors, such as for a receiver no longer registered, are printed and
                // swallowed so they do not interrupt dismiss.
                context.getApplicationContext().unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface NetworkCheckListener {

        /**
         * 网络恢复
         */
        void onRetry();

        /**
         * 弹窗被取消或处理出错时退出
         */
        void onExit();
    }

}
