/*
 * Each row reads five string columns of list.subscribedCursor through getPodcastInfo and
 * URL-decodes the name. The view is built with PodcastRows.row, and its art comes from
 * smallArtLoader.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The subscribed podcasts of PodastsList.subscribedCursor: name, owner and unlistened count. */
final class SubscribedAdapter extends BaseAdapter {
	final PodastsList list;

	SubscribedAdapter(PodastsList list, byte unused) {
		this.list = list;
	}

	/** NAME, OWNER, LINK, IMGURL and the unlistened count of the row at position. */
	final String[] getPodcastInfo(int position) {
		// Moves the shared cursor, so callers must not rely on its earlier position.
		list.subscribedCursor.moveToPosition(position);
		String[] info = new String[5];
		for (int i = 0; i < 5; i++)
			info[i] = list.subscribedCursor.getString(i);
		try {
			// Turns "My%20Show" into "My Show"; a name that fails to decode is kept as stored.
			info[0] = java.net.URLDecoder.decode(info[0], "UTF-8");
		} catch (Exception e) {
		}
		return info;
	}

	@Override
	public int getCount() {
		// A null or closed cursor counts as empty, so the list can draw before loading and after
		// the cursor is closed.
		return list.subscribedCursor == null || list.subscribedCursor.isClosed() ? 0 : list.subscribedCursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String[] p = getPodcastInfo(position);
		// The subtitle is the count followed by the lowercased episodes word, for example "3
		// episodes"; a count of "0" leaves it empty.
		View v = PodcastRows.row(list, convertView, parent, p[0], p[1], "0".equals(p[4]) ? "" : p[4] + " " + list.getString(R.string.episodes).toLowerCase());
		list.smallArtLoader.setArtworkUrl(p[3], v.findViewById(R.id.ImageView_album));
		return v;
	}
}
