/*
 * Request interceptor that adds game, product and merchant ids, the client tag and a timestamp to
 * a request, then signs the body params with the session sign key. Unlike the other two
 * interceptors here it sends no p_mid, client_id or device_id, and its timestamp is fixed when the
 * instance is built, so every request made through one instance carries the same tm.
 * paramsToString gives a plain dump of the body params.
 */
package com.bradalin.pack;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ParamsInterceptor extends RequestInterceptor {
    public String gid;
    public String client;
    public String mid;
    public String pid;
    public String tm;

    public ParamsInterceptor() {
        super();
        this.gid = UserSession.getGameId();
        this.pid = UserSession.getProductId();
        this.mid = UserSession.getMerchantId();
        this.client = "android";
        // Seconds since the epoch, truncated from milliseconds; computed once here, not per
        // request.
        this.tm = String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override
    public void addParams(DownloadTask task) throws Throwable {
        task.addParameter("gid", this.gid);
        task.addParameter("pid", this.pid);
        task.addParameter("mid", this.mid);
        task.addParameter("client", this.client);
        task.addParameter("tm", this.tm);
    }

    /**
     * Hashes the body params present at call time, so fields from addParams are covered only if it
     * ran first; the args array is not read.
     */
    @Override
    public void signParams(DownloadTask task, String[] args) throws Throwable {
        task.addParameter("sign", this.sign(task.getBodyParams()));
    }

    public String paramsToString(DownloadTask request) {
        // Stays null when the body param list is null or empty.
        String result = null;
        if (request.getBodyParams() != null) {
            int index = 0;
            if (request.getBodyParams().size() > 0) {
                while (index < request.getBodyParams().size()) {
                    // Each Param's toString is appended with no separator between entries.
                    result = (result == null ? "" : result) + request.getBodyParams().get(index);
                    ++index;
                }
            }
        }

        return result;
    }

    @Override
    public String getUrl(DownloadTask request, ApiRequest apiRequest) throws Throwable {
        return apiRequest.url();
    }

    // Sorted non-empty key=value pairs joined by '&', followed by the sign key, hashed and lower-cased.
    private String sign(List<Param> list) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < list.size(); ++i) {
            params.put(list.get(i).name, list.get(i).value.toString());
        }

        Set<String> sets = params.keySet();
        String[] keys = new String[sets.size()];
        int keyIndex = 0;
        Iterator iterator = sets.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            keys[keyIndex] = (String) next;
            ++keyIndex;
        }

        Arrays.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.length; ++i) {
            String key = keys[i];
            String value = params.get(key);
            if (!TextUtils.isEmpty(value)) {
                builder.append(key).append("=").append(value.trim()).append("&");
            }
        }

        builder.append(UserSession.getSignKey());
        return HashUtil.hash(builder.toString()).toLowerCase();
    }
}
