/*
 * Starts the system package installer on a downloaded APK file.
 */
package com.bradalin.pack;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.bradalin.gamesdk.core.sdk.update.WDFileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Hands a downloaded APK to the system installer; from API 24 through WDFileProvider (authority
 * "<package>.wdfileprovider", declared in the manifest).
 */
public class ApkInstaller {
    public static void install(Context context, File apk) throws IOException {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context passed in may be something other than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = WDFileProvider.getUriForFile(context, context.getPackageName() + ".wdfileprovider", apk);
            // Lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
