/*
 * Puts a drawable's bitmap into an ImageView, logging any failure instead of throwing it.
 */
package com.mirero.msdk.resource.assets;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

public final class ImageUtils {
  public static void setImageFromDrawable(ImageView paramImageView, Drawable paramDrawable) {
    try {
      // The cast fails for any drawable that is not a BitmapDrawable, and a null drawable or view
      // fails here or on the next line; all of these end in the catch below.
      Bitmap bitmap = ((BitmapDrawable)paramDrawable).getBitmap();
      paramImageView.setImageBitmap(bitmap);
      return;
    } catch (Throwable paramThrowable) {
      Log.w("SDKUtils", "set background failed(Throwable): ", paramThrowable);
      return;
    } 
  }
}
