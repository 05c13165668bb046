package app.obdevan.customview;

import android.view.View;
import android.widget.AdapterView;

/** Lifts the pressed row of a DynamicListView into a hover image and starts dragging it. */
final class LongClickListener implements AdapterView.OnItemLongClickListener {
	private final DynamicListView list;

	LongClickListener(DynamicListView list) {
		this.list = list;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		final View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null)
			return false;
		list.offsetY = 0;
		list.mobileItemId = list.getAdapter().getItemId(position);
		list.hoverDrawable = list.createHoverDrawable(row);
		row.setVisibility(View.INVISIBLE);
		list.dragging = true;
		list.updateNeighbors(list.mobileItemId);
		return true;
	}
}
