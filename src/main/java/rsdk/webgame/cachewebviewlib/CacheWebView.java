/*
 * Answers WebView resource requests from a private directory under the app cache. interceptRequest
 * lets through only requests that are GET, start with http and end in an extension listed in
 * STATIC, and only while caching is enabled. It maps each URL to a file through fileFor, downloads
 * a missing file with fetch, then streams that file back. fetch uses one lazily built OkHttpClient
 * shared by all instances and writes through a temporary file, so only complete downloads take the
 * cached name. clearCache and deleteCacheByUrl remove files found the same way, so a later request
 * fetches them again.
 */
package rsdk.webgame.cachewebviewlib;

import android.content.Context;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.mirero.msdk.util.WDMD5;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A WebView that keeps the game's static resources (scripts, styles, images, sounds, fonts) in a
 * disk cache of its own, one file per URL, and serves them from there while caching is enabled.
 */
public class CacheWebView extends WebView {
    /**
     * Lowercase extensions that isStatic matches exactly; an extension not listed here, or the
     * empty one from a URL without an extension, leaves the request to the WebView.
     */
    private static final String[] STATIC = {"js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg",
            "mp3", "ogg", "wav", "m4a", "ttf", "woff", "woff2", "json", "atlas", "bin"};
    private static OkHttpClient sClient;

    private final File cacheDir;
    /**
     * volatile because setEnableCache runs on the bridge's thread while interceptRequest reads it
     * on the WebView's loader threads; turning it off only stops interception, and cached files
     * stay on disk.
     */
    private volatile boolean enableCache = true;

    public CacheWebView(Context context) {
        super(context);
        cacheDir = new File(context.getCacheDir(), "CacheWebView");
    }

    /** Only sets the flag: the bridge calls it off the main thread. */
    public void setEnableCache(boolean enable) {
        enableCache = enable;
    }

    public void clearCache() {
        // listFiles gives null when the directory was never created, which the check treats as
        // nothing to delete; super.clearCache(true) then empties the WebView's own cache, disk
        // files included.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        super.clearCache(true);
    }

    public void deleteCacheByUrl(String url) throws IOException {
        File f = fileFor(url);
        // A URL that was never cached is not an error; only a file that exists and cannot be
        // removed throws.
        if (f.exists() && !f.delete()) {
            throw new IOException("cannot delete the cached " + url);
        }
    }

    /**
     * For the WebViewClient's shouldInterceptRequest (a background thread): a static resource from
     * the cache, fetched into it first when missing; null lets the WebView load the request itself.
     */
    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        String url = request.getUrl().toString();
        String ext = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase();
        if (!enableCache || !"GET".equals(request.getMethod()) || !url.startsWith("http") || !isStatic(ext)) {
            return null;
        }
        try {
            File f = fileFor(url);
            // The first request for a URL downloads it synchronously on this background thread;
            // later ones read the file without touching the network.
            if (!f.isFile()) {
                fetch(url, f);
            }
            return new WebResourceResponse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext), null,
                    new FileInputStream(f));
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean isStatic(String ext) {
        for (String s : STATIC) {
            if (s.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * synchronized so that concurrent first requests on several loader threads build a single
     * client.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    private void fetch(String url, File f) throws IOException {
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status such as 404 throws IOException("HTTP 404"), which interceptRequest
            // turns into null; try-with-resources closes the response on this path too.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            f.getParentFile().mkdirs();
            // Writing to name.tmp and renaming at the end keeps a half-written body from ever
            // passing the isFile check in interceptRequest.
            File tmp = new File(f.getPath() + ".tmp");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            if (!tmp.renameTo(f)) {
                throw new IOException("cannot keep " + url);
            }
        }
    }

    private File fileFor(String url) {
        // One flat file per URL; the name depends on the whole URL string, so URLs that differ
        // only in their query get separate entries.
        return new File(cacheDir, WDMD5.stringToMD5(url));
    }
}
