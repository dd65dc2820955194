/*
 * A singleton that decodes image files into bitmaps on a thread pool and keeps them in an LRU
 * memory cache keyed by path and requested size. For sized requests it also saves a square,
 * downsampled copy on disk. loadBitmap returns a cached bitmap right away, or queues a decode
 * whose result reaches the BitmapCallback through a Handler. A path must be registered with addKey
 * before its queued task runs; removeKey and clearPending make those tasks exit without decoding.
 * shrinkCache, reduceCache and restoreCache change the memory budget, and release drops the cache
 * and the instance so that getInstance creates a new one.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageCache {
    private static volatile ImageCache instance;
    /**
     * The capacity and the sizes are in KB. By default the capacity is a quarter of the maximum
     * heap; for example, a 256 MB heap gives 65536 KB.
     */
    private LruCache<String, Bitmap> memoryCache;
    /**
     * Paths whose decode is still wanted. A queued task checks this list when it starts and exits
     * if its path is gone.
     */
    private ArrayList<String> keyList;
    /**
     * The work queue is unbounded, so once two threads are busy new tasks wait in the queue
     * instead of starting more threads.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 5, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private ImageCache() {
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024 / 4);
        memoryCache = new LruCache<String, Bitmap>(memClass) {
            @Override
            public int sizeOf(String key, Bitmap bitmap) {
                // Bytes are converted to KB to match the capacity. For example, a 1000x1000
                // ARGB_8888 bitmap is 4000*1000/1024 = 3906 KB.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
        keyList = new ArrayList<>();
    }

    public void shrinkCache() {
        memoryCache.evictAll();
        // A 1 KB budget keeps almost nothing until restoreCache or reduceCache raises it again.
        memoryCache.resize(1);
    }

    public void reduceCache() {
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache.resize(memClass);
    }

    public void restoreCache() {
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024 / 4);
        memoryCache.resize(memClass);
    }

    public void clearPending() {
        keyList.clear();
        // Only queued tasks are removed. A task that is already running continues, unless it has
        // not yet reached its keyList check.
        for (Runnable r : executor.getQueue()) {
            executor.remove(r);
        }
    }

    /**
     * Double-checked locking; the field is volatile so other threads never see a half-built
     * instance.
     */
    public static ImageCache getInstance() {
        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache();
                }
            }
        }
        return instance;
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap, String path, Object... otherParams);
    }

    public static Bitmap cropToSquare(Bitmap src, int sideLength) {
        if (src == null || sideLength <= 0) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        // Offsets that center the crop. For example, 400x300 with side 300 gives x=50 and y=0.
        int x = (w - sideLength) / 2;
        int y = (h - sideLength) / 2;
        // Zero offsets, as when both sides equal sideLength, return the source itself with no
        // copy.
        if (x == 0 && y == 0) {
            return src;
        }
        Bitmap cropedBitmap;
        try {
            cropedBitmap = Bitmap.createBitmap(src, x, y, sideLength, sideLength);
        } catch (OutOfMemoryError e) {
            return src;
        }
        try {
            // On success the source is recycled, so the caller must not use src again once a
            // different bitmap comes back.
            src.recycle();
            return cropedBitmap;
        } catch (OutOfMemoryError e) {
            src = cropedBitmap;
            return src;
        }
    }

    /**
     * Returns the cached bitmap, and then the callback is not called. On a miss it returns null
     * and queues a decode, which reports to the callback later.
     */
    public Bitmap loadBitmap(final Activity activity, final String path, final int reqWidth, final int reqHeight, final BitmapCallback callback, final Object... otherParams) {
        Bitmap temp = getCached(path, reqWidth, reqHeight);
        if (temp != null) {
            Log.e("imgpick", "get bitmap from cache");
        } else {
            decodeInBackground(activity, path, reqWidth, reqHeight, callback, otherParams);
        }
        return temp;
    }

    public void removeKey(String imagePath) {
        keyList.remove(imagePath);
    }

    public void release() {
        memoryCache.evictAll();
        memoryCache = null;
        instance = null;
    }

    private Bitmap getCached(String path, int reqWidth, int reqHeight) {
        // Example key: "/a.jpg_200_200". decodeInBackground stores results under the same format.
        return memoryCache.get(path + "_" + reqWidth + "_" + reqHeight);
    }

    private int calculateSampleSize(BitmapFactory.Options options, int width, int height) {
        if (options == null) {
            return 1;
        }

        // The larger ratio, truncated, is used. For example, 4000x3000 into 1080x1080 gives ratios
        // 3 and 2, so the sample size is 3. Sources smaller than the target give 1.
        int widthRatio = (int) ((float) options.outWidth / (float) width);
        int heightRatio = (int) ((float) options.outHeight / (float) height);
        int inSampleSize = widthRatio > heightRatio ? widthRatio : heightRatio;
        if (inSampleSize < 1) {
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    @SuppressWarnings("deprecation")
    private void decodeInBackground(final Activity activity, final String path, final int reqWidth, final int reqHeight, final BitmapCallback callback, final Object... otherParams) throws OutOfMemoryError {

        // The handler is created on the thread that calls loadBitmap, so the callback runs on that
        // thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                callback.onBitmapReady((Bitmap) msg.obj, path, otherParams);
            }
        };
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //不在待处理列表或缓存已释放，则直接退出
                if (!keyList.contains(path) || memoryCache == null) {
                    return;
                }
                Bitmap bitmap = null;
                // If either size is zero, the file is downsampled against the display width in
                // both directions. It is not cropped and no disk copy is made.
                if (reqWidth == 0 || reqHeight == 0) {
                    BitmapFactory.Options op = new BitmapFactory.Options();
                    op.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, op);
                    op.inSampleSize = calculateSampleSize(op, ((WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth(), ((WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
                    op.inJustDecodeBounds = false;
                    try {
                        bitmap = BitmapFactory.decodeFile(path, op);
                    } catch (OutOfMemoryError e) {
                        // On OutOfMemoryError the memory cache is emptied and shrunk, then the
                        // decode is tried once more; a second error escapes the task.
                        shrinkCache();
                        bitmap = BitmapFactory.decodeFile(path, op);
                    }
                } else {
                    // The disk copy is named from the same key as the memory cache, so each
                    // requested size gets its own file.
                    String imageName = FileNames.toFileName(path + "_" + reqWidth + "_" + reqHeight);
                    File mediaStorageDir = new File(FileNames.getDirectory(activity));
                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdirs();
                    }
                    String bitmapPath = FileNames.getDirectory(activity) + imageName + ".temp";
                    File imgFile = new File(path);
                    File newImgFile = new File(bitmapPath);

                    // The disk copy is reused only if it exists and is not older than the source
                    // file.
                    if (!newImgFile.exists() || imgFile.lastModified() > newImgFile.lastModified()) {
                        bitmap = null;
                    } else {
                        bitmap = BitmapFactory.decodeFile(bitmapPath);
                    }

                    if (bitmap == null) {
                        BitmapFactory.Options op = new BitmapFactory.Options();
                        op.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, op);
                        op.inSampleSize = calculateSampleSize(op, reqWidth, reqHeight);
                        op.inJustDecodeBounds = false;
                        try {
                            bitmap = BitmapFactory.decodeFile(path, op);
                        } catch (OutOfMemoryError e) {
                            bitmap = null;
                        }
                        if (bitmap != null && memoryCache != null) {
                            // Crops to a square on the shorter side; for example, 500x375 becomes
                            // 375x375.
                            bitmap = cropToSquare(bitmap, bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth());
                        }
                        // The copy is written as PNG only when the sample size is at least 4. With
                        // smaller reductions, every miss decodes the source again.
                        if (op.inSampleSize >= 4 && bitmap != null) {
                            try {
                                File imgFileTemp = new File(bitmapPath);
                                if (!imgFileTemp.exists()) {
                                    imgFileTemp.createNewFile();
                                } else {
                                    imgFileTemp.delete();
                                    imgFileTemp.createNewFile();
                                }
                                FileOutputStream fos = new FileOutputStream(imgFileTemp);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                byte[] bytes = baos.toByteArray();
                                fos.write(bytes);
                                fos.flush();
                                fos.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (memoryCache != null) {
                        // The disk copy was saved already square, so this normally returns it
                        // unchanged.
                        bitmap = cropToSquare(bitmap, bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth());
                    }
                }
                if (bitmap != null && memoryCache != null) {
                    memoryCache.put(path + "_" + reqWidth + "_" + reqHeight, bitmap);
                }
                // A message is sent even when decoding failed, so the callback can receive a null
                // bitmap.
                Message msg = Message.obtain();
                msg.obj = bitmap;
                handler.sendMessage(msg);
            }
        });
    }

    public void addKey(String imagePath) {
        keyList.add(imagePath);
    }
}
