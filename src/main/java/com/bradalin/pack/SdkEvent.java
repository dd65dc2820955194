package com.bradalin.pack;

import java.util.Map;

/**
 * A named SDK event with its parameters, as posted on the bus; the platform SDK hands it to the
 * game as an SdkEventResult.
 */
public class SdkEvent {
    private final String name;
    private final Map<String, Object> params;

    private SdkEvent(String name, Map<String, Object> params) {
        this.name = name;
        // The map is stored as given, so changes made after create are seen by receivers and by
        // any SdkEventResult built from this event.
        this.params = params;
    }

    public static SdkEvent create(String name, Map<String, Object> params) {
        return new SdkEvent(name, params);
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
