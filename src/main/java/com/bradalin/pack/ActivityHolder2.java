package com.bradalin.pack;

import android.app.Activity;

/**
 * Holds the Activity passed to the constructor.
 */
public class ActivityHolder2 {

    private Activity activity;

    public ActivityHolder2(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

}
