package com.bradalin.pack;

/**
 * Whether an SDK init is under way.
 */
public class InitProgress {
    /**
     * The flag is volatile, so a value set on one thread is seen on the others.
     */
    private static volatile boolean running;

    public static void setRunning(boolean value) {
        running = value;
    }

    public static boolean isRunning() {
        return running;
    }
}
