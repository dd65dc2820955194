/*
 * Maps game event names to a numeric data category. The static block fills a shared string map
 * once, when the class loads. getDataType looks an event up and parses its value, and falls back
 * to 2 for any event not listed.
 */
package com.mirero.msdk.type;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GameDataType {
    /**
     * Public and mutable, so any entry added elsewhere must hold a decimal string, or the parse in
     * getDataType throws NumberFormatException.
     */
    public static Map dataTypeMap = new HashMap();

    public static int M_TYPE = 1;
    public static int ATTACH_TYPE = 2;
    public static int BI_TYPE = 3;
    public static int CONTAINS_TYPE = 4;

    static {
        dataTypeMap.put("selectServer", "3");
        dataTypeMap.put("logout", "1");
        dataTypeMap.put("createRole", "4");
        dataTypeMap.put("startGame", "4");
        dataTypeMap.put("levelUp", "4");

        dataTypeMap.put("appStart", "3");
        dataTypeMap.put("getAllUrl", "3");
        dataTypeMap.put("uncompress", "3");
        dataTypeMap.put("uncompressResult", "3");
        dataTypeMap.put("hotUpdate", "3");
        dataTypeMap.put("hotUpdateResult", "3");
        dataTypeMap.put("gameInit", "3");
        dataTypeMap.put("gameInitResult", "3");
        dataTypeMap.put("openServerLogin", "3");
        dataTypeMap.put("pressServerButton", "3");
        dataTypeMap.put("openRoleList", "3");
        dataTypeMap.put("pressRoleListButton", "3");
        dataTypeMap.put("loadingCDNResError", "3");
    }

    /**
     * Example: "levelUp" maps to "4" and returns 4. An unlisted key such as "payment" gets null,
     * which TextUtils.isEmpty treats as empty, so the result is 2, the same number as ATTACH_TYPE.
     */
    public static int getDataType(String key) {
        if (TextUtils.isEmpty((String) dataTypeMap.get(key))) {
            return 2;
        }
        return Integer.parseInt((String) dataTypeMap.get(key));
    }


}
