/*
 * Helpers the RSDK tests share. reset clears static singletons and flags by reflection so each
 * test builds a fresh platform. config builds the JSON that init places in RSDK.sConfigText before
 * calling RSDKPlatform.init on a new Robolectric activity. idle and idleUntil drive the main
 * looper, and recorder makes listener proxies that write each call into a list. The expected order
 * is reset, then init, then calls on the platform with recorders.
 */
package com.peltetra.framework.java;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.Wrapper;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.RSDKStatus;
import com.peltetra.framework.controller.impl.RSDKPlatform;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Shared by the RSDK tests: fresh singletons, a config of the debug plugins, recording listeners. */
final class RsdkTestSupport {

    static final String KEY = "rsdk_demo_app_key";
    static final String SECRET = "rsdk_demo_app_secret";
    static final String PRIVATE = "rsdk_demo_private_key";

    /**
     * The plugins text is spliced into the array as is, so it must be comma-separated JSON objects
     * such as DEBUG_PLUGINS; the 18083 in the verify URL is what a test replaces to break login.
     */
    static String config(String plugins) {
        return "{\"sub_app_id\":\"10001\",\"channel_app_id\":\"10000\","
                + "\"login_verify_url\":\"http://127.0.0.1:18083/rsdk/user/verify\","
                + "\"developer_info\":{},\"plugins\":[" + plugins + "]}";
    }

    /**
     * Six entries; UserDebug and AdTemplate both declare type 0.
     */
    static final String DEBUG_PLUGINS = "{\"class\":\"UserDebug\",\"type\":0,\"id\":\"100001\",\"name\":\"debug\"},"
            + "{\"class\":\"ShareDebug\",\"type\":2,\"id\":\"100002\",\"name\":\"debug\"},"
            + "{\"class\":\"SocialDebug\",\"type\":3,\"id\":\"100003\",\"name\":\"debug\"},"
            + "{\"class\":\"PushDebug\",\"type\":5,\"id\":\"100005\",\"name\":\"debug\"},"
            + "{\"class\":\"CustomerServiceDebug\",\"type\":6,\"id\":\"100006\",\"name\":\"debug\"},"
            + "{\"class\":\"AdTemplate\",\"type\":0,\"id\":\"0001\",\"name\":\"adtemplate\"}";

    /** Forgets what an earlier test left in the RSDK's singletons. */
    static void reset() throws Exception {
        // Nulling the instance fields makes the next getInstance build a new object; a renamed
        // field makes getDeclaredField throw and fails setUp.
        setStatic(RSDKPlatform.class, "sInstance", null);
        setStatic(com.peltetra.framework.controller.ControlTime.class, "sInstance", null);
        setStatic(com.peltetra.framework.DebugWrapper.class, "sInstance", null);
        setStatic(com.peltetra.framework.WandaWrapper.class, "mInstance", null);
        RSDKStatus.isNeedCallStart = false;
        RSDKStatus.isNeedCallResume = false;
        PluginWrapper.release();
        PluginWrapper.payAnalyticsInfo = null;
        Wrapper.setDebugMode(false);
        // Without this a config left by an earlier test would stay in place.
        RSDK.sConfigText = null;
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        // The fields are not public, so reflection must lift the access check before writing.
        f.setAccessible(true);
        f.set(null, value);
    }

    /** RSDKPlatform.init on a new Activity with that config; answers land in log. */
    static Activity init(String config, String secret, List<String> log) {
        // The config is placed before the platform's init runs.
        RSDK.sConfigText = config;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RSDKPlatform.getInstance().init(activity, KEY, secret, PRIVATE, recorder(InitListener.class, log));
        // Init posts its answers to the main looper; idling delivers them to log before returning.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (HTTP answers arrive from okhttp's threads). */
    static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep each, about five seconds; on timeout it just
        // returns, so the caller's assertions report the failure.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // A last idle delivers anything posted after cond became true.
        idle();
    }

    /** A listener of any interface that writes each call as "method(arg, ...)" into log. */
    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> type, final List<String> log) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            // Object methods are answered without logging: equals by identity, hashCode by
            // identity hash, toString as the interface's simple name.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0]
                        : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            List<String> parts = new ArrayList<String>();
            // A method without parameters gets args as null and is recorded as "name()".
            for (Object a : args == null ? new Object[0] : args) {
                parts.add(String.valueOf(a));
            }
            log.add(m.getName() + "(" + String.join(",", parts) + ")");
            // Returning null only suits methods returning void or an object; a primitive return
            // type would make the proxy throw NullPointerException.
            return null;
        });
    }
}
