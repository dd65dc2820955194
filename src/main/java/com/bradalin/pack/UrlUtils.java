package com.bradalin.pack;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Page URLs sent by the server.
 */
public class UrlUtils {

    /**
     * A path without host is taken on the backend host; with withParams the game and session
     * values are added to the query.
     */
    public static String resolveUrl(String url, boolean withParams) {
        // url must not be null; anything without "://" counts as relative.
        String full = url;
        if (!url.contains("://")) {
            String host = HttpClient.HttpConfig.getHost();
            full = TextUtils.isEmpty(host) ? url : host.replaceAll("/+$", "") + "/" + url.replaceAll("^/+", "");
        }
        if (!withParams) {
            return full;
        }
        // Null session values are sent as empty parameters; appendQueryParameter encodes the
        // values.
        return Uri.parse(full).buildUpon()
                .appendQueryParameter("gid", value(UserSession.getGameId()))
                .appendQueryParameter("pid", value(UserSession.getProductId()))
                .appendQueryParameter("mid", value(UserSession.getMerchantId()))
                .appendQueryParameter("client", "android")
                .appendQueryParameter("uname", value(UserSession.getUserRecord()))
                .appendQueryParameter("access_token", value(UserSession.getAccessToken()))
                .build().toString();
    }

    private static String value(String v) {
        return v == null ? "" : v;
    }
}
