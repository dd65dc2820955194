package com.bradalin.pack;

import com.bradalin.gamesdk.framework.xbus.Bus;

import java.util.HashMap;

/**
 * Decides after each failure whether to schedule another attempt of the same request.
 */
public class RetryCallback implements Downloader.RequestCallback<BindResponse> {
   public final RetryRequest outer;

   public final HashMap params;
   public final int requestType;

    public RetryCallback(RetryRequest retryRequest,HashMap<String, String> params, int accountRequestType) {
        this.outer = retryRequest;
        this.params = params;
        this.requestType = accountRequestType;
    }

    @Override
    public void onSuccess(BindResponse response){
        Bus.getDefault().post(SubmitResult.empty());
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        if (RetryPolicy.shouldRetry(throwable,RetryRequest.getRetryCount(this.outer))) {
            RetryRequest.incrementRetryCount(this.outer);
            if (RetryRequest.getHandler(this.outer) != null) {
                // 延迟随重试次数递增
                RetryRequest.getHandler(this.outer).postDelayed(new RetryRunnable(this),1000 * RetryRequest.getRetryCount(this.outer));
            }
            return;
        }
        // The handler is not null-checked here; it is only cleared when retrying stops.
        RetryRequest.getHandler(this.outer).removeCallbacksAndMessages(null);
        RetryRequest.setHandler(this.outer, null);
    }

    @Override
    public void onCancelled(Downloader.RequestCancelInfo requestCancelInfo) {

    }

    @Override
    public void onFinished() {

    }
}
