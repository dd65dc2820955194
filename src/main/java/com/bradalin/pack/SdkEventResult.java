package com.bradalin.pack;

import java.util.Map;

/**
 * An SDK event as the game gets it: its name (held as path) and its parameter map. The map
 * reference is stored as given.
 */
public class SdkEventResult {
    private String path;
    private Map<String, Object> params;

    public SdkEventResult(SdkEvent eventData) {

        this.path = eventData.getName();
        this.params = eventData.getParams();
    }

    private SdkEventResult(String path, Map<String, Object> params) {
        this.path = path;
        this.params = params;
    }

    /**
     * Factory used instead of the private constructor.
     */
    public static SdkEventResult of(String path, Map<String, Object> params) {
        return new SdkEventResult(path, params);
    }

    public String getPath() {
        return this.path;
    }

    public Map<String, Object> getParams() {
        return this.params;
    }
}
