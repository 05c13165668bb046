/*
 * Starts a drag in a DynamicListView: it sets the list's drag state, hides the pressed row and
 * asks the list for that row's neighbours.
 */
package app.obdevan.customview;

import android.view.View;
import android.widget.AdapterView;

import app.obdevan.and.wpmusic.ReorderAdapter;

/** Lifts the pressed row of a DynamicListView into a hover image and starts dragging it. */
final class LongClickListener implements AdapterView.OnItemLongClickListener {
	private final DynamicListView list;

	LongClickListener(DynamicListView list) {
		this.list = list;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		// Adapter position minus first visible position gives the child index: position 12 with 10
		// first visible is child 2, and a row scrolled off gives null.
		final View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// Only a row with an id in a list whose adapter can reorder lifts; other presses stay.
		if (row == null || id < 0 || !(list.getAdapter() instanceof ReorderAdapter))
			return false;
		list.offsetY = 0;
		list.mobileItemId = list.getAdapter().getItemId(position);
		list.hoverDrawable = list.createHoverDrawable(row);
		row.setVisibility(View.INVISIBLE);
		list.dragging = true;
		list.updateNeighbors(list.mobileItemId);
		// True consumes the long press.
		return true;
	}
}
