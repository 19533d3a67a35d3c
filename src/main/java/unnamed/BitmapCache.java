/*
 * Cache of bitmaps keyed by URL string, with queries for current size and capacity.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCache {
    int size();

    int getMaxSize();

    void put(String url, Bitmap bitmap);

    Bitmap get(String url);

    /**
     * Interface fields are implicitly static final, so initialize runs once and this holds true.
     */
    boolean initialized = initialize();

    // Creates an empty implementation once when the interface is initialized.
    static boolean initialize() {
        // Holds nothing: both sizes are 0, get gives null, and put drops the bitmap.
        new BitmapCache() {

            public int size() {
                return 0;
            }

            public int getMaxSize() {
                return 0;
            }

            public void put(String url, Bitmap bitmap) {
            }

            public Bitmap get(String url) {
                return null;
            }
        };
        return true;
    }
}
