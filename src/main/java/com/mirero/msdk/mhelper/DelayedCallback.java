/*
 * Runnable that waits half a second on its own thread, then posts a LogoutTask built from itself
 * to the activity's UI thread. Its final fields carry the logout flag, listener, error code and
 * message for that task.
 */
package com.mirero.msdk.mhelper;

import android.app.Activity;

import com.mirero.msdk.listener.MSDKListener;

final class DelayedCallback implements Runnable {
    final Activity activity;
    final boolean flag;
    final MSDKListener listener;
    final int code;
    final String msg;

    DelayedCallback(Activity context, boolean needLogout, MSDKListener listener, int errcode, String errmsg) {
        activity = context;
        flag = needLogout;
        this.listener = listener;
        code = errcode;
        msg = errmsg;
    }

    public final void run() {
        try {
            // This sleep blocks only the worker thread, because InitFlow.postDelayedCallback
            // starts this runnable on a new Thread. If the sleep is interrupted, the stack trace
            // is printed and the LogoutTask is never posted.
            Thread.sleep(500L);
            activity.runOnUiThread(new LogoutTask(this));

        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
        return;
    }
}
