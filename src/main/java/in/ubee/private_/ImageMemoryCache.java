/*
 * Process-wide bitmap cache keyed by URL, backed by a size-bounded LruCache whose entries are
 * weighed in bytes. put can first downscale a bitmap to fit a target ImageView before storing it,
 * and get reads entries back. If building the LruCache throws, the cache field stays null and both
 * methods act as if nothing is cached.
 */
package in.ubee.private_;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

public final class ImageMemoryCache {

    private static ImageMemoryCache instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public synchronized static ImageMemoryCache getInstance() {
        if (instance == null) {
            instance = new ImageMemoryCache();
        }
        return instance;
    }

    private LruCache<String, Bitmap> cache;

    private ImageMemoryCache() {
        try {
            // 4096 * 1024 bytes (4 MiB); sizeOf counts bytes on every API level.
            final int maxMemory = 4096 * 1024;
            this.cache = new LruCache<String, Bitmap>(maxMemory) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return computeSize(key, value);
                }

                @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
                protected int computeSize(String key, Bitmap value) {
                    // Before HONEYCOMB_MR1, getByteCount is unavailable, so row bytes times height
                    // is used instead. A 100x100 ARGB_8888 bitmap has 400 bytes per row, times 100
                    // rows, which gives 40000.
                    int bitmapSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ? value.getByteCount() : value.getRowBytes() * value.getHeight();
                    return bitmapSize;
                }
            };
        } catch (Throwable t) {
            if (DebugFlags.isStrictEnabled()) {
                Log.e("MemoryCache", t.getMessage(), t);
            }
        }
    }

    /**
     * With a view, the scaled copy is always stored and returned, replacing any entry for the URL.
     * Without a view, the original is stored only if the URL is absent, and it is returned
     * unchanged. A null cache returns the input untouched.
     */
    public Bitmap put(String url, Bitmap bitmap, ImageView imgView) {
        Bitmap resultBitmap = bitmap;
        if (cache != null) {
            if (imgView != null) {
                float scale = computeScale(bitmap.getWidth(), bitmap.getHeight(), imgView.getWidth(), imgView.getHeight());
                int scaledWidth = Math.round(bitmap.getWidth() * scale);
                int scaledHeight = Math.round(bitmap.getHeight() * scale);
                resultBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                cache.put(url, resultBitmap);
            } else {
                if (get(url) == null) {
                    cache.put(url, bitmap);
                }
            }
        }
        return resultBitmap;
    }

    public Bitmap get(String url) {
        return this.cache != null ? (Bitmap) this.cache.get(url) : null;
    }

    /**
     * Shrinks only when the view has a nonzero size and the bitmap exceeds it in both dimensions;
     * otherwise the scale is 1.0. The ratio uses the longer bitmap side against the matching view
     * side. For example, 800x600 into 400x300 gives 400/800 = 0.5, and 600x1200 into 300x400 gives
     * 400/1200 ≈ 0.33, producing 200x400.
     */
    private float computeScale(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        float scale = 1.0F;

        if (viewWidth > 0 && viewHeight > 0 && bitmapWidth > viewWidth && bitmapHeight > viewHeight) {
            int w = bitmapWidth;
            int v = viewWidth;

            if (bitmapWidth <= bitmapHeight) {
                w = bitmapHeight;
                v = viewHeight;
            }

            scale = (float) v / w;
        }

        return scale;
    }
}
