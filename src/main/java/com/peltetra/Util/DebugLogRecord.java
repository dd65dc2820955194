package com.peltetra.Util;

import org.json.JSONObject;

/** One debug-mode record: which RSDK API the game called, what it is, and with what params. */
public class DebugLogRecord {
    private final String mApiName;
    private final String mDescription;
    private final JSONObject mParams;

    public DebugLogRecord(String apiName, String description, JSONObject params) {
        mApiName = apiName;
        mDescription = description;
        mParams = params;
    }

    @Override
    public String toString() {
        // A null params object prints as "{}", e.g. "login (desc) {}".
        return mApiName + " (" + mDescription + ") " + (mParams == null ? "{}" : mParams.toString());
    }
}
