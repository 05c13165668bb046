/*
 * Holds one bitmap under a string key for the whole process, through a soft reference that the
 * garbage collector may clear under memory pressure; every method is synchronized on the class.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class PannCache {
	 private static HashMap<String, SoftReference<Bitmap>> cache=new HashMap<String, SoftReference<Bitmap>>();

	 public synchronized static void put(String id, Bitmap bitmap){
		 // Clearing first means the map never holds more than one entry, so storing a new ID
		 // evicts the previous one.
		 clear();
		 cache.put(id, new SoftReference<Bitmap>(bitmap));
	 }
	 
	 public synchronized static void clear() {
		 	cache.clear();
		 }

	 public synchronized static Bitmap get(String id){
		 	
	        if(!cache.containsKey(id))
	            return null;
	        SoftReference<Bitmap> ref=cache.get(id);
	        Bitmap b = null;
			// Null is returned both for an absent key and for a bitmap the collector has cleared,
			// so containsKey can be true while get returns null.
			try {
				b = ref.get();
			} catch (Exception e) {
				b = null;
			}
	        
	        return b;
	    }
	 
	 public synchronized static Boolean containsKey(String id){
		 return cache.containsKey(id);
	 }
}
