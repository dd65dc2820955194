/*
 * Executor that runs each command asynchronously on the thread of the wrapped Handler's Looper by
 * posting it there.
 */
package com.bradalin.gamesdk.framework.xbus.scheduler;

import android.os.Handler;

import java.util.concurrent.Executor;

public class HandlerExecutor implements Executor {

    private final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
