package com.bradalin.pack;

import android.app.Activity;

/**
 * Wraps an activity reference; the holder does not clear it.
 */
public class ActivityHolder {

    private Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

}
