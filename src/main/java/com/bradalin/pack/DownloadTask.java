package com.bradalin.pack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A request: its parameters in the order added, and for file downloads the URL and save options.
 * Request classes take their URL and parameter builder from their ApiRequest annotation; a URL
 * given to the constructor takes precedence.
 */
public class DownloadTask {
    /**
     * This stays null unless given to the constructor. DownloadManager then takes the URL from the
     * ApiRequest annotation.
     */
    private String url;
    /**
     * Parameters keep insertion order, and a repeated name is sent once per add.
     */
    private final List<Param> bodyParams = new ArrayList<>();
    private boolean autoResume;
    private boolean autoRename;
    private String saveFilePath;
    private Executor executor;
    private boolean cancelFast;

    public DownloadTask() {
    }

    public DownloadTask(String url) {
        this.url = url;
    }

    public void addParameter(String name, Object value) {
        bodyParams.add(new Param(name, value));
    }

    public List<Param> getBodyParams() {
        // This returns the live list rather than a copy, so changes made through it reach the
        // request.
        return bodyParams;
    }

    public String getUrl() {
        return url;
    }

    /**
     * When set, an existing file at the save path is continued with a Range request instead of
     * being rewritten.
     */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    /**
     * When this is null, HttpClient runs the download on its shared pool.
     */
    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public Executor getExecutor() {
        return executor;
    }

    public void setCancelFast(boolean cancelFast) {
        this.cancelFast = cancelFast;
    }
}
