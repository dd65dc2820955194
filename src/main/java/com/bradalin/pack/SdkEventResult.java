package com.bradalin.pack;

import java.util.Map;

/**
 * An SDK event as the game gets it: its name and its parameter map. The map
 * reference is stored as given.
 */
public class SdkEventResult {
    private String name;
    private Map<String, Object> params;

    public SdkEventResult(SdkEvent eventData) {

        // The result keeps the event's map reference, so the event and the result see the same
        // contents; a null event throws NullPointerException.
        this.name = eventData.getName();
        this.params = eventData.getParams();
    }

    private SdkEventResult(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }

    /**
     * Factory used instead of the private constructor.
     */
    public static SdkEventResult of(String name, Map<String, Object> params) {
        return new SdkEventResult(name, params);
    }

    public String getName() {
        return this.name;
    }

    public Map<String, Object> getParams() {
        return this.params;
    }
}
