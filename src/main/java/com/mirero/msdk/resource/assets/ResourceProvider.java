/*
 * Resolves a named drawable or layout first among the app's compiled resources. If no such
 * resource exists, it loads a file of the same name under the assets folder through
 * AssetResources. One instance is created on the first call and holds the application context, its
 * Resources, the package name and a LayoutInflater. The asset fallbacks return null when the file
 * is missing or fails to load.
 */
package com.mirero.msdk.resource.assets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class ResourceProvider {
    public static boolean debugMode = false;
    private static volatile ResourceProvider instance;
    private AssetResources assetLoader;
    private Context context;
    private LayoutInflater inflater;
    private String packageName;
    private Resources resources;

    private ResourceProvider(Context context) {
        // Keeping the application context means the shared instance does not keep the caller's
        // Activity.
        this.context = context.getApplicationContext();
        this.assetLoader = AssetResources.getInstance(this.context);
        this.resources = this.context.getResources();
        this.packageName = this.context.getApplicationInfo().packageName;
        this.inflater = LayoutInflater.from(this.context);
    }

    public static ResourceProvider getInstance(Context context) {
        // The field is volatile, so a thread that sees it non-null also sees a fully built object.
        if (instance == null) {
            synchronized (ResourceProvider.class) {
                if (instance == null) {
                    instance = new ResourceProvider(context);
                }
            }
        }
        return instance;
    }

    public final Drawable getDrawable(String resource) {
        int identifier = this.resources.getIdentifier(resource, "drawable", this.packageName);
        // getIdentifier returns 0 when no resource matches. For "icon_back" that leads to
        // "assets/drawable/icon_back.xml".
        if (identifier == 0) {
            return this.assetLoader.loadDrawableXml(this.resources, "drawable/" + resource + ".xml");
        }
        return this.resources.getDrawable(identifier);
    }

    public final View inflateLayout(String resource) {
        int identifier = this.resources.getIdentifier(resource, "layout", this.packageName);
        if (identifier == 0) {
            return this.assetLoader.loadView("layout/" + resource + ".xml");
        }
        // A null root returns the inflated layout without attaching it to a parent.
        return this.inflater.inflate(identifier, null);
    }

    public final Drawable getPngDrawable(String resource) {
        int identifier = this.resources.getIdentifier(resource, "drawable", this.packageName);
        if (identifier == 0) {
            // On a miss, the PNG is decoded from "assets/drawable/<name>.png" and scaled as a 240
            // dpi image.
            return this.assetLoader.loadDrawable("drawable/" + resource + ".png");
        }
        return this.resources.getDrawable(identifier);
    }
}
