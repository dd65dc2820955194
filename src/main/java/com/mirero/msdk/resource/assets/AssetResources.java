/*
 * Loads drawables and inflated views from files in the APK's assets folder through one shared
 * instance. The constructor keeps the context, its Resources and its AssetManager. loadDrawable
 * decodes a raw image stream, while loadDrawableXml and loadView read compiled XML through an XML
 * resource parser. Every loader logs any exception and returns null instead of throwing, so
 * callers must check for null.
 */
package com.mirero.msdk.resource.assets;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import java.io.InputStream;

public class AssetResources {
    /**
     * The tag comes from ResourceProvider's simple name, so log lines from this class appear under
     * that tag.
     */
    private static final String logTag = ResourceProvider.class.getSimpleName();
    private static AssetResources instance;
    Resources resources;
    AssetManager assets;
    Context context;

    private AssetResources(Context context) {
        this.context = context;
        this.resources = context.getResources();
        this.assets = this.resources.getAssets();
    }

    /**
     * The first call builds the instance from its context. Every later call returns that same
     * object and ignores the context it passes.
     */
    public static AssetResources getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (AssetResources.class) {
            if (instance == null) {
                instance = new AssetResources(context);
            }
        }
        return instance;
    }

    public final Drawable loadDrawable(String fileName) {
        InputStream open = null;
        try {
            open = this.assets.open(fileName);
            TypedValue tv = new TypedValue();
            // A density of 240 makes createFromResourceStream treat the image as drawn for 240 dpi
            // and scale it to the screen's density.
            tv.density = 240;
            return Drawable.createFromResourceStream(this.resources, tv, open, null);
        } catch (Exception e) {
            Log.d(logTag, "", e);
            return null;
        } finally {
            // The stream is closed whether decoding succeeded or failed, and an error while
            // closing is ignored.
            if (open != null) {
                try {
                    open.close();
                } catch (Exception e2) {
                }
            }
        }
    }

    public final Drawable loadDrawableXml(Resources resources, String fileName) {
        try {
            // The parser path is relative to the APK root, hence the "assets/" prefix, so
            // "drawable/bg.xml" opens "assets/drawable/bg.xml". The drawable is built with the
            // Resources argument, not the field.
            return Drawable.createFromXml(resources, this.assets.openXmlResourceParser("assets/" + fileName));
        } catch (Exception e) {
            Log.d(logTag, "", e);
            return null;
        }
    }

    public final View loadView(String fileName) {
        XmlResourceParser parser = null;
        try {
            parser = this.assets.openXmlResourceParser("assets/" + fileName);
            // With a null root the inflated view has no parent and is returned as the layout's top
            // element. Failures here are logged at error level.
            return LayoutInflater.from(this.context).inflate(parser, null);
        } catch (Exception e) {
            Log.e(logTag, "", e);
            return null;
        } finally {
            if (parser != null) {
                try {
                    parser.close();
                } catch (Exception e2) {
                }
            }
        }
    }
}
