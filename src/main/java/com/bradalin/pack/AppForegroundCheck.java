/*
 * Tracks whether the app as a whole is in the foreground by watching only activity resume and
 * pause events, and tells registered listeners when that state flips. One shared instance is
 * created by the first init or parameterised getInstance call and registered with the Application;
 * the no-argument getInstance works only after that. A resume marks the app foreground at once,
 * but a pause only schedules a check on the handler half a second later, so moving from one
 * activity to another never reports a background. The pending check and the paused flag are the
 * state the two callbacks share.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppForegroundCheck implements Application.ActivityLifecycleCallbacks {
    /**
     * Grace period between a pause and the background check; a resume arriving within it cancels
     * the check.
     */
    public static final long BACKGROUND_DELAY_MS = 500;
    public static final String TAG = "com.bradalin.pack.o0O000";
    private static AppForegroundCheck instance;
    private Runnable backgroundTask;
    /**
     * Starts false, so the very first resume counts as a move to the foreground and notifies
     * listeners.
     */
    private boolean foreground = false;
    /**
     * Created with the no-argument constructor, so the delayed check runs on the looper of the
     * thread that first built the instance.
     */
    private Handler handler = new Handler();
    /**
     * Copy-on-write so a listener may add or remove listeners while a notification loop runs; the
     * loop sees the list as it was when it began.
     */
    private List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * True from a pause until the next resume; the delayed check reads it to tell whether any
     * activity came back in the meantime.
     */
    private boolean paused = true;

    public interface ForegroundListener {
        void onBackground();

        void onForeground();
    }

    /**
     * Only the first call creates and registers the instance; later calls ignore their argument
     * and return the existing one.
     */
    public static AppForegroundCheck init(Application application) {
        if (instance == null) {
            AppForegroundCheck appForegroundCheck = new AppForegroundCheck();
            instance = appForegroundCheck;
            application.registerActivityLifecycleCallbacks(appForegroundCheck);
        }
        return instance;
    }

    public static AppForegroundCheck getInstance(Application application) {
        if (instance == null) {
            init(application);
        }
        return instance;
    }

    /**
     * Uses the context's application context; if that is not an Application the instance cannot be
     * registered, so an IllegalStateException is thrown instead.
     */
    public static AppForegroundCheck getInstance(Context context) {
        if (instance == null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext instanceof Application) {
                init((Application) applicationContext);
            } else {
                throw new IllegalStateException("AppForegroundCheck is not initialised and cannot obtain the Application object");
            }
        }
        return instance;
    }

    public static AppForegroundCheck getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException("AppForegroundCheck is not initialised - invoke at least once with parameterised init/get");
    }

    public boolean isForeground() {
        return this.foreground;
    }

    public boolean isBackground() {
        return !this.foreground;
    }

    public void addListener(ForegroundListener foregroundListener) {
        this.listeners.add(foregroundListener);
    }

    public void removeListener(ForegroundListener foregroundListener) {
        this.listeners.remove(foregroundListener);
    }

    public void onActivityResumed(Activity activity) {
        // Captured before the flag is set, so onForeground fires only on a
        // background-to-foreground change, not on every resume.
        boolean wasBackground = !this.foreground;
        this.foreground = true;
        this.paused = false;
        // Cancels the check scheduled by the last pause; e.g. activity A pauses at 0 ms and B
        // resumes at 100 ms, so the 500 ms check never runs.
        if (this.backgroundTask != null) {
            this.handler.removeCallbacks(this.backgroundTask);
        }
        if (wasBackground) {
            Log.i(TAG, "went foreground");
            for (ForegroundListener listener : this.listeners) {
                // A listener that throws is logged and skipped, so the remaining listeners are
                // still notified.
                try {
                    listener.onForeground();
                } catch (Exception e) {
                    Log.e(TAG, "Listener threw exception!", e);
                }
            }
            return;
        }
        Log.i(TAG, "still foreground");
    }

    public void onActivityPaused(Activity activity) {
        this.paused = true;
        // At most one check is pending; each pause replaces the previous one.
        if (this.backgroundTask != null) {
            this.handler.removeCallbacks(this.backgroundTask);
        }
        // the app only counts as backgrounded if no activity resumes within the delay
        Runnable task = new Runnable() {
            public void run() {
                // Both must still hold when the check runs: foreground prevents a second
                // background notification, and paused shows that no activity resumed during the
                // delay.
                if (AppForegroundCheck.this.foreground && AppForegroundCheck.this.paused) {
                    AppForegroundCheck.this.foreground = false;
                    Log.i(AppForegroundCheck.TAG, "went background");
                    for (ForegroundListener listener : AppForegroundCheck.this.listeners) {
                        try {
                            listener.onBackground();
                        } catch (Exception e) {
                            Log.e(AppForegroundCheck.TAG, "Listener threw exception!", e);
                        }
                    }
                    return;
                }
                Log.i(AppForegroundCheck.TAG, "still foreground");
            }
        };
        this.backgroundTask = task;
        this.handler.postDelayed(task, BACKGROUND_DELAY_MS);
    }

    /**
     * The remaining lifecycle callbacks do nothing; only resume and pause drive the state.
     */
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
