package com.bradalin.pack;

import java.util.Map;

/**
 * Holds a request path and its parameter map. The map reference is stored as given.
 */
public class ApiRequest2 {
    private String path;
    private Map<String, Object> params;

    public ApiRequest2(SdkEvent eventData) {

        this.path = eventData.getName();
        this.params = eventData.getParams();
    }

    private ApiRequest2(String path, Map<String, Object> params) {
        this.path = path;
        this.params = params;
    }

    /**
     * Factory used instead of the private constructor.
     */
    public static ApiRequest2 of(String path, Map<String, Object> params) {
        return new ApiRequest2(path, params);
    }

    public String getPath() {
        return this.path;
    }

    public Map<String, Object> getParams() {
        return this.params;
    }
}
