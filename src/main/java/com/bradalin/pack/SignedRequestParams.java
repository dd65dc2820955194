/*
 * An interceptor that adds fixed client fields to a request and signs its body parameters. The
 * field values are captured once, when the object is created. computeSign sorts the parameter
 * names and joins the non-empty trimmed values as name=value&. It then appends the session sign
 * key, hashes the string and lowercases the result. getUrl returns the URL given in the request's
 * annotation.
 */
package com.bradalin.pack;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class SignedRequestParams extends RequestInterceptor {
    public String gameId = UserSession.getGameId();

    public String productId = UserSession.getProductId();

    public String merchantId = UserSession.getMerchantId();

    public String clientName = "android";

    /**
     * Unix time in whole seconds; for example, 1234567 ms becomes "1234".
     */
    public String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

    public String deviceId = DeviceIdProvider.getInstance().getClientId();

    @Override
    public void addParams(DownloadTask request) throws Throwable {
        request.addParameter("gid", gameId);
        request.addParameter("pid", productId);
        request.addParameter("mid", merchantId);
        request.addParameter("client", clientName);
        request.addParameter("tm", timestamp);
        request.addParameter("device_id", deviceId);
    }

    @Override
    public void signParams(DownloadTask request,
                             String[] signedParamNames) throws Throwable {
        // signedParamNames is not used; every body parameter goes into the signature.
        request.addParameter("sign", computeSign(request.getBodyParams()));
    }

    @Override
    public String getUrl(DownloadTask request,
                             ApiRequest annotation) throws Throwable {
        return annotation.url();
    }

    private String computeSign(List<Param> bodyParams) {
        Map<String, String> paramsMap = new HashMap<>();
        for (int i = 0; i < bodyParams.size(); i++) {
            // For a repeated name, the last value wins. A null value throws at toString.
            paramsMap.put(bodyParams.get(i).name, bodyParams.get(i).value.toString());
        }
        Set<String> keys = paramsMap.keySet();
        String[] keysArray = new String[keys.size()];
        Iterator<String> it = keys.iterator();
        for (int i = 0; it.hasNext(); i++) {
            keysArray[i] = it.next();
        }
        // Sorted in String natural order, which is case-sensitive, so uppercase names come before
        // lowercase ones.
        Arrays.sort(keysArray);
        StringBuilder sb = new StringBuilder();
        for (String aKeysArray : keysArray) {
            String k = aKeysArray;
            String v = paramsMap.get(k);
            // Empty values are left out. For example, gid=7, tm=1 and x="" give "gid=7&tm=1&"
            // followed by the sign key.
            if (!TextUtils.isEmpty(v))
                sb.append(k + "=" + v.trim() + "&");
        }
        sb.append(UserSession.getSignKey());
        String sign = HashUtil.hash(sb.toString());
        // Lowercasing makes the result independent of the case that HashUtil returns.
        return sign.toLowerCase();
    }
}
