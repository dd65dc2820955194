/*
 * Keeps the Activity it was made with, and record writes one log line through LogManager that
 * names that Activity.
 */
package com.bradalin.pack;

import android.app.Activity;

/**
 * Notes a successful login in the log.
 */
public class LoginRecorder {
    private final Activity activity;

    private LoginRecorder(Activity activity) {
        this.activity = activity;
    }

    public static LoginRecorder of(Activity activity) {
        return new LoginRecorder(activity);
    }

    public void record() {
        LogManager.log("login recorded in " + activity);
    }
}
