/*
 * Starts the game when fired; java.util.Timer runs it on the timer's own thread, not the UI
 * thread.
 */
package com.mirero.msdk;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {
    final MSDKLauncherActivity activity;

    SplashTimerTask(MSDKLauncherActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.startGame();
    }
}
