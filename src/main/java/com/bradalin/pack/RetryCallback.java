/*
 * Handles the response to one role-report attempt. Success posts an empty SubmitResult on the Bus,
 * and an error either schedules another attempt through the shared RetryRequest or ends the cycle.
 * Nothing is posted on the Bus when retrying stops.
 */
package com.bradalin.pack;

import com.bradalin.gamesdk.framework.xbus.Bus;

import java.util.HashMap;

public class RetryCallback implements Downloader.RequestCallback<BindResponse> {
   public final RetryRequest retryRequest;

   public final HashMap params;
   public final int actionCode;

    public RetryCallback(RetryRequest retryRequest,HashMap<String, String> params, int actionCode) {
        this.retryRequest = retryRequest;
        this.params = params;
        this.actionCode = actionCode;
    }

    @Override
    public void onSuccess(BindResponse response){
        Bus.getDefault().post(SubmitResult.empty());
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        if (RetryPolicy.shouldRetry(throwable,RetryRequest.getRetryCount(this.retryRequest))) {
            // The count is incremented before the delay is computed. So, while RetryPolicy allows,
            // the first retry waits 1000 ms, the second 2000 ms, and so on.
            RetryRequest.incrementRetryCount(this.retryRequest);
            if (RetryRequest.getHandler(this.retryRequest) != null) {
                // 延迟随重试次数递增
                RetryRequest.getHandler(this.retryRequest).postDelayed(new RetryRunnable(this),1000 * RetryRequest.getRetryCount(this.retryRequest));
            }
            return;
        }
        // Clearing and nulling the handler drops pending retries, and the null check above then
        // skips scheduling.
        RetryRequest.getHandler(this.retryRequest).removeCallbacksAndMessages(null);
        RetryRequest.setHandler(this.retryRequest, null);
    }

    @Override
    public void onCancelled(Downloader.RequestCancelInfo requestCancelInfo) {

    }

    @Override
    public void onFinished() {

    }
}
