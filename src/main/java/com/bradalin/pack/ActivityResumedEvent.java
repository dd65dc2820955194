/*
 * Carries the Activity given at construction as an event object and returns it unchanged.
 */
package com.bradalin.pack;

import android.app.Activity;

public class ActivityResumedEvent {

    private Activity activity;

    public ActivityResumedEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

}
