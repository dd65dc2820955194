package com.bradalin.pack;

/**
 * The callback types of requests and downloads.
 */
public class Downloader {

    /**
     * Called on the main thread: onSuccess, onError or onCancelled, then onFinished.
     */
    public interface RequestCallback<T> {
        void onSuccess(T result);

        /**
         * isOnCallback is true when the error was thrown by onSuccess itself.
         */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(RequestCancelInfo info);

        /**
         * This runs after every outcome, including when onSuccess threw.
         */
        void onFinished();
    }

    /**
     * Progress of a download, on the main thread.
     */
    public interface ResultCallback<T> {
        void onWait();

        void onStart();

        void onProgress(long total, long current, boolean isUploading);
    }

    public interface DownloadHandle {
        void cancel();
    }

    /**
     * It is unchecked so the workers can throw it inside their try blocks and report it like any
     * other failure.
     */
    public static class RequestCancelInfo extends RuntimeException {
        public RequestCancelInfo(String message) {
            super(message);
        }
    }
}
