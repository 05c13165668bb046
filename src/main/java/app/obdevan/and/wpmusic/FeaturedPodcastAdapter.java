/*
 * Lays out featured podcasts from several sources as one flat list. Each source's results fill its
 * own slot as its fetch finishes, in any order. item maps a flat position to a section header, a
 * podcast or the trailing loading row, and getCount matches that layout. Sources that are still
 * missing, or that came back empty, add no rows at all.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The featured podcasts: per source a header row with its name, then its podcasts (name, artist,
 * feed, artwork); a loading row closes the list until every source has answered.
 */
final class FeaturedPodcastAdapter extends BaseAdapter {
	final PodastsList list;
	/**
	 * One slot per featured source; each podcast is {name, artist, feed, artwork}.
	 */
	private final String[][][] sections;

	FeaturedPodcastAdapter(PodastsList list, byte unused) {
		this.list = list;
		// All slots start null, meaning not yet loaded.
		sections = new String[list.featuredUrls.length][][];
	}

	final void setSection(int index, String[][] podcasts) {
		// Each call refreshes the list at once; the loaded flag is expected to be set before it.
		sections[index] = podcasts;
		notifyDataSetChanged();
	}

	/** The podcast at position, a String[] with no artist for a header, or null for the loading row. */
	private Object item(int position) {
		for (int i = 0; i < sections.length; i++) {
			// Null and empty sections are skipped, so they get no header.
			if (sections[i] == null || sections[i].length == 0)
				continue;
			if (position == 0)
				return new String[] { list.featuredNames[i] };
			if (position <= sections[i].length)
				return sections[i][position - 1];
			// Sizes [2, none, 3]: position 0 is the first header and 1–2 its podcasts; position 3
			// becomes 0 in the third section, its header; 4–6 are its podcasts; 7 falls past every
			// section and gives the loading row.
			position -= sections[i].length + 1;
		}
		return null;
	}

	@Override
	public int getCount() {
		int n = 0;
		boolean loading = false;
		for (int i = 0; i < sections.length; i++) {
			if (sections[i] != null && sections[i].length > 0)
				n += sections[i].length + 1;
			// Without the loaded-flag array, every source counts as still loading.
			loading |= list.featuredLoaded == null || !list.featuredLoaded[i];
		}
		// For sizes [2, none, 3], n is 3+4=7, and 8 while any source is still loading, so the
		// extra last row is the loading row.
		return loading ? n + 1 : n;
	}

	@Override
	public Object getItem(int position) {
		return item(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String[] p = (String[]) item(position);
		View v;
		// Header and loading rows have no artwork; their listeners are removed so a recycled
		// podcast row cannot keep them.
		if (p == null || p.length == 1) {
			v = PodcastRows.row(list, convertView, parent, p == null ? list.loadingText : p[0], "", "");
			v.findViewById(R.id.ImageView_album).setVisibility(View.GONE);
			v.setOnClickListener(null);
			v.setOnLongClickListener(null);
		} else {
			v = PodcastRows.row(list, convertView, parent, p[0], p[1], "");
			// Artwork comes from slot 3, the artwork address.
			list.smallArtLoader.setArtworkUrl(p[3], v.findViewById(R.id.ImageView_album));
			v.setOnClickListener(list.tabClickListener);
			v.setOnLongClickListener(list.longClickListener);
		}
		// The tag is the row's array, or null for the loading row.
		v.setTag(p);
		return v;
	}
}
