package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the Cyroza statistic server (com.cyroza.engine.pingback.StatisticManager and
 * AnalyticsManagerImpl.sendLogReport post to it), on 127.0.0.1:18084.
 *
 * Each path takes a form POST whose field "a" is the JSON object NetworkUtil.makeDataString
 * makes, and answers {"code":N}: 0 taken; 3 refused for good (no "a", not JSON, or a field the
 * path needs is missing or null). refuseNext(1 or 2) makes the next pingbacks answer "try again
 * later" instead. Everything received is kept (received()) and, when started through main,
 * printed a line each.
 */
public final class CyrozaStatServer extends Dispatcher
{
    public static final int PORT = 18084;

    private static final Map<String, String[]> REQUIRED = new HashMap<String, String[]>();

    static {
        REQUIRED.put("/api/pingback/open", new String[]{"sdk_version", "timestamp", "os_name"});
        REQUIRED.put("/api/pingback/set_game_info", new String[]{"app_id", "user_id", "game_user_id", "game_server_id"});
        REQUIRED.put("/v1/user/tutorial", new String[]{"user_id", "channel", "step"});
        REQUIRED.put("/v1/user/heartbeat", new String[]{"user_id", "channel"});
        REQUIRED.put("/v1/user/game_client_log_report", new String[0]);
    }

    /** One POST as the server saw it, with the code it answered. */
    public static final class Received
    {
        public final String path;
        public final JsonObject data;
        public final int code;

        Received(String path, JsonObject data, int code)
        {
            this.path = path;
            this.data = data;
            this.code = code;
        }

        public String field(String name)
        {
            JsonElement e = data == null ? null : data.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        @Override
        public String toString()
        {
            return path + " -> " + code + " " + data;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final List<Received> received = new ArrayList<Received>();
    private final Deque<Integer> refusals = new ArrayDeque<Integer>();
    private boolean print;

    public static CyrozaStatServer start() throws IOException
    {
        CyrozaStatServer s = new CyrozaStatServer();
        s.server.setDispatcher(s);
        s.server.start(InetAddress.getByName("127.0.0.1"), PORT);
        return s;
    }

    public void stop() throws IOException
    {
        server.shutdown();
    }

    /** The next pingback is answered with this code (1 or 2: try again later) whatever it holds. */
    public synchronized void refuseNext(int code)
    {
        refusals.add(code);
    }

    public synchronized void clear()
    {
        received.clear();
        refusals.clear();
    }

    public synchronized List<Received> received()
    {
        return new ArrayList<Received>(received);
    }

    /** Waits until at least count POSTs to path have arrived; returns them (fewer on timeout). */
    public synchronized List<Received> await(String path, int count, long timeoutMillis) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeoutMillis;
        List<Received> found = on(path);
        while (found.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
            found = on(path);
        }
        return found;
    }

    private List<Received> on(String path)
    {
        List<Received> found = new ArrayList<Received>();
        for (Received r : received) {
            if (r.path.equals(path)) {
                found.add(r);
            }
        }
        return found;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request)
    {
        String path = request.getPath();
        String[] required = REQUIRED.get(path);
        if (required == null || !"POST".equals(request.getMethod())) {
            return new MockResponse().setResponseCode(404);
        }
        JsonObject data = parse(request.getBody().readUtf8());
        int code = 0;
        if (data == null) {
            code = 3;
        } else {
            for (String name : required) {
                if (!data.has(name) || data.get(name).isJsonNull()) {
                    code = 3;
                }
            }
        }
        Received r;
        synchronized (this) {
            if (!refusals.isEmpty()) {
                code = refusals.poll();
            }
            r = new Received(path, data, code);
            received.add(r);
            notifyAll();
        }
        if (print) {
            System.out.println("cyroza-statistic " + r);
        }
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"code\":" + code + ",\"msg\":\"" + (code == 0 ? "ok" : "refused") + "\"}");
    }

    /** The JSON object in form field "a", or null. */
    private static JsonObject parse(String form)
    {
        try {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && "a".equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
                    return JsonParser.parseString(URLDecoder.decode(pair.substring(eq + 1), "UTF-8")).getAsJsonObject();
                }
            }
        } catch (UnsupportedEncodingException | RuntimeException e) {
            return null;
        }
        return null;
    }

    public static void main(String[] args) throws IOException
    {
        CyrozaStatServer s = start();
        s.print = true;
        System.out.println("Cyroza statistic stand-in on 127.0.0.1:" + PORT);
    }
}
