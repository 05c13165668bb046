/*
 * Supplies the subscribed list with a single row when nothing is subscribed, so the list is never
 * blank and offers a way to add podcasts.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** The one row the subscribed list shows with no subscriptions: a tap adds podcasts. */
final class EmptyPodcastsAdapter extends BaseAdapter {
	final PodastsList list;

	/**
	 * The byte argument is never read; only the list is kept.
	 */
	EmptyPodcastsAdapter(PodastsList list, byte unused) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Always exactly one row, whatever the position.
		return 1;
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
		// Built through the same row helper as podcast rows, with the add-podcasts text as title
		// and empty second and third texts; a recycled row is reused.
		View v = PodcastRows.row(list, convertView, parent, list.getString(R.string.add_podcasts), "", "");
		// This row has no artwork, so the album image is hidden.
		v.findViewById(R.id.ImageView_album).setVisibility(View.GONE);
		// A new listener is attached on each call, so a recycled row never keeps a listener from
		// an earlier use.
		v.setOnClickListener(new AddPodcastClickListener(list));
		return v;
	}
}
