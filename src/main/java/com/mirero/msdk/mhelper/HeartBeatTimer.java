/*
 * Measures foreground time for a heartbeat. A Handler posts a TimerRunnable built with this timer
 * once an interval has passed, and a pause/resume cycle shortens the next delay by the time
 * already counted. The expected order is init, then startHeartBeat, then onPause and onResume
 * around the activity lifecycle, and finally stopHeartBeat or destroyHeartBeat. totalTime,
 * startTime and isStartHeartBeat carry state between these calls. Every public method except
 * getInstance returns at once while ServerConfig.defaultPayDiscount is zero.
 */
package com.mirero.msdk.mhelper;

import android.app.Activity;
import android.os.Handler;

import com.mirero.msdk.config.ServerConfig;
import com.mirero.msdk.util.WDLogUtils;

/**
 * 在线时长心跳计时类，每隔 heartBeatInterval 触发一次心跳
 */
public final class HeartBeatTimer {

    /**
     * Three minutes in milliseconds (3 × 60 × 1000 = 180000). It is both the full delay and the
     * target that totalTime is measured against.
     */
    static long heartBeatInterval = 3 * 60 * 1000;

    /**
     * Created lazily on the first getInstance call.
     */
    private static HeartBeatTimer instance;

    Activity activity;
    Handler handler;
    private Runnable heartBeatRunnable;   // 心跳Runnable
    /**
     * Reset to zero by stopHeartBeat and destroyHeartBeat. onResume posts nothing while it is
     * still zero.
     */
    long totalTime = 0;          // 总共在线时长
    long startTime = 0;         // 每次开始计时的时间
    private long pauseTime = 0;  // 每次暂停的时间

    /**
     * Set by startHeartBeat and cleared by stop or destroy. onPause only adds elapsed time, and
     * onResume only reposts, while it is true.
     */
    private boolean isStartHeartBeat = false;


    private HeartBeatTimer() {

    }

    public static HeartBeatTimer getInstance() {
        if (instance == null) {
            instance = new HeartBeatTimer();
        }
        return instance;
    }

    public final void init(Activity activity) {
        if (ServerConfig.defaultPayDiscount.intValue() == 0) {
            return;
        }
        this.activity = activity;
        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one. The runnable is then run on that same thread.
        handler = new Handler();
        heartBeatRunnable = new TimerRunnable(this);

    }

    /**
     * 开始启动心跳
     */
    public final void startHeartBeat() {
        try {
            if (ServerConfig.defaultPayDiscount.intValue() == 0) {
                return;
            }
            WDLogUtils.d("TestTimer --> startHeartBeat" + "    totalTime = " + totalTime);
            // Does nothing until init has created the handler and the runnable.
            if (handler != null && heartBeatRunnable != null) {

                isStartHeartBeat = true;

                // Posts the first beat one full interval out and marks the start of the counted
                // stretch.
                handler.postDelayed(heartBeatRunnable, heartBeatInterval);
                startTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onResume 重新启动心跳
     */
    public final void onResume() {

        try {
            if (ServerConfig.defaultPayDiscount.intValue() == 0) {
                return;
            }
            WDLogUtils.d("TestTimer --> onResume" + "    totalTime = " + totalTime + "    isStartHeartBeat = "
                    + isStartHeartBeat);
            if (handler == null || heartBeatRunnable == null) {
                return;
            }
            // Zero means nothing has been counted yet, so there is no shortened delay to compute
            // and no beat is posted here.
            if (totalTime == 0) {
                return;
            }
            if (!isStartHeartBeat) {
                return;
            }
            // Begins the next counted stretch; onPause subtracts this value from its own
            // timestamp.
            startTime = System.currentTimeMillis();

            // Once a full interval or more has been counted, the next beat waits a whole interval
            // instead of a zero or negative delay.
            if (totalTime >= heartBeatInterval) {
                WDLogUtils.d("TestTimer --> onResume >>> 1");
                handler.postDelayed(heartBeatRunnable, heartBeatInterval);
                startTime = System.currentTimeMillis();
                return;
            }
            WDLogUtils.d("TestTimer --> onResume >>> 2");
            // Waits only for the rest of the interval. With a 180000 ms interval and 60000 ms
            // already counted, the beat is posted 120000 ms out.
            handler.postDelayed(heartBeatRunnable, heartBeatInterval - totalTime);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onPause 暂停心跳并累计在线时长
     */
    public final void onPause() {
        try {

            if (ServerConfig.defaultPayDiscount.intValue() == 0) {
                return;
            }

            WDLogUtils.d("TestTimer --> onPause");
            if (handler == null) {
                return;
            }
            // Time is added to totalTime only while the heartbeat is started.
            pauseTime = System.currentTimeMillis();
            // Example: a start at 1000 and a pause at 61000 add 60000 ms to totalTime.
            if (isStartHeartBeat) {
                totalTime += (pauseTime - startTime);
            }

            // Removing the pending beat keeps it from firing while paused; onResume posts it again
            // with the shortened delay.
            handler.removeCallbacks(heartBeatRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止心跳并清空累计时长
     */
    public final void stopHeartBeat() {
        try {
            if (ServerConfig.defaultPayDiscount.intValue() == 0) {
                return;
            }
            WDLogUtils.d("TestTimer --> stopHeartBeat");
            // Clearing the flag means later onPause and onResume calls neither count time nor
            // repost until startHeartBeat runs again.
            totalTime = 0;
            isStartHeartBeat = false;
            if (handler != null && heartBeatRunnable != null) {
                handler.removeCallbacks(heartBeatRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁
     */
    public final void destroyHeartBeat() {
        try {

            if (ServerConfig.defaultPayDiscount.intValue() == 0) {
                return;
            }
            WDLogUtils.d("TestTimer --> destoryHeartBeat");
            totalTime = 0;
            isStartHeartBeat = false;

            if (handler != null && heartBeatRunnable != null) {
                handler.removeCallbacks(heartBeatRunnable);
                // With both references cleared, every later method finds a null handler and
                // returns, so init must be called again before the timer is reused.
                heartBeatRunnable = null;
                handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
