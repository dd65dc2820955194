package com.bradalin.pack;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits the query of "<url>?k=v&k=v" (or bare "k=v&k=v") text into a map; values are kept as sent
 * (still URL-encoded).
 */
public class ParamsParser {

    public static Map<String, String> parse(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) {
            return map;
        }
        // Without a '?', indexOf gives -1 and the whole text is parsed as pairs.
        for (String pair : text.substring(text.indexOf('?') + 1).split("&")) {
            int i = pair.indexOf('=');
            // Pairs with no '=' or an empty key are dropped, and a repeated key keeps its last
            // value: "x?a=1&=2&b&a=3" gives {a=3}.
            if (i > 0) {
                map.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        return map;
    }
}
