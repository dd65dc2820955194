/*
 * Holds one process-wide SimpleCallback and calls its onComplete only when handleResult receives
 * the code 100992; setCallback must run before that, or the result is dropped.
 */
package com.mirero.msdk.mhelper;

import com.mirero.msdk.pay.SimpleCallback;

public final class CallbackDispatcher {
    private static CallbackDispatcher instance = null;
    private SimpleCallback callback;

    private CallbackDispatcher() {
    }

    public static CallbackDispatcher getInstance() {
        if (instance == null) {
            instance = new CallbackDispatcher();
        }
        return instance;
    }

    public final void setCallback(SimpleCallback simpleCallback) {
        callback = simpleCallback;
    }

    /**
     * Any other code, or a callback that was never set or was set to null, does nothing.
     */
    public final void handleResult(int i) {
        if (i == 100992) {
            SimpleCallback simpleCallback = callback;
            if (simpleCallback != null) {
                simpleCallback.onComplete();
            }
        }
    }
}
