/*
 * Runnable that defers a named extension call to the MSDK channel adapter. It passes the activity,
 * the method name and the argument array through unchanged.
 */
package com.mirero.msdk;

import android.app.Activity;

final class ExtMethodTask implements Runnable {

    final MSDK msdk;
    final Activity activity;
    final String methodName;
    final Object[] args;

    ExtMethodTask(MSDK msdk, Activity activity, String methodName, Object[] args) {
        this.msdk = msdk;
        this.activity = activity;
        this.methodName = methodName;
        this.args = args;
    }

    @Override
    public final void run() {
        // The adapter must be set before this runs, because a null adapter throws
        // NullPointerException here.
        msdk._adapter.callExtMethod(activity, methodName, args);

    }

}
