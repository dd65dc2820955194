/*
 * Stand-in for the RSDK login-verify server (the RSDK vendor's backend behind
 * UserWrapper.getAccessToken), on 127.0.0.1:18083.
 *
 * POST /rsdk/user/verify, form fields: the 13 login fields (sdkserver_name, token, pid = channel
 * id, nickname = game id, custom_data, ...), app_key, and req_sign = md5 of the "k=v" pairs sorted
 * by key and joined by '&', followed by the app secret.
 * Answers {"code":0,"msg":"ok","data":{pid, pid_prefix, sid, user_type, third_userid, custom_data,
 * rsdk_sign, rsdk_login_time, ext_info, bind_list, fbUserId, currentType, token, token_refresh}},
 * all derived from the request: the same channel account always gets the same pid; rsdk_sign =
 * md5(pid + rsdk_login_time + private key), for the game server to check. The account is the one the
 * channel's server gives for the token (wanda: MSDK's uid, asked of the MSDK backend stand-in,
 * signed with the game's MSDK api key); a channel with no server here (debug) logs in by its token.
 * Refusals: 1001 unknown app_key, 1002 bad req_sign, 1003 no token or sdkserver_name, 1004 a token
 * the channel's server did not issue.
 */
package stubs.rsdk;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.server.MsdkBackendServer;

public class RsdkLoginVerifyServer {

    public static final int PORT = 18083;
    public static final String PATH = "/rsdk/user/verify";

    /** app_key -> {app secret, private key}: the app the manifest's RSDKClient_* meta-data name. */
    private final Map<String, String[]> mApps = new HashMap<String, String[]>();
    /** sdkserver_name -> the channel server's token check. */
    private final Map<String, String> mChannels = new HashMap<String, String>();
    private MockWebServer mServer;

    public RsdkLoginVerifyServer() {
        mApps.put("rsdk_demo_app_key", new String[] {"rsdk_demo_app_secret", "rsdk_demo_private_key"});
        mChannels.put("wanda", MsdkBackendServer.BASE + "/api/v1/user/check");
    }

    public void start() throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!"POST".equals(request.getMethod()) || !PATH.equals(request.getPath())) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody(answer(form(request.getBody().readUtf8())).toString());
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), PORT);
        mServer = server;
    }

    public void shutdown() throws IOException {
        if (mServer != null) {
            mServer.shutdown();
        }
    }

    /** Number of requests received so far. */
    public int getRequestCount() {
        return mServer.getRequestCount();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new TreeMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private JsonObject answer(Map<String, String> f) {
        String[] app = mApps.get(f.get("app_key"));
        if (app == null) {
            return refusal(1001, "unknown app_key");
        }
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) {
            if (!"req_sign".equals(e.getKey())) {
                signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        if (!md5(signed + app[0]).equals(f.get("req_sign"))) {
            return refusal(1002, "bad req_sign");
        }
        String token = f.getOrDefault("token", "");
        String server = f.getOrDefault("sdkserver_name", "");
        if (token.isEmpty() || server.isEmpty()) {
            return refusal(1003, "token and sdkserver_name are required");
        }
        String account = mChannels.containsKey(server) ? channelAccount(mChannels.get(server), token) : token;
        if (account == null) {
            return refusal(1004, "token not issued by " + server);
        }
        String pid = new BigInteger(md5(server + ":" + account).substring(0, 12), 16).toString();
        String loginTime = String.valueOf(System.currentTimeMillis() / 1000);
        String rsdkToken = md5(pid + loginTime + app[0]);
        JsonObject data = new JsonObject();
        data.addProperty("pid", pid);
        data.addProperty("pid_prefix", server + "_");
        data.addProperty("sid", md5(rsdkToken + "sid"));
        data.addProperty("user_type", f.getOrDefault("user_type", "").isEmpty() ? "1" : f.get("user_type"));
        data.addProperty("third_userid", md5(account).substring(0, 16));
        data.addProperty("custom_data", f.getOrDefault("custom_data", ""));
        data.addProperty("rsdk_sign", md5(pid + loginTime + app[1]));
        data.addProperty("rsdk_login_time", loginTime);
        data.addProperty("ext_info", "{\"channel_id\":\"" + f.getOrDefault("pid", "") + "\"}");
        data.addProperty("bind_list", "[]");
        data.addProperty("fbUserId", "");
        data.addProperty("currentType", 0);
        data.addProperty("token", rsdkToken);
        data.addProperty("token_refresh", md5(rsdkToken + "refresh"));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return answer;
    }

    /** The uid the channel's server answers for the token, or null when it refuses it. */
    private static String channelAccount(String url, String token) {
        try {
            Map<String, String> q = new TreeMap<String, String>();
            q.put("access_token", token);
            q.put("tm", String.valueOf(System.currentTimeMillis() / 1000));
            q.put("sign", MsdkBackendServer.sign(q));
            FormBody.Builder form = new FormBody.Builder();
            q.forEach(form::add);
            try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build())
                    .execute()) {
                JsonObject answer = JsonParser.parseString(r.body().string()).getAsJsonObject();
                return answer.get("code").getAsInt() == 200 ? answer.getAsJsonObject("data").get("uid").getAsString() : null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject refusal(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    static String md5(String s) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
