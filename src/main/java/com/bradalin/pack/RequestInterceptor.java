package com.bradalin.pack;

/**
 * Builds a request before it is sent: its URL, the common parameters, then the sign over all of
 * them. A new instance serves each request.
 */
public abstract class RequestInterceptor {

    /**
     * A fresh instance serves each request, so no state carries from one request to the next.
     */
    public RequestInterceptor() {
    }

    public abstract void addParams(DownloadTask task) throws Throwable;

    public abstract void signParams(DownloadTask task, String[] signs) throws Throwable;

    public abstract String getUrl(DownloadTask task, ApiRequest apiRequest) throws Throwable;
}
