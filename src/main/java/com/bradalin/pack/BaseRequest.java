package com.bradalin.pack;

/**
 * Request base under its second name.
 */
public class BaseRequest extends DownloadTask {

    /**
     * Both constructors only delegate; this class adds no state.
     */
    public BaseRequest() {
    }

    public BaseRequest(String url) {
        super(url);
    }
}
