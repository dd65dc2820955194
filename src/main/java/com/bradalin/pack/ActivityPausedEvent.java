/*
 * Carries one Activity reference, set once at construction and exposed only through a getter.
 */
package com.bradalin.pack;

import android.app.Activity;

public class ActivityPausedEvent {

    private Activity activity;

    public ActivityPausedEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

}
