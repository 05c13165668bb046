/*
 * Adds swapItems, which moves a row between two positions, to ListAdapter, together with a refresh
 * call.
 */
package app.obdevan.and.wpmusic;

import android.widget.ListAdapter;

/** An adapter whose rows DynamicListView can reorder by dragging. */
public interface ReorderAdapter extends ListAdapter {
	void swapItems(int from, int to);

	void notifyDataSetChanged();
}
