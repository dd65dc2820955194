/*
 * Runs a second order status query after the one-second delay set by OrderStatusCallback.
 */
package com.mirero.msdk.pay;

import com.mirero.msdk.dispatch.ActionDispatcher;

/**
 * 延迟订单查询
 */
final class RetryQueryRunnable implements Runnable {

    final OrderStatusCallback callback;

    RetryQueryRunnable(OrderStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The new callback points at the same dialog, whose queryRetried is already true, so its
        // unpaid answer will not schedule another retry.
        ActionDispatcher.getInstance().queryOrder(this.callback.dialog.activity, this.callback.dialog.requestParams, new OrderStatusCallback(this.callback.dialog));
    }
}
