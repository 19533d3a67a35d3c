/*
 * Caches bitmaps by string key in an Android LruCache whose capacity is counted in the byte size
 * BitmapUtils reports, not in entries. Each size is computed once in put and stored beside its
 * bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache implements BitmapCache {
  public static final class CacheEntry {
    public final Bitmap bitmap;
    public final int size;

    public CacheEntry(Bitmap bitmap, int size) {
      this.bitmap = bitmap;
      this.size = size;
    }
  }

  public final LruCache<String, CacheEntry> cache;

  public BitmapLruCache(Context context) {
    this(BitmapUtils.getCacheSize(context));
  }

  public BitmapLruCache(int maxSize) {
    this.cache = new LruCache<String, CacheEntry>(maxSize) {
      @Override public int sizeOf(String key, CacheEntry value) {
        // Returning the stored size keeps an entry's weight fixed while it is cached, which
        // LruCache needs to keep its running total right.
        return value.size;
      }
    };
  }

  @Override public int getMaxSize() {
    return cache.maxSize();
  }

  @Override public Bitmap get(String key) {
    CacheEntry entry = cache.get(key);
    return (entry != null) ? entry.bitmap : null;
  }

  @Override public void put(String key, Bitmap bitmap) {
    if (key == null || bitmap == null) {
      throw new NullPointerException("key == null || bitmap == null");
    }

    int size = BitmapUtils.getBitmapSize(bitmap);
    if (size > getMaxSize()) {
      // A bitmap larger than the whole cache is not stored, and any older entry under the same key
      // is dropped so get stops returning it.
      cache.remove(key);
    } else {
      cache.put(key, new CacheEntry(bitmap, size));
    }
  }

  @Override public int size() {
    return cache.size();
  }
}
