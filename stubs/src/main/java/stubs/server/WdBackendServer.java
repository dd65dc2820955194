// Stand-in for the WD SDK backend (com.bradalin; api_host in assets/wd/wd_sdk.ini) on 127.0.0.1:18082:
// every endpoint the WD SDK calls, by path (the hosts written in the code are placeholders), answered
// with the {code,msg,data} envelope. Each request's sign is checked (md5 of the sorted non-empty
// "k=v&" pairs + the sign key the game's config gives the SDK, passed to start). Accounts live in
// memory (uid derived from the account), "uinfo" is Base64 JSON both ways, verification codes are the
// mobile number's last 6 digits, orders are numbered, and pay queries answer unpaid unless a test's
// own call marks the order paid (markPaid). Also serves the agreement pages, the H5 cashier and the H5
// account page at / (GET).
// A test that starts it calls stop() when done.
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

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class WdBackendServer {
    public static final int PORT = 18082;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    /** account -> {uid, password, mobile} */
    private static final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    /** access_token -> account */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** order number -> order-info query string */
    private static final Map<String, String> orders = new ConcurrentHashMap<>();
    private static final Set<String> paid = ConcurrentHashMap.newKeySet();
    private static final Set<String> limited = ConcurrentHashMap.newKeySet();
    /** Accounts whose login answers ask for real-name verification, and those shown the float ball. */
    private static final Set<String> realName = ConcurrentHashMap.newKeySet();
    private static final Set<String> floatBall = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger counter = new AtomicInteger();
    private static final List<Map<String, String>> log = Collections.synchronizedList(new ArrayList<>());
    /** Init answer settings: {update state, update url, update desc, notice url, notice show_type}. */
    private static final String[] init = {"0", "", "", "", "1"};
    /** Login answer notice page ("dialog"): {url, show_type}; no url, no notice. */
    private static final String[] loginNotice = {"", "1"};
    private static volatile String signKey = "";
    private static MockWebServer server;

    /** The host's start: signs checked with the key of the shipped wd/wd_platform.ini. */
    public static void start() {
        start("wd1001appkey");
    }

    public static synchronized void start(String key) {
        signKey = key == null ? "" : key;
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
            throw new IllegalStateException("WD backend stand-in cannot start on " + PORT, e);
        }
    }

    /** Frees the port and forgets accounts, orders and test settings. */
    public static synchronized void stop() throws Exception {
        if (server != null) {
            server.shutdown();
            server = null;
        }
        accounts.clear();
        tokens.clear();
        orders.clear();
        paid.clear();
        limited.clear();
        realName.clear();
        floatBall.clear();
        log.clear();
        setUpdate(0, "", "");
        setNotice("", "1");
        setLoginNotice("", "1");
    }

    /** A test's own call: the order is paid from now on. */
    public static void markPaid(String orderNo) {
        paid.add(orderNo);
    }

    /** A test's own call: this account's login answers ask for real-name verification (auth_conf). */
    public static void askRealName(String account) {
        realName.add(account);
    }

    /** A test's own call: this account's login answers carry the float flag. */
    public static void showFloat(String account) {
        floatBall.add(account);
    }

    /** A test's own call: this account's heartbeats answer the play-time limit. */
    public static void limit(String account) {
        limited.add(account);
    }

    /** A test's own call: init answers ask for an update (state 1 forced, 2 optional, 0 none). */
    public static void setUpdate(int state, String url, String desc) {
        init[0] = String.valueOf(state);
        init[1] = url;
        init[2] = desc;
    }

    /** A test's own call: init answers carry a notice page (showType "1" goes on, else the game exits). */
    public static void setNotice(String url, String showType) {
        init[3] = url;
        init[4] = showType;
    }

    /** A test's own call: login answers carry a notice page (showType "1" goes on, else the game exits). */
    public static void setLoginNotice(String url, String showType) {
        loginNotice[0] = url;
        loginNotice[1] = showType;
    }

    /** The verification code the backend "sends" to a mobile number. */
    public static String codeFor(String mobile) {
        return mobile.length() > 6 ? mobile.substring(mobile.length() - 6) : mobile;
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
            if (!sign(p).equals(p.get("sign"))) {
                return envelope(10010, "签名错误", data);
            }
            switch (path) {
                case "/api/v1/sy/init":
                    return envelope(200, "success", initData());
                case "/api/v1/device/index":
                case "/api/v1/bindInfo/id":
                case "/api/v1/password/new":
                case "/api/v1/change/mobile":
                    return envelope(200, "success", data);
                case "/api/v1/sy/login/account": {
                    JsonObject u = uinfo(p);
                    String[] a = accounts.get(str(u, "uname"));
                    if (a == null || !a[1].equals(str(u, "password"))) {
                        return envelope(1001, "账号或密码错误", data);
                    }
                    return envelope(200, "success", loginData(str(u, "uname"), false, 1));
                }
                case "/api/v1/sy/reg/account": {
                    JsonObject u = uinfo(p);
                    String name = str(u, "uname");
                    if (name.isEmpty() || str(u, "password").isEmpty() || accounts.containsKey(name)) {
                        return envelope(1002, "账号已存在或无效", data);
                    }
                    accounts.put(name, new String[]{uid(name), str(u, "password"), ""});
                    return envelope(200, "success", loginData(name, true, 2));
                }
                case "/api/v1/sy/login/mobile":
                case "/api/v1/sy/reg/mobile":
                    return mobileLogin(path, p);
                case "/api/v1/sy/login/token": {
                    String account = tokens.get(String.valueOf(p.get("access_token")));
                    if (account == null) {
                        return envelope(1003, "登录已失效，请重新登录", data);
                    }
                    return envelope(200, "success", loginData(account, false, 1));
                }
                case "/api/v1/partner/login/account": {
                    String name = "partner_" + p.get("uid");
                    accounts.putIfAbsent(name, new String[]{uid(name), "", ""});
                    return envelope(200, "success", loginData(name, false, 1));
                }
                case "/api/v1/get/uname": {
                    int n = counter.incrementAndGet();
                    data.addProperty("uname", "wd" + (100000 + n));
                    data.addProperty("password", "pw" + (100000 + n));
                    return envelope(200, "success", data);
                }
                case "/api/v1/send/code":
                    data.addProperty("mobile", p.get("mobile"));
                    return envelope(200, "验证码已发送", data);
                case "/api/v1/bind/mobile": {
                    String account = tokens.get(String.valueOf(p.get("access_token")));
                    if (account == null || !codeFor(String.valueOf(p.get("mobile"))).equals(p.get("code"))) {
                        return envelope(1004, "验证码错误", data);
                    }
                    accounts.get(account)[2] = p.get("mobile");
                    return envelope(200, "绑定成功", data);
                }
                case "/api/v1/verify/id":
                case "/api/v1/user/verify": {
                    String account = tokens.get(String.valueOf(p.get("access_token")));
                    if (account == null || String.valueOf(p.get("id_card")).length() != 18
                            || String.valueOf(p.get("name")).isEmpty()) {
                        return envelope(1005, "实名信息有误", data);
                    }
                    data.addProperty("access_token", p.get("access_token"));
                    data.addProperty("isEnterGame", true);
                    return envelope(200, "success", data);
                }
                case "/api/v1/sdk/user/heartbeat": {
                    String account = tokens.get(String.valueOf(p.get("access_token")));
                    boolean ok = account != null && !limited.contains(account);
                    data.addProperty("code", ok ? 200 : 106);
                    data.addProperty("status", ok);
                    if (!ok) {
                        data.addProperty("msg", "今日游戏时间已用完");
                    }
                    return envelope(200, "success", data);
                }
                case "/api/v1/role/index":
                    data.addProperty("action", p.get("action"));
                    return envelope(200, "success", data);
                case "/api/v2/mygame/order":
                    return order(p, true);
                case "/api/v1/partner/order":
                    return order(p, false);
                case "/api/v1/way/lists": {
                    JsonArray ways = new JsonArray();
                    ways.add(way("1", "wxpay"));
                    ways.add(way("2", "alipay"));
                    return envelope(200, "success", ways);
                }
                case "/api/v1/play/create": {
                    String no = String.valueOf(p.get("m_order_no"));
                    if (!orders.containsKey(no)) {
                        return envelope(404, "订单不存在", data);
                    }
                    data.addProperty("url", "wxpay".equals(p.get("channel"))
                            ? "weixin://wxpay/bizpayurl?pr=" + no
                            : BASE + "/cashier.html?m_order_no=" + no);
                    return envelope(200, "success", data);
                }
                case "/api/v1/query/index":
                case "/api/v2/query/index": {
                    String no = String.valueOf(p.get("m_order_no"));
                    if (!orders.containsKey(no)) {
                        return envelope(404, "订单不存在", data);
                    }
                    data.addProperty("m_order_no", no);
                    data.addProperty("play", paid.contains(no) ? "1" : "0");
                    return envelope(200, "success", data);
                }
                default:
                    return envelope(404, "接口不存在 " + path, data);
            }
        } catch (Exception e) {
            return envelope(500, "服务器异常 " + e, data);
        }
    }

    private static MockResponse mobileLogin(String path, Map<String, String> p) {
        JsonObject u = uinfo(p);
        String mobile = str(u, "mobile");
        String account = null;
        for (Map.Entry<String, String[]> e : accounts.entrySet()) {
            if (mobile.equals(e.getValue()[2])) {
                account = e.getKey();
            }
        }
        if (u.has("password") && !p.containsKey("code")) {
            if (account == null || !accounts.get(account)[1].equals(str(u, "password"))) {
                return envelope(1001, "手机号或密码错误", new JsonObject());
            }
            return envelope(200, "success", loginData(account, false, 1));
        }
        if (mobile.isEmpty() || !codeFor(mobile).equals(p.get("code"))) {
            return envelope(1004, "验证码错误", new JsonObject());
        }
        boolean created = account == null;
        if (created) {
            account = "m" + mobile;
            accounts.put(account, new String[]{uid(account), str(u, "password"), mobile});
        }
        return envelope(200, "success", loginData(account, created, created ? 2 : 1));
    }

    private static JsonObject loginData(String account, boolean registered, int type) {
        String[] a = accounts.get(account);
        String token = md5(account + ":" + counter.incrementAndGet());
        tokens.put(token, account);
        JsonObject info = new JsonObject();
        info.addProperty("uid", a[0]);
        info.addProperty("uname", account);
        if (a[2].isEmpty()) {
            info.add("bind_info", new JsonArray());
        } else {
            JsonObject bind = new JsonObject();
            bind.addProperty("mobile", a[2]);
            info.add("bind_info", bind);
        }
        JsonObject data = new JsonObject();
        data.addProperty("uinfo", Base64.getEncoder().encodeToString(info.toString().getBytes(StandardCharsets.UTF_8)));
        data.addProperty("access_token", token);
        data.addProperty("is_reg", registered);
        data.addProperty("type", type);
        JsonObject auth = new JsonObject();
        auth.addProperty("isAuth", realName.contains(account));
        auth.addProperty("isEnterGame", true);
        auth.addProperty("url", "");
        auth.addProperty("step", realName.contains(account) ? "5" : "");
        auth.addProperty("msg", "");
        data.add("auth_conf", auth);
        if (floatBall.contains(account)) {
            data.addProperty("float", 1);
        }
        if (!loginNotice[0].isEmpty()) {
            JsonObject dialog = target(loginNotice[0]);
            dialog.addProperty("show_type", loginNotice[1]);
            dialog.addProperty("touch_back_close", "1");
            data.add("dialog", dialog);
        }
        return data;
    }

    private static MockResponse order(Map<String, String> p, boolean own) {
        String money = String.valueOf(p.get("payMoney"));
        try {
            if (Double.parseDouble(money) <= 0) {
                return envelope(6003, "金额错误", new JsonObject());
            }
        } catch (NumberFormatException e) {
            return envelope(6003, "金额错误", new JsonObject());
        }
        String no = "WD" + (10000000 + counter.incrementAndGet());
        String info = "m_order_no=" + no + "&goods_name=" + enc(p.get("payOrderName")) + "&goods_desc="
                + enc(p.get("payOrderDesc")) + "&goods_id=" + enc(p.get("payGoodsId")) + "&amt=" + money;
        orders.put(no, info);
        JsonObject data = new JsonObject();
        data.addProperty("my_order_no", no);
        if (own) {
            data.addProperty("status", Base64.getEncoder().encodeToString(info.getBytes(StandardCharsets.UTF_8)));
        } else {
            data.addProperty("partner_data", "{\"order_no\":\"" + no + "\",\"amount\":\"" + money + "\"}");
        }
        return envelope(200, "success", data);
    }

    private static JsonObject initData() {
        JsonObject common = new JsonObject();
        common.add("agreement", target(BASE + "/agreement.html"));
        common.add("privacy", target(BASE + "/privacy.html"));
        common.add("child", target(BASE + "/child.html"));
        common.add("sdklist", target(BASE + "/sdklist.html"));
        JsonObject kf = new JsonObject();
        kf.addProperty("kfQQ", "10000");
        common.add("kf", kf);
        JsonObject up = new JsonObject();
        up.addProperty("state", init[0]);
        up.addProperty("url", init[1]);
        up.addProperty("desc", init[2]);
        common.add("up", up);
        JsonObject dialog = target(init[3]);
        dialog.addProperty("touch_back_close", "1");
        dialog.addProperty("show_type", init[4]);
        common.add("dialogInit", dialog);
        JsonObject data = new JsonObject();
        data.add("common", common);
        return data;
    }

    private static MockResponse page(String path, String target) {
        String title;
        switch (path) {
            case "/":
                title = "账号中心";
                break;
            case "/agreement.html":
                title = "用户协议";
                break;
            case "/privacy.html":
                title = "隐私政策";
                break;
            case "/child.html":
                title = "儿童个人信息保护规则";
                break;
            case "/sdklist.html":
                title = "第三方SDK目录";
                break;
            case "/notice.html":
                title = "公告";
                break;
            case "/cashier.html":
                title = "收银台 " + target.substring(target.indexOf('?') + 1);
                break;
            default:
                return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>");
    }

    // ---- helpers ----

    static String sign(Map<String, String> p) {
        String[] keys = p.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            String v = p.get(k);
            if (!k.equals("sign") && v != null && !v.isEmpty()) {
                sb.append(k).append('=').append(v.trim()).append('&');
            }
        }
        return md5(sb + signKey);
    }

    private static JsonObject uinfo(Map<String, String> p) {
        String text = new String(Base64.getDecoder().decode(String.valueOf(p.get("uinfo"))), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String uid(String account) {
        return String.valueOf(Long.parseLong(md5(account).substring(0, 7), 16));
    }

    private static JsonObject target(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("target_url", url);
        return o;
    }

    private static JsonObject way(String id, String channel) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("channel", channel);
        return o;
    }

    private static MockResponse envelope(int code, String msg, Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", data instanceof JsonObject ? (JsonObject) data : (JsonArray) data);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    private static Map<String, String> form(String body) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            try {
                out.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
        return out;
    }

    private static String enc(String v) {
        try {
            return URLEncoder.encode(v == null ? "" : v, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
