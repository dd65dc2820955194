/*
 * OkHttp interceptor that resends a request until the status is 200 or the retry limit is reached,
 * then returns the last response.
 */
package com.mirero.msdk.dispatch;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RetryInterceptor implements Interceptor {
    private int retryCount = 0;//当前已重试次数
    public int maxRetries = 3;//最大重试次数

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request;
        Response response;
        request = chain.request();
        response = chain.proceed(request);
        retryCount = 0;//重置重试次数
        // With maxRetries 3, the request goes out at most four times. Any code other than 200,
        // even 204, counts as a failure.
        while (!isSuccessful(response) && retryCount < maxRetries) {
            retryCount++;
            // The failed response is closed first so that its body and connection are released
            // before the resend.
            response.close();
            response = chain.proceed(request);
            if (isSuccessful(response)) {
                break;
            }
        }
        return response;
    }

    private static boolean isSuccessful(Response response) {
        // 检查服务器响应码
        return response.code() == 200;
    }
}
