/*
 * Holds the distinct image addresses of an album search as a String array and shows each as a
 * square ImageView tile. ImageLoader2 loads each tile, sized to a third of the screen width.
 * addResults can be called again to append results; the array is rebuilt on each call.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/** The covers an album search found, as image tiles; each source adds its address. */
final class SearchResultAdapter extends BaseAdapter {
	private final AlbumImageGallery gallery;
	private final ImageLoader2 loader;
	private final int size;
	private final ArrayList<String> found = new ArrayList<String>();
	String[] urls = new String[0];

	SearchResultAdapter(AlbumImageGallery gallery, String result, String source) {
		this.gallery = gallery;
		loader = new ImageLoader2(gallery);
		// Three tiles fit across the screen; a 1080-pixel width gives 360-pixel tiles.
		size = gallery.getResources().getDisplayMetrics().widthPixels / 3;
		addResults(result, source);
	}

	final void addResults(String result, String source) {
		// Duplicate addresses are skipped; source is accepted but not used.
		if (!found.contains(result))
			found.add(result);
		// getCount and getItem read this array, so it is rebuilt after every add.
		urls = found.toArray(new String[0]);
	}

	public int getCount() {
		return urls.length;
	}

	public Object getItem(int position) {
		return urls[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ImageView tile = (ImageView) view;
		if (tile == null) {
			tile = new ImageView(gallery);
			tile.setLayoutParams(new AbsListView.LayoutParams(size, size));
			tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// A recycled tile gets the address of its new position before the load starts.
		tile.setTag(urls[position]);
		loader.displayImage(urls[position], tile, size, 1);
		return tile;
	}
}
