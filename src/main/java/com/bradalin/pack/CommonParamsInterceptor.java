/*
 * Request interceptor that stamps each request with game, product, platform, merchant and device
 * identifiers plus a timestamp, then signs the body params with the session sign key. signParams
 * hashes whatever body params exist when it is called, so the fields from addParams are covered
 * only if addParams runs first, and the sign field is appended after hashing so it never feeds its
 * own input. Identity fields are copied from UserSession once, at construction, while device ids
 * and time are read anew on each addParams call.
 */
package com.bradalin.pack;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CommonParamsInterceptor extends RequestInterceptor {
    public String client;
    public String gid;
    public String mid;
    public String pMid;
    public String pid;

    public CommonParamsInterceptor() {
        this.gid = UserSession.getGameId();
        this.pid = UserSession.getProductId();
        this.pMid = UserSession.getPlatformId();
        this.mid = UserSession.getMerchantId();
        this.client = "android";
    }

    @Override
    public void addParams(DownloadTask task) throws Throwable {
        task.addParameter("gid", this.gid);
        task.addParameter("pid", this.pid);
        task.addParameter("p_mid", this.pMid);
        task.addParameter("mid", this.mid);
        task.addParameter("client", this.client);
        task.addParameter("client_id", DeviceIdProvider.getInstance().getClientIdv());
        // Whole Unix seconds, truncated: 12345678 ms becomes "12345".
        task.addParameter("tm", String.valueOf(System.currentTimeMillis() / 1000));
        task.addParameter("device_id", DeviceIdProvider.getInstance().getClientId());
    }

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
        // Copying into a map collapses repeated names, keeping the last value for each.
        HashMap<String, String> params = new HashMap<String, String>();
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

        // Natural String order is case-sensitive, so "Zone" sorts before "app".
        Arrays.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.length; ++i) {
            String key = keys[i];
            String value = params.get(key);
            // Worked input gid=7, mid="", tm=5 yields "gid=7&tm=5&" followed by the sign key,
            // since the empty mid is skipped.
            if (!TextUtils.isEmpty(value)) {
                builder.append(key).append("=").append(value.trim()).append("&");
            }
        }

        builder.append(UserSession.getSignKey());
        return HashUtil.hash(builder.toString()).toLowerCase();
    }
}
