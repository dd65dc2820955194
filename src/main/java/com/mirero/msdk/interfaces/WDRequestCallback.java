/*
 * Pairs building request parameters in getDataMap with receiving the request outcome in
 * onRequestCallback.
 */
package com.mirero.msdk.interfaces;

import com.mirero.msdk.bean.MInitParams;

import java.util.HashMap;

public interface WDRequestCallback {

    /**
     * The implementations shown post their work to the UI thread and return false.
     */
    boolean onRequestCallback(int requestType, boolean success, String result);

    HashMap getDataMap(MInitParams params);
}
