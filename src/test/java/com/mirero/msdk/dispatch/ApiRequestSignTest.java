/*
 * Checks request signing from two sides. The first test sends a real fast-init call to a local
 * MockWebServer, decodes the recorded form body and recomputes its sign. The second calls the two
 * ParamUtils builders directly on a hand-made map. setMConfig must run before fastInit, because
 * gid, pid and the key used in the sign come from the loaded config.
 */
package com.mirero.msdk.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.util.ParamUtils;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Request signing: sign = md5(sorted non-empty "key=value&" pairs + wd_msdk_apikey). */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestSignTest {

    /**
     * %032x keeps the leading zeros that BigInteger drops, so the hex string is always 32
     * lowercase characters; for example, a digest starting with byte 0x0f gives "0f…" and not
     * "f…".
     */
    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** The launcher's fast init posts gid, pid, tm and a sign the backend can recompute. */
    @Test
    public void fastInitIsSignedWithTheApiKey() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"switch_type\":0,\"pay_discount\":10}}"));
        server.start(InetAddress.getByName("127.0.0.1"), 18081);
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            MConfigParamsHelper.getInstance().setMConfig(activity);
            // Slot 0 gets the state code and slot 1 the data. An array is used because the
            // anonymous callback can only write through an effectively final local.
            final Object[] answer = new Object[2];
            ActionDispatcher.getInstance().fastInit(activity, new IMRequestCallback() {
                @Override
                public void onMSDKRequestCallback(int stateCode, String message, JSONObject data) {
                    answer[0] = stateCode;
                    answer[1] = data;
                }
            });
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/api/v1/sy/init/fast", request.getPath());
            // A TreeMap keeps the keys sorted, matching the order the sign source uses. The split
            // limit of 2 keeps any '=' that appears inside a value.
            Map<String, String> form = new TreeMap<String, String>();
            for (String pair : request.getBody().readUtf8().split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            String sign = form.remove("sign");
            assertEquals("1001", form.get("gid"));
            assertEquals("3387", form.get("pid"));
            // The expected source is the sorted pairs, each ending in '&', followed directly by
            // the key with no separator.
            assertEquals(md5("gid=1001&pid=3387&tm=" + form.get("tm") + "&msdk_demo_apikey_3387"), sign);

            // The callback is posted to the main looper after the server answers on another
            // thread. The loop therefore drains the looper every 10 ms for up to 10 s; if it times
            // out, answer[0] stays null and the assert fails.
            long end = System.currentTimeMillis() + 10000;
            while (answer[0] == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(200, answer[0]);
            assertEquals(10, ((JSONObject) answer[1]).getInt("pay_discount"));
        } finally {
            server.shutdown();
        }
    }

    /** Keys sorted, empty values left out, values trimmed; the body URL-encodes every value. */
    @Test
    public void signSourceSortsAndSkipsEmptyValues() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("tm", "100");
        params.put("mid", "");
        params.put("role_name", " a b&c ");
        params.put("gid", 5);
        params.put("game_ext", null);
        // The sign source is sorted to gid, role_name, tm. mid ("") and game_ext (null) are
        // dropped, and " a b&c " is trimmed, but its inner '&' is left unescaped.
        assertEquals("gid=5&role_name=a b&c&tm=100&", ParamUtils.buildSignSource(params));
        // The query keeps insertion order and every key, with null written as empty. It
        // form-encodes spaces as '+' and '&' as %26, and does not trim.
        assertEquals("tm=100&mid=&role_name=+a+b%26c+&gid=5&game_ext=",
                ParamUtils.buildQuery(params, "utf-8").toString());
    }
}
