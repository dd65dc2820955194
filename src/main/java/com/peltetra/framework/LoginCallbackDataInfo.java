/*
 * Every field defaults to an empty string, and currentType to 0, so toString writes all fourteen
 * keys even when the server left some out. DebugWrapper parses that text again and adds gid and a
 * parsed bind_list to it.
 */
package com.peltetra.framework;

import org.json.JSONException;
import org.json.JSONObject;

/** The RSDK server's answer to a login verification; toString is the JSON the game's login reads. */
public class LoginCallbackDataInfo {
    public String pid = "";
    public String pid_prefix = "";
    public String sid = "";
    public String user_type = "";
    public String third_userid = "";
    public String custom_data = "";
    public String rsdk_sign = "";
    public String rsdk_login_time = "";
    public String ext_info = "";
    /** Text of a JSON array, or "". */
    public String bind_list = "";
    public String fbUserId = "";
    /**
     * Being an int, it is written as a JSON number, while every other key is written as a string.
     */
    public int currentType = 0;
    public String token = "";
    public String token_refresh = "";

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("pid", pid);
            json.put("pid_prefix", pid_prefix);
            json.put("sid", sid);
            json.put("user_type", user_type);
            json.put("third_userid", third_userid);
            json.put("custom_data", custom_data);
            json.put("rsdk_sign", rsdk_sign);
            json.put("rsdk_login_time", rsdk_login_time);
            json.put("ext_info", ext_info);
            // Written here as a string. Callers that need an array replace it, as DebugWrapper
            // does.
            json.put("bind_list", bind_list);
            json.put("fbUserId", fbUserId);
            json.put("currentType", currentType);
            json.put("token", token);
            json.put("token_refresh", token_refresh);
        } catch (JSONException e) {
            // only non-finite numbers fail; there are none
        }
        return json.toString();
    }
}
