package com.bradalin.pack;

/**
 * Re-sends the same params and action code through the original RetryRequest so its count keeps
 * growing.
 */
public class RetryRunnable implements Runnable {
    public final RetryCallback callback;
    public RetryRunnable(RetryCallback retryCallback){
        this.callback = retryCallback;
    }

    @Override
    public void run() {
        RetryRequest.doRequest(callback.retryRequest,callback.params,callback.actionCode);
    }
}
