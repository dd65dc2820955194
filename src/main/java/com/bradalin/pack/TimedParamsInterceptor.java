/*
 * Request interceptor that adds game, product, platform and merchant ids, the client tag and a
 * timestamp to a request, then signs the body params with the session sign key. All six values are
 * copied once at construction, so one instance sends the same tm on every request and ignores
 * later UserSession changes; no device ids are added.
 */
package com.bradalin.pack;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TimedParamsInterceptor extends RequestInterceptor {
    public String client;
    public String gid;
    public String mid;
    public String pMid;
    public String pid;
    public String tm;

    public TimedParamsInterceptor() {
        super();
        this.gid = UserSession.getGameId();
        this.pid = UserSession.getProductId();
        this.pMid = UserSession.getPlatformId();
        this.mid = UserSession.getMerchantId();
        this.client = "android";
        // Whole seconds: 12345678 ms becomes "12345".
        this.tm = String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override
    public void addParams(DownloadTask task) throws Throwable {
        task.addParameter("gid", this.gid);
        task.addParameter("pid", this.pid);
        task.addParameter("p_mid", this.pMid);
        task.addParameter("mid", this.mid);
        task.addParameter("client", this.client);
        task.addParameter("tm", this.tm);
    }

    /**
     * Hashes the body params present at call time, so fields from addParams are covered only if it
     * ran first; the sign field is added after hashing.
     */
    @Override
    public void signParams(DownloadTask task, String[] args) throws Throwable {
        task.addParameter("sign", this.sign(task.getBodyParams()));
    }

    @Override
    public String getUrl(DownloadTask request, ApiRequest apiRequest) throws Throwable {
        return apiRequest.url();
    }

    // Sorted non-empty key=value pairs joined by '&', followed by the sign key, hashed and lower-cased.
    private String sign(List<Param> list) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < list.size(); ++i) {
            // Repeated names keep only their last value, and a null value stops signing with a
            // NullPointerException.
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
                // Empty values are skipped and the rest trimmed, so " 7 " signs as gid=7.
                builder.append(key).append("=").append(value.trim()).append("&");
            }
        }

        builder.append(UserSession.getSignKey());
        return HashUtil.hash(builder.toString()).toLowerCase();
    }
}
