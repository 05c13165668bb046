/*
 * When a tab is selected again, smoothly scrolls the albums list for id 0 or the songs list for id
 * 1 back to its first item; other ids do nothing.
 */
package app.obdevan.and.wpmusic;

import com.taltelio.android.wp7ui.widget.ReselectListener;

final class ScrollToTopListener implements ReselectListener {

	final GenresSelected selected;

	ScrollToTopListener(final GenresSelected selected) {
		this.selected = selected;
	}

	@Override
  public final void onReselect(int id) {
		switch (id) {
		case 0:
			selected.albumsList.smoothScrollToPosition(0);
			break;
		case 1:
			selected.songsList.smoothScrollToPosition(0);
			break;

		}

	}

}
