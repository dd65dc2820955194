/*
 * Runs one chosen app inside a Robolectric sandbox and drives it from standard input. main writes
 * robolectric.properties and has JUnit run the single method run, which starts the app's servers,
 * reports a Wi-Fi network, launches the launcher activity and then loops over commands. Live
 * activities are kept as a stack of controllers. After each command, settle idles the main looper,
 * starts what was started, answers permission requests as granted, and tears down finishing
 * activities, passing their results back to waiting parents. Views are found and printed from
 * showing dialogs before the top activity, and js and server call methods by name through
 * reflection.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts one app under Robolectric with its Application and launcher, reads commands from standard
 * input, one a line, and prints what a person would see. Usage: AppHost webgame|demo|wd|engine.
 * Not a test: JUnit only carries Robolectric's sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /** name, Application, launcher activity, stand-in servers (started when present) */
    static final String[][] APPS = {
            {"webgame", "com.peltetra.framework.RSDKWandaApplication", "com.peltetra.framework.SplashActivity",
                    "stubs.server.MsdkBackendServer,stubs.server.RsdkVerifyServer,stubs.server.CyrozaStatServer,stubs.server.EchoWebSocketServer"},
            {"demo", "com.mirero.msdkdemo.TestApplication", "com.mirero.msdkdemo.MainActivity",
                    "stubs.server.MsdkBackendServer"},
            {"wd", "com.bradalin.gamesdk.core.api.WDSdkApplication", "com.bradalin.gamesdk.core.api.WDPrivacyActivity",
                    "stubs.server.WdBackendServer"},
            {"engine", "com.peltetra.framework.RSDKWandaApplication", "examples.engine.EngineSplashActivity",
                    "stubs.server.MsdkBackendServer,stubs.server.RsdkVerifyServer,stubs.server.CyrozaStatServer"},
    };

    /** The sandbox loads this class anew: the app travels as a system property. */
    static String[] app() {
        // Returns the row whose name equals the host.app property, or null for any name not in
        // APPS.
        for (String[] a : APPS) {
            if (a[0].equals(System.getProperty("host.app"))) {
                return a;
            }
        }
        return null;
    }

    /** The stand-in servers' own log lines are no part of what a person sees. */
    static final java.util.logging.Logger SERVER_LOG = java.util.logging.Logger.getLogger("okhttp3.mockwebserver");

    public static void main(String[] args) throws Exception {
        // The logger is held in a static field, which keeps it strongly reachable, so the level
        // set here is not lost.
        SERVER_LOG.setLevel(java.util.logging.Level.WARNING);
        // The property is what survives into the sandbox's fresh copy of this class, so it is set
        // before the first lookup.
        System.setProperty("host.app", args.length > 0 ? args[0] : "");
        String[] app = app();
        if (app == null) {
            System.err.println("usage: AppHost webgame|demo|wd|engine");
            System.exit(2);
        }
        // The sandbox's settings, read by Robolectric from this package when the run starts.
        java.io.File dir = new java.io.File(AppHost.class.getResource("AppHost.class").toURI()).getParentFile();
        // Rewritten on every run, so the sandbox creates the chosen app's Application and installs
        // the WebView shadow; the path comes from the class's own URL, which requires AppHost to
        // be loaded from a directory of class files.
        try (java.io.PrintWriter w = new java.io.PrintWriter(new java.io.File(dir, "robolectric.properties"))) {
            w.println("sdk=35");
            w.println("application=" + app[1]);
            w.println("shadows=" + RecordingWebView.class.getName());
        }
        // Runs only the run method, so RobolectricTestRunner builds the sandbox around it;
        // failures print their traces to stderr, and the exit code is 0 on success, 1 otherwise.
        Result result = new JUnitCore().run(Request.method(AppHost.class, "run"));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Keeps every javascript: URL and script the app sends to a page, for `screen`. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static so it collects from every WebView; screen prints it and then clears it, so each
         * screen shows only what was sent since the previous one.
         */
        static final List<String> sent = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            // Only javascript: URLs are kept, because ordinary loads already show as the WebView's
            // url in the view dump; super still runs so the shadow behaves as usual.
            if (url != null && url.startsWith("javascript:")) {
                sent.add(url);
            }
            super.loadUrl(url);
        }

        @Implementation
        protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
            // Stored with a javascript: prefix so both ways of running script print alike.
            sent.add("javascript:" + script);
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * Controllers in start order, with the top activity last; start pushes and finish removes,
     * keeping it in step with the live activities.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * How many of the app's shown toasts screen has printed already, so each toast is printed
     * once.
     */
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        String[] app = app();
        // Each listed server is started through its static no-argument start method by reflection,
        // so a build without that class still runs; only a missing class is tolerated, and other
        // failures end run.
        for (String server : app[3].split(",")) {
            try {
                Class.forName(server).getMethod("start").invoke(null);
            } catch (ClassNotFoundException e) {
                System.out.println("(no stand-in " + server + " in the build yet)");
            }
        }
        // The device is on Wi-Fi, named as a device names it (Robolectric's default network has no name).
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED);
        // The type name is set on the field directly, since the shadow's factory takes no name.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // The same intent a launcher sends, so the activity sees ACTION_MAIN with the LAUNCHER
        // category.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), app[2]);
        // No parent and request code 0: nobody waits for the launcher's result.
        start(launch, null, 0);
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // One command per line until end of input or quit; blank lines are skipped without an
        // echo.
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            // A failing command prints its error and the loop goes on; settle still runs
            // afterwards, so whatever the command started is followed.
            try {
                if (!command(line)) {
                    break;
                }
            } catch (Throwable t) {
                System.out.println("error: " + t);
            }
            settle();
        }
    }

    /**
     * Dispatches on the first word and passes the rest as argument text; only quit returns false.
     */
    private boolean command(String line) throws Exception {
        String[] w = line.split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "quit":
                return false;
            case "screen":
                screen();
                break;
            case "tap": {
                // A link span whose text matches takes priority over a view with the same text.
                if (tapLink(rest)) {
                    break;
                }
                // as a touch does, the tap goes to the view or its nearest clickable parent
                View v = find(rest);
                // Climbs to the first clickable ancestor; if none is clickable, the outermost view
                // reached gets the click.
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                break;
            }
            case "type": {
                // Only the first word names the view; everything after it, spaces included,
                // becomes the text, and no text clears the field.
                String[] p = rest.split("\\s+", 2);
                ((TextView) find(p[0])).setText(p.length > 1 ? p[1] : "");
                break;
            }
            case "back": {
                // Back goes to the topmost showing dialog first, as on a device, and to the top
                // activity only when no dialog shows.
                Dialog d = topDialog();
                if (d != null) {
                    d.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            }
            case "wait":
                // Milliseconds, advanced in 10 ms steps by runFor.
                runFor(Long.parseLong(rest.trim()));
                break;
            case "shot":
                shot(rest.trim());
                break;
            case "js":
                js(rest);
                break;
            case "server":
                server(rest);
                break;
            default:
                // Any other word goes, as the whole line, to a public command(String) on the top
                // activity, such as EngineActivity's; without one, getMethod throws, and run
                // prints the error.
                Method m = top().getClass().getMethod("command", String.class);
                m.invoke(top(), line);
        }
        return true;
    }

    // ---- activities ----

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent, Activity parent, int requestCode) throws Exception {
        // An implicit intent or an unknown class name leaves cls null.
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        Class<?> cls;
        try {
            cls = name == null ? null : Class.forName(name);
        } catch (ClassNotFoundException e) {
            cls = null;
        }
        // Permission requests arrive as intents started for a result with this action, and they
        // are answered here instead of started.
        if (parent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // The system's permission question: the person allows, and the answer comes back as the
            // request's result, which ends the activity's pending request.
            String[] asked = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            System.out.println("[permissions " + String.join(", ", asked) + ": allowed]");
            // new int[n] is all zeros, and 0 is PERMISSION_GRANTED, so every asked name is
            // reported as granted.
            shadowOf(parent).receiveResult(intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));
            return;
        }
        // Intents for other apps, or for classes that are not activities, are only logged.
        if (cls == null || !Activity.class.isAssignableFrom(cls)) {
            System.out.println("[start " + (name != null ? name : intent) + ": not an activity of this build]");
            if (parent != null) {
                // Another app was asked for a result: the person comes back from it.
                shadowOf(parent).receiveResult(intent, Activity.RESULT_CANCELED, null);
            }
            return;
        }
        System.out.println("[start " + name + "]");
        // setup runs create, start, postCreate, resume and visible, so the new activity is resumed
        // and on screen when this returns.
        ActivityController<? extends Activity> c =
                Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup();
        if (parent != null) {
            // Records who waits for this activity's result and under which request code.
            pending.put(c.get(), new Object[]{parent, requestCode});
        }
        stack.add(c);
    }

    /**
     * Maps each child started for a result to {parent, requestCode}, keyed by identity; start
     * fills it, and finish empties it when the result is handed back.
     */
    private final Map<Activity, Object[]> pending = new java.util.IdentityHashMap<>();

    /** Runs posted work, follows started and finished activities. */
    private void settle() throws Exception {
        // At most 50 rounds, so activities that keep starting or finishing each other cannot spin
        // forever; a round with no change ends settle early.
        for (int round = 0; round < 50; round++) {
            // Runs everything due on the main looper now, which is where new starts and finish
            // calls come from.
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            // Starts for a result are taken first, from every activity top down, so each gets its
            // parent and request code.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
                if (r != null) {
                    // A start for a result is also queued as a plain start; removing it there
                    // keeps it from being started a second time without a parent.
                    dropStarted(r.intent);
                    start(r.intent, a, r.requestCode);
                    changed = true;
                }
            }
            if (changed) {
                // what those starts started is, for a result, first in the next round
                continue;
            }
            // At most one plain start per round; any others wait for the next round.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                start(next, null, 0);
                changed = true;
            }
            // Any activity that called finish is torn down, not only the top one.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    finish(c);
                    changed = true;
                }
            }
            // When the last activity has finished, the process exits with code 0, as closing the
            // app's last screen would.
            if (stack.isEmpty()) {
                System.out.println("[app closed]");
                System.exit(0);
            }
            if (!changed) {
                return;
            }
        }
    }

    /** The same start, also kept in the list of plain starts. */
    private void dropStarted(Intent intent) {
        // Only the head of the plain-start queue is compared; filterEquals checks action, data,
        // type, class and categories but not extras.
        Intent same = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (same != null && same.filterEquals(intent)) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private void finish(ActivityController<? extends Activity> c) {
        // Checked before removal: the activity beneath is resumed only when the top one goes.
        boolean wasTop = stack.get(stack.size() - 1) == c;
        stack.remove(c);
        // A waiting parent gets the child's result code and data after teardown, in an intent
        // naming the child's class.
        Object[] p = pending.remove(c.get());
        System.out.println("[finish " + c.get().getClass().getName() + "]");
        c.pause().stop().destroy();
        if (p != null) {
            ShadowActivity s = shadowOf(c.get());
            shadowOf((Activity) p[0]).receiveResult(new Intent().setClass(c.get(), c.get().getClass()),
                    s.getResultCode(), s.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            // Resumed through its controller, so the now-top activity's onResume runs again.
            stack.get(stack.size() - 1).resume();
        }
    }

    /** The main looper's clock goes on by ms, and background work has at least that long. */
    private void runFor(long ms) throws Exception {
        // Ten-millisecond steps, e.g. wait 25 runs steps at 0, 10 and 20, moving the clock 30 ms;
        // each step also sleeps in real time for background threads and settles.
        for (long t = 0; t < ms; t += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            settle();
        }
    }

    // ---- what is seen ----

    private List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        // Only dialogs still showing count; kept in shown order, the last one is the top.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.add(d);
            }
        }
        return out;
    }

    private Dialog topDialog() {
        List<Dialog> d = dialogs();
        return d.isEmpty() ? null : d.get(d.size() - 1);
    }

    private void screen() {
        System.out.println("activity " + top().getClass().getName());
        for (Dialog d : dialogs()) {
            System.out.println("dialog " + d.getClass().getName());
            print(d.getWindow().getDecorView(), "  ");
        }
        System.out.println("views");
        print(top().getWindow().getDecorView(), "  ");
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            // The toast's text is read from its shadow's text field by reflection.
            Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text");
            System.out.println("toast " + text);
        }
        for (String url : RecordingWebView.sent) {
            System.out.println("page " + url);
        }
        RecordingWebView.sent.clear();
    }

    private void print(View v, String indent) {
        // Views that are not visible are skipped with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (v.getId() != View.NO_ID) {
            try {
                // The resource entry name, e.g. an id declared as @+id/login prints as #login.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                // an id the code gave itself
            }
        }
        if (v.getTag() instanceof String) {
            sb.append(" tag=").append(v.getTag());
        }
        // Text takes priority over hint; a hint is printed only for an empty text view.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        } else if (v instanceof TextView && ((TextView) v).getHint() != null) {
            sb.append(" hint=\"").append(((TextView) v).getHint()).append('"');
        }
        if (v instanceof WebView) {
            sb.append(" url=").append(((WebView) v).getUrl());
        }
        // Containers with nothing to show are not printed, though their children still are; every
        // leaf is printed, even bare.
        if (sb.length() > 0 || !(v instanceof ViewGroup)) {
            System.out.println(indent + v.getClass().getSimpleName() + sb);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }

    /** A view of the top dialog, else of the activity, by id name, tag or text. */
    private View find(String key) {
        // The first match wins, topmost dialog before activity; no match throws, and run reports
        // it as an error.
        for (View root : roots()) {
            View v = find(root, key);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view " + key);
    }

    /** The top dialog's window first, the activity's last. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> d = dialogs();
        // Dialog windows are added newest first.
        for (int i = d.size() - 1; i >= 0; i--) {
            roots.add(d.get(i).getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** Taps a link inside a shown text (a clickable span) whose words are key; false when none. */
    private boolean tapLink(String key) {
        for (View root : roots()) {
            // Only touchable views are searched, and the whole span text must equal key.
            for (View v : root.getTouchables()) {
                if (v instanceof TextView && ((TextView) v).getText() instanceof android.text.Spanned) {
                    android.text.Spanned text = (android.text.Spanned) ((TextView) v).getText();
                    for (android.text.style.ClickableSpan link
                            : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
                        if (key.contentEquals(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)))) {
                            link.onClick(v);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private View find(View v, String key) {
        // The same visibility rule as print, so only what screen shows can be found.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() != View.NO_ID) {
            try {
                if (key.equals(v.getResources().getResourceEntryName(v.getId()))) {
                    return v;
                }
            } catch (Resources.NotFoundException ignored) {
                // an id the code gave itself
            }
        }
        // A string tag or the whole text matches; a view is tested before its children, so a
        // matching container wins over its child.
        if (key.equals(v.getTag()) || (v instanceof TextView && key.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private void shot(String file) throws Exception {
        View decor = top().getWindow().getDecorView();
        // At least 1x1, so a window that has not been laid out still gives a valid bitmap.
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White under the activity, then for each showing dialog, in shown order, a translucent
        // black layer with the dialog centred on it, so later dialogs cover earlier ones.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog d : dialogs()) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[saved " + file + " " + w + "x" + h + "]");
    }

    // ---- the page's script ----

    /** Calls a bridge method as the page's script would: js <method> <args...>, JSON-ish args split on spaces. */
    private void js(String rest) throws Exception {
        String[] p = rest.trim().split("\\s+", 2);
        // the page of the top dialog, else the activity's
        Dialog d = topDialog();
        // The top dialog's page is tried first, then the activity's, so a dialog without a bridge
        // does not block calls to the page behind it.
        Object bridge = bridge(d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView());
        if (bridge == null && d != null) {
            bridge = bridge(top().getWindow().getDecorView());
        }
        if (bridge == null) {
            throw new IllegalStateException("no javascript interface on the page");
        }
        // The method is chosen by name and argument count only.
        if (!call(bridge.getClass(), bridge, p[0], p.length > 1 ? p[1] : "")) {
            throw new IllegalArgumentException("no bridge method " + p[0] + " with these arguments");
        }
    }

    private static Object bridge(View root) {
        Object bridge = null;
        // With several WebViews or interfaces, the last one visited wins, since each assignment
        // overwrites the one before.
        for (WebView wv : webViews(root, new ArrayList<>())) {
            Map<String, Object> ifaces = ReflectionHelpers.getField(Shadow.extract(wv), "javascriptInterfaces");
            for (Object o : ifaces.values()) {
                bridge = o;
            }
        }
        return bridge;
    }

    /**
     * server <stand-in> <control> <args...>: a static state control of a stand-in server in stubs/, on
     * the class the sandbox loaded (the one whose server the run started). Marking an order paid stays a
     * test's own call.
     */
    private void server(String rest) throws Exception {
        // Splits into server class, control name and the remaining argument text.
        String[] p = rest.trim().split("\\s+", 3);
        // Any control whose name contains "paid", in any letter case, is refused here.
        if (p.length < 2 || p[1].toLowerCase().contains("paid")) {
            throw new IllegalArgumentException("server <stand-in> <control> <args...>; paying stays a test's own call");
        }
        // A null target limits the lookup to static methods.
        if (!call(Class.forName("stubs.server." + p[0]), null, p[1], p.length > 2 ? p[2] : "")) {
            throw new IllegalArgumentException("no control " + p[1] + " with these arguments");
        }
        System.out.println("[server " + p[0] + " " + p[1] + "]");
    }

    /** Calls target's (null: a static) method of that name and argument count; false when none. */
    private static boolean call(Class<?> type, Object target, String name, String argText) throws Exception {
        List<String> args = splitArgs(argText);
        for (Method m : type.getMethods()) {
            // The first public method matching name and count is used, even when its parameter
            // types then fail to convert.
            if (m.getName().equals(name) && m.getParameterCount() == args.size()
                    && (target != null || java.lang.reflect.Modifier.isStatic(m.getModifiers()))) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    // A parse error, such as abc for an int parameter, throws out of call.
                    values[i] = convert(args.get(i), m.getParameterTypes()[i]);
                }
                Object result = m.invoke(target, values);
                // Void methods print nothing; any other prints its result, null included.
                if (m.getReturnType() != void.class) {
                    System.out.println("returns " + result);
                }
                return true;
            }
        }
        return false;
    }

    /** Arguments split on spaces; a {...}, [...] or "..." argument may hold spaces. */
    private static List<String> splitArgs(String s) {
        List<String> out = new ArrayList<>();
        // Counts braces and brackets outside quotes, and a space splits only at depth 0 outside
        // quotes: a {"b": 1} "c d" gives a, {"b": 1} and "c d", with the quotes kept.
        int depth = 0;
        boolean quoted = false;
        StringBuilder cur = new StringBuilder();
        for (char ch : s.toCharArray()) {
            if (ch == '"') {
                quoted = !quoted;
            } else if (!quoted && (ch == '{' || ch == '[')) {
                depth++;
            } else if (!quoted && (ch == '}' || ch == ']')) {
                depth--;
            }
            // Repeated spaces give no empty arguments, since an empty buffer is never added.
            if (ch == ' ' && depth == 0 && !quoted) {
                if (cur.length() > 0) {
                    out.add(cur.toString());
                }
                cur.setLength(0);
            } else {
                cur.append(ch);
            }
        }
        if (cur.length() > 0) {
            out.add(cur.toString());
        }
        return out;
    }

    private static Object convert(String s, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(s);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(s);
        } else if (type == boolean.class || type == Boolean.class) {
            // Boxed and primitive forms are treated alike; parseBoolean makes anything other than
            // true, in any letter case, false.
            return Boolean.parseBoolean(s);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(s);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(s);
        }
        // Any other type gets the text with one pair of surrounding double quotes removed, e.g. "c
        // d" becomes c d; a lone " stays as it is.
        return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private static List<WebView> webViews(View v, List<WebView> out) {
        // The search does not look inside a WebView and does not check visibility.
        if (v instanceof WebView) {
            out.add((WebView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                webViews(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
