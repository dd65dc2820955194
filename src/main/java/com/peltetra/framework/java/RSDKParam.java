/*
 * Holds one argument of one of three kinds, fixed by the constructor that is called. getParamType
 * tells a reader which getter holds the value, and RSDKPluginBase.convert switches on it to fit
 * the argument to a plugin method's parameter.
 */
package com.peltetra.framework.java;

import java.util.Map;

/** The one argument of a custom function call: a string, an int or a map (from a JSON object). */
public class RSDKParam {

    public static final int PARAM_TYPE_STRING = 1;
    public static final int PARAM_TYPE_INT = 2;
    public static final int PARAM_TYPE_MAP = 3;

    /**
     * Only the field for this type is set, so the other getters return null or 0.
     */
    private final int mType;
    private String mStringValue;
    private int mIntValue;
    private Map<String, String> mMapValue;

    public RSDKParam(String value) {
        mType = PARAM_TYPE_STRING;
        mStringValue = value;
    }

    public RSDKParam(int value) {
        mType = PARAM_TYPE_INT;
        mIntValue = value;
    }

    public RSDKParam(Map<String, String> value) {
        mType = PARAM_TYPE_MAP;
        mMapValue = value;
    }

    public int getParamType() {
        return mType;
    }

    public String getStringValue() {
        return mStringValue;
    }

    public int getIntValue() {
        return mIntValue;
    }

    public Map<String, String> getMapValue() {
        return mMapValue;
    }
}
