/*
 * Turns a raw JSON response body into a BindResponse, copying code, data and msg when present, and
 * throws ApiException for any code other than 200, so callers of convert only receive responses
 * whose code is 200.
 */
package com.bradalin.pack;

import android.text.TextUtils;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class JsonResponseConverter implements ResponseConverter {
    @Override
    public Object convert(Type type, Class<?> clazz, String s) throws Throwable {
        BindResponse bindResponse = new BindResponse();
        boolean hasData = false;
        AppContextHolder.logger.debug("request --> " + s);
        JSONObject json = new JSONObject(s);
        if (json.has("code")) {
            bindResponse.code = json.getInt("code");
        }

        if (json.has("data")) {
            String data = json.getString("data");
            // An empty array or a quoted empty string counts as no data, leaving the field unset.
            if (!TextUtils.isEmpty(data) && !data.equals("[]") && !data.equals("\"\"")) {
                hasData = true;
            }

            if (hasData) {
                bindResponse.data = data;
            }
        }

        if (json.has("msg")) {
            String msg = json.getString("msg");
            boolean hasMsg = false;
            if (!TextUtils.isEmpty(msg) && !msg.equals("[]") && !msg.equals("\"\"")) {
                hasMsg = true;
            }

            if (hasMsg) {
                bindResponse.msg = msg;
            }
        }

        // A body without code leaves code at BindResponse's initial value, which is then checked
        // against 200 like any other.
        if (bindResponse.code != 200) {
            throw new ApiException(bindResponse);
        }

        return bindResponse;
    }

    @Override
    public void init(HttpClient.HttpConfig config) throws Throwable {
    }
}
