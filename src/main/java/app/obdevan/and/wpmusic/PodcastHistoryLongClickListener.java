/*
 * Deletes a podcast history entry on long press and then reloads the history into the list.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.AdapterView;

/** A long press on a history entry removes it from the history. */
final class PodcastHistoryLongClickListener implements AdapterView.OnItemLongClickListener {
	final PodastsList list;

	PodcastHistoryLongClickListener(PodastsList list) {
		this.list = list;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!list.historyCursor.moveToPosition(position))
			return false;
		// Every history row with this episode's link is deleted, not only the one pressed.
		MediaUtils.exec("DELETE FROM HISTPODCAST WHERE POD_LINK = ?", new String[] { list.historyCursor.getString(1) });
		list.historyCursor.close();
		// The old cursor is closed and replaced before the adapter is told to redraw.
		list.historyCursor = PodastsList.queryHistory();
		list.historyAdapter.notifyDataSetChanged();
		// True consumes the press, so no tap follows it.
		return true;
	}
}
