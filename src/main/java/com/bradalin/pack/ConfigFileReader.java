package com.bradalin.pack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the SDK's asset files.
 */
public class ConfigFileReader {

    /**
     * The asset as Properties, or null when it cannot be read.
     */
    public static Properties readProperties(Context context, String path) {
        // A missing file and unreadable content both give null; the stream is closed either way.
        try (InputStream in = context.getAssets().open(path)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The asset image, or null when it cannot be read.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            // decodeStream can also return null for data it cannot decode, without throwing.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
