/*
 * Lets a drag handle start a drag on touch down, by way of the same path as a long press.
 */
package app.obdevan.customview;

import android.view.MotionEvent;
import android.view.View;

/** For a row's drag handle: a press on it starts dragging that row once the list has the touch. */
final class TouchListener implements View.OnTouchListener {
	private final DynamicListView list;

	TouchListener(DynamicListView list) {
		this.list = list;
	}

	@Override
	public boolean onTouch(final View handle, MotionEvent event) {
		// Posted so it runs after the current touch dispatch; a handle no longer in the list gets
		// a negative position and is skipped.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			list.post(new Runnable() {
				@Override
				public void run() {
					final int p = list.getPositionForView(handle);
					if (p >= 0)
						list.longClickListener.onItemLongClick(list, handle, p, list.getAdapter().getItemId(p));
				}
			});
		// False leaves the event to the handle and the list.
		return false;
	}
}
