package com.peltetra.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /** Turns a JSON object text into a map of its values as strings; throws on any other text. */
    public static Map<String, String> jsonStringToMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns every value into text: {"a":1,"b":true} gives a="1" and b="true". A
            // nested object becomes its JSON text.
            map.put(key, object.optString(key));
        }
        return map;
    }
}
