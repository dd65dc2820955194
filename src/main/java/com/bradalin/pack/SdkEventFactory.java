package com.bradalin.pack;

import java.util.Map;

/**
 * A named SDK event with its parameters, as posted on the bus; the platform SDK hands it to the
 * game as an ApiRequest2.
 */
public class SdkEventFactory {
    private final String path;
    private final Map<String, Object> params;

    /**
     * The params map is stored as given, not copied, so later changes by the caller show through.
     */
    private SdkEventFactory(String path, Map<String, Object> params) {
        this.path = path;
        this.params = params;
    }

    /**
     * The name becomes the path returned by getPath.
     */
    public static SdkEventFactory create(String name, Map<String, Object> params) {
        return new SdkEventFactory(name, params);
    }

    public String getPath() {
        return path;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
