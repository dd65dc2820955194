/*
 * Decides statically whether a failed request may be retried, from a retry count and the
 * exception's exact class.
 */
package com.bradalin.pack;

import java.util.HashSet;

import org.json.JSONException;

public class RetryPolicy {
    private static HashSet<Class<?>> nonRetryableExceptions = new HashSet<>();
    private static int maxRetries = 3;

    static {
        // 初始化不需要重试的异常
        nonRetryableExceptions.add(ApiException.class);
        nonRetryableExceptions.add(JSONException.class);
    }

    // 设置最大重试次数
    public static void setMaxRetries(int maxRetry) {
        maxRetries = maxRetry;
    }

    // 判断是否应该重试
    public static boolean shouldRetry(Throwable ex, int retryCount) {
        // Strictly greater, so with the default of 3 the counts 0 to 3 retry and 4 stops.
        if (retryCount > maxRetries) {
            return false; // 超过最大重试次数，不再重试
        }
        // 如果是不需要重试的异常类型，则不重试
        if (nonRetryableExceptions.contains(ex.getClass())) {
            return false;
        }
        return true; // 其他异常需要重试
    }

}
