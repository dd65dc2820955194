// Stand-in for the MSDK backend (the server behind host_report in assets/wd_msdk_config) on
// 127.0.0.1:18081: every endpoint dispatch/ActionDispatcher posts to, answered with the
// {code,msg,data} envelope. Each signed request is checked (md5 of the sorted "k=v&" source + api key);
// the api key is the game's own, read through MSDK's config reader, so no plain copy of it exists.
// The user comes from the channel account and token (uid derived from the account, uinfo ciphered as
// util/CipherUtil does; /api/v1/user/check answers the uid of a token it issued, for the RSDK
// login-verify stand-in), orders are numbered, order queries answer unpaid unless a test's own call
// marks the order paid (markPaid). An order of 100 yuan or more goes to the H5 cashier ("status"),
// smaller ones to the channel SDK ("partner_data"). A test that starts it calls stop() when done.
package stubs.server;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class MsdkBackendServer {
    public static final int PORT = 18081;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    private static final Set<String> paid = ConcurrentHashMap.newKeySet();
    private static final Set<String> banned = ConcurrentHashMap.newKeySet();
    /** access_token -> uid */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** order number -> amount */
    private static final Map<String, String> orders = new ConcurrentHashMap<>();
    private static final AtomicInteger counter = new AtomicInteger();
    /** Every request: path, then its form parameters. */
    private static final List<Map<String, String>> log = Collections.synchronizedList(new ArrayList<>());
    /** Init answer settings: {update state, update url, update desc, notice url, notice show_type}. */
    private static final String[] init = {"0", "", "", "", "1"};
    private static MockWebServer server;

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            MockWebServer s = new MockWebServer();
            s.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return answer(request);
                }
            });
            s.start(InetAddress.getByName("127.0.0.1"), PORT);
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("MSDK backend stand-in cannot start on " + PORT, e);
        }
    }

    /** Frees the port (a test that started it, when done) and forgets the test settings. */
    public static synchronized void stop() throws Exception {
        if (server != null) {
            server.shutdown();
            server = null;
        }
        paid.clear();
        banned.clear();
        log.clear();
        setUpdate(0, "", "");
        setNotice("", "1");
    }

    /** A test's own call: the order is paid from now on. */
    public static void markPaid(String orderNo) {
        paid.add(orderNo);
    }

    /** A test's own call: the backend refuses this channel account's logins. */
    public static void ban(String account) {
        banned.add(account);
    }

    /** A test's own call: the next init answers ask for an update (state 1 prompt, 2 forced, 0 none). */
    public static void setUpdate(int state, String url, String desc) {
        String[] s = init;
        s[0] = String.valueOf(state);
        s[1] = url;
        s[2] = desc;
    }

    /** A test's own call: the next init answers carry a notice page (showType "1" goes on, else exits). */
    public static void setNotice(String url, String showType) {
        String[] s = init;
        s[3] = url;
        s[4] = showType;
    }

    /** The parameters of the last request to path (null when none), for tests. */
    public static Map<String, String> last(String path) {
        synchronized (log) {
            for (int i = log.size() - 1; i >= 0; i--) {
                if (path.equals(log.get(i).get("path"))) {
                    return log.get(i);
                }
            }
        }
        return null;
    }

    /** How many requests went to path, for tests. */
    public static int count(String path) {
        int n = 0;
        synchronized (log) {
            for (Map<String, String> m : log) {
                n += path.equals(m.get("path")) ? 1 : 0;
            }
        }
        return n;
    }

    // ---- answers ----

    static MockResponse answer(RecordedRequest request) {
        String target = request.getPath();
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        if ("GET".equals(request.getMethod())) {
            return page(path, target);
        }
        Map<String, String> p = form(request.getBody().readUtf8());
        Map<String, String> logged = new LinkedHashMap<>();
        logged.put("path", path);
        logged.putAll(p);
        log.add(logged);
        JsonObject data = new JsonObject();
        try {
            if (!path.equals("/api/v1/play/create") && !sign(p).equals(p.get("sign"))) {
                return envelope(10010, "签名错误", data);
            }
            switch (path) {
                case "/api/v1/sy/init/fast":
                    data.addProperty("switch_type", 1);
                    data.addProperty("pay_discount", 0);
                    data.addProperty("agreement_url", BASE + "/policy/agreement.html");
                    data.addProperty("privacy_url", BASE + "/policy/privacy.html");
                    data.addProperty("child_url", BASE + "/policy/child.html");
                    data.addProperty("sdklist_url", BASE + "/policy/sdklist.html");
                    return envelope(200, "success", data);
                case "/api/v1/sy/init":
                    return envelope(200, "success", initData());
                case "/api/v1/device/index":
                    data.addProperty("device_id", p.get("device_id"));
                    return envelope(200, "success", data);
                case "/api/v1/partner/login/account":
                    return login(p);
                case "/api/v1/partner/order":
                    return order(p);
                case "/api/v1/way/lists":
                    return envelope(200, "success", new Gson().toJsonTree(Arrays.asList(
                            way("1", "wxpay", "微信支付"), way("2", "alipay", "支付宝支付"))));
                case "/api/v1/play/create":
                    return create(p);
                case "/api/v1/query/index":
                    if (!tokens.containsKey(String.valueOf(p.get("access_token")))
                            || !orders.containsKey(String.valueOf(p.get("m_order_no")))) {
                        return envelope(404, "订单不存在", data);
                    }
                    data.addProperty("m_order_no", p.get("m_order_no"));
                    data.addProperty("play", paid.contains(p.get("m_order_no")) ? "1" : "0");
                    return envelope(200, "success", data);
                case "/api/v1/qr/login": {
                    // the scanned code logs the signed-in user in on the device that showed it
                    String uid = tokens.get(String.valueOf(p.get("token")));
                    if (uid == null || String.valueOf(p.get("qr_uuid")).trim().isEmpty()) {
                        return envelope(401, "扫码登录失败，请先登录", data);
                    }
                    data.addProperty("uid", uid);
                    data.addProperty("qr_uuid", p.get("qr_uuid"));
                    return envelope(200, "扫码登录成功", data);
                }
                case "/api/v1/user/check": // a server asks whose token this is (RSDK login verify)
                case "/api/v1/role/index":
                case "/api/v1/partner/heartbeat": {
                    String uid = tokens.get(String.valueOf(p.get("access_token")));
                    if (uid == null) {
                        return envelope(401, "登录已失效，请重新登录", data);
                    }
                    data.addProperty("uid", uid);
                    if (p.containsKey("action")) {
                        data.addProperty("action", p.get("action"));
                    } else {
                        data.addProperty("beats", count(path));
                    }
                    return envelope(200, "success", data);
                }
                default:
                    return envelope(404, "接口不存在 " + path, data);
            }
        } catch (Exception e) {
            return envelope(500, "服务器错误 " + e, data);
        }
    }

    private static JsonObject initData() {
        String[] s = init;
        JsonObject up = new JsonObject();
        up.addProperty("state", s[0]);
        up.addProperty("url", s[1]);
        up.addProperty("desc", s[2]);
        JsonObject notice = new JsonObject();
        notice.addProperty("target_url", s[3]);
        notice.addProperty("show_type", s[4]);
        JsonObject common = new JsonObject();
        common.add("up", up);
        common.add("dialogInit", notice);
        JsonObject data = new JsonObject();
        data.add("common", common);
        return data;
    }

    private static MockResponse login(Map<String, String> p) throws Exception {
        JsonObject account = new Gson().fromJson(p.get("partner_login_data"), JsonObject.class);
        String name = account == null || !account.has("account") ? "" : account.get("account").getAsString();
        String token = account == null || !account.has("token") ? "" : account.get("token").getAsString();
        if (name.isEmpty() || !token.startsWith("tk_") || !token.endsWith("_" + name)) {
            return envelope(403, "渠道登录校验失败", new JsonObject());
        }
        if (banned.contains(name)) {
            return envelope(403, "账号已被封禁", new JsonObject());
        }
        String uid = "1" + String.format("%08d",
                Long.parseLong(md5(p.get("pid") + ":" + name).substring(0, 8), 16) % 100000000L);
        String accessToken = md5(uid + ":" + token + ":" + tokens.size());
        tokens.put(accessToken, uid);
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("uname", name);
        JsonObject data = new JsonObject();
        data.addProperty("uinfo", cipher(user.toString()));
        data.addProperty("access_token", accessToken);
        data.addProperty("p_uid", name);
        data.addProperty("heartbeat_type", 1);
        data.addProperty("partner_data", "{}");
        return envelope(200, "登录成功", data);
    }

    private static MockResponse order(Map<String, String> p) throws Exception {
        if (!tokens.containsKey(String.valueOf(p.get("access_token")))) {
            return envelope(401, "登录已失效，请重新登录", new JsonObject());
        }
        double amt = Double.parseDouble(p.get("amt"));
        String orderNo = String.format("MS%s%06d", p.get("gid"), counter.incrementAndGet());
        orders.put(orderNo, p.get("amt"));
        JsonObject data = new JsonObject();
        data.addProperty("my_order_no", orderNo);
        if (amt >= 100) {
            Map<String, String> q = new LinkedHashMap<>();
            q.put("pid", p.get("pid"));
            q.put("gid", p.get("gid"));
            q.put("mid", p.get("mid"));
            q.put("m_order_no", orderNo);
            q.put("goods_name", p.get("goods_name"));
            q.put("amt", p.get("amt"));
            q.put("client", p.get("client"));
            q.put("access_token", p.get("access_token"));
            q.put("tm", String.valueOf(System.currentTimeMillis() / 1000));
            q.put("sign", sign(q));
            StringBuilder url = new StringBuilder(BASE + "/pay/cashier");
            for (Map.Entry<String, String> e : q.entrySet()) {
                url.append(url.indexOf("?") < 0 ? "?" : "&").append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            data.addProperty("status", Base64.getEncoder().encodeToString(url.toString().getBytes(StandardCharsets.UTF_8)));
        } else {
            JsonObject partner = new JsonObject();
            partner.addProperty("money", p.get("amt"));
            partner.addProperty("mark", orderNo);
            partner.addProperty("commodity", p.get("goods_name"));
            partner.addProperty("serverId", p.get("server_id"));
            partner.addProperty("serverName", p.get("server_name"));
            partner.addProperty("roleId", p.get("role_id"));
            partner.addProperty("roleName", p.get("role_name"));
            partner.addProperty("roleLevel", p.get("role_level"));
            data.add("partner_data", partner);
        }
        return envelope(200, "下单成功", data);
    }

    /** Not client-signed: it carries the sign this server put on the cashier URL. */
    private static MockResponse create(Map<String, String> p) throws Exception {
        Map<String, String> q = new LinkedHashMap<>(p);
        q.remove("way");
        q.remove("channel");
        if (!sign(q).equals(p.get("sign")) || !orders.containsKey(String.valueOf(p.get("m_order_no")))) {
            return envelope(10010, "订单校验失败", new JsonObject());
        }
        JsonObject data = new JsonObject();
        String order = URLEncoder.encode(p.get("m_order_no"), "UTF-8");
        data.addProperty("url", "1".equals(p.get("way"))
                ? "weixin://wap/pay?prepayid=" + order
                : BASE + "/pay/alipay?m_order_no=" + order);
        return envelope(200, "success", data);
    }

    private static Map<String, String> way(String id, String channel, String name) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("channel", channel);
        m.put("name", name);
        return m;
    }

    private static MockResponse page(String path, String target) {
        String body;
        if (path.startsWith("/policy/")) {
            body = "<html><body><h3>" + path.substring(8) + "</h3><p>MSDK demo policy page.</p></body></html>";
        } else if (path.equals("/pay/alipay")) {
            body = "<html><body><a href=\"alipays://platformapi/startapp?" + target.substring(target.indexOf('?') + 1)
                    + "\">支付宝支付</a></body></html>";
        } else {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(body);
    }

    // ---- protocol ----

    private static MockResponse envelope(int code, String msg, com.google.gson.JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(o.toString());
    }

    static Map<String, String> form(String body) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    m.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return m;
    }

    /** md5 of the sorted non-empty "key=value&" pairs (sign left out) followed by the api key. */
    public static String sign(Map<String, String> p) throws Exception {
        List<String> keys = new ArrayList<>(p.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            String v = p.get(k);
            if (!k.equals("sign") && v != null && !v.isEmpty()) {
                sb.append(k).append('=').append(v.trim()).append('&');
            }
        }
        return md5(sb + apiKey());
    }

    /** uinfo as util/WDCodeManager.encodeSpecial writes it: AES of MD5(key), URL-safe Base64 without '='. */
    static String cipher(String text) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                MessageDigest.getInstance("MD5").digest(apiKey().getBytes(StandardCharsets.UTF_8)), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                .replace("=", "").replace('/', '_').replace('+', '-');
    }

    /** The key the backend shares with the game: the game's own config, through MSDK's reader. */
    static String apiKey() throws Exception {
        Object key = Class.forName("com.mirero.msdk.util.WDUtil", true, MsdkBackendServer.class.getClassLoader())
                .getMethod("getMSDKApiKey").invoke(null);
        return key == null ? "" : key.toString();
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
