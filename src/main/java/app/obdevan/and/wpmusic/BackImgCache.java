/*
 * Keeps at most one bitmap for the whole process, keyed by a string. Every method locks the class,
 * and put empties the map first, so each new key evicts the previous entry.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;

import java.util.HashMap;

public class BackImgCache {

    private static HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

    public static synchronized void put(String key, Bitmap value) {
        clear();
        cache.put(key, value);
    }
    
    public static synchronized void clear() {
        cache.clear();
    }

    public static synchronized Bitmap get(String key) {
        return cache.get(key);
    }

    public static synchronized Boolean containsKey(String key) {
        return cache.containsKey(key);
    }

}
