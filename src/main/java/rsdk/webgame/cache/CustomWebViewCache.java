package rsdk.webgame.cache;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The game's own offline resource store: files kept under the app's files dir by the path of
 * their URL, served to the WebView instead of the network while the store is open and a file is
 * younger than the period given to openCustomCache (milliseconds; 0 keeps files for ever).
 */
public class CustomWebViewCache {
    private static File sDir;
    private static boolean sOpen;
    private static long sPeriod;

    /** Called once by the game activity: the store lives under its files dir. */
    public static void init(Context context) {
        sDir = new File(context.getFilesDir(), "webgame_custom_cache");
    }

    public static void openCustomCache(long period) {
        sPeriod = period;
        sOpen = true;
    }

    public static void closeCustomCache() {
        sOpen = false;
    }

    public static void clearDirCache() {
        delete(sDir);
    }

    public static void clearFileCache(String filePath) {
        File f = file(filePath);
        // Keeps a path with ".." from deleting anything outside the store.
        if (inside(f)) {
            delete(f);
        }
    }

    /** "1" when a file is kept for the path, else "0". */
    public static String isFileExists(String filePath) {
        return file(filePath).isFile() ? "1" : "0";
    }

    /** The kept file for a URL while the store is open, else null (the WebView loads it itself). */
    public static WebResourceResponse intercept(String url) {
        if (!sOpen || sDir == null) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        File f = path == null ? null : file(path);
        if (f == null || !f.isFile() || !inside(f)) {
            return null;
        }
        // Age runs from the last-modified time. With period 86400000 (one day), a file 25 hours
        // old is deleted here and the WebView fetches it from the network.
        if (sPeriod > 0 && System.currentTimeMillis() - f.lastModified() > sPeriod) {
            f.delete();
            return null;
        }
        try {
            String ext = MimeTypeMap.getFileExtensionFromUrl(url);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            // The MIME type is null for an unknown extension. The open stream is handed to the
            // WebView to read.
            return new WebResourceResponse(mime, null, new FileInputStream(f));
        } catch (IOException e) {
            return null;
        }
    }

    private static File file(String filePath) {
        // The leading slash is dropped so a URL path lands under sDir: "/js/a.js" gives
        // sDir/js/a.js.
        String p = filePath.startsWith("/") ? filePath.substring(1) : filePath;
        return new File(sDir, p);
    }

    private static boolean inside(File f) {
        try {
            // Canonical paths resolve ".." and links, so an escaping path fails. The trailing
            // separator keeps a sibling such as "webgame_custom_cache2" from matching.
            String dir = sDir.getCanonicalPath() + File.separator;
            return f.getCanonicalPath().startsWith(dir);
        } catch (IOException e) {
            return false;
        }
    }

    private static void delete(File f) {
        // Depth first, because a directory can only be removed once it is empty. Delete results
        // are ignored, and clearDirCache removes sDir itself too.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
