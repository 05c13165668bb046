/*
 * Cursor-backed adapter over the device's music files, sorted by title key. The click, long-click
 * and jump listeners are built once in the constructor and shared by every row. A media-store
 * content observer is registered at construction, and release must be called to unregister it,
 * close the cursor and dismiss any open dialog. getView draws each row from the cursor and
 * compares its title letter with the previous row's to decide whether a letter header shows.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Song list (title, artist) of the music library; selectionClause narrows it (" AND ..." or "").
 * Row 0 carries the play-all bar; letter headers open the jump view.
 */
final class TrackBrowser extends BaseAdapter {
	/**
	 * Column order matters: getView reads the title at index 0 and the artist at index 1.
	 */
	static final String[] COLUMNS = { "title", "artist", "album_id", "_id" };
	Activity activity;
	Cursor cursor;
	ContentResolver contentResolver;
	Dialog dialog;
	int selectedPosition;
	TrackMenuClickListener menuListener;
	String selectionClause;
	private final View.OnClickListener playAll, playTrack, jump;
	private final View.OnLongClickListener longClick;
	final MediaChangeObserver notifyUri;

	TrackBrowser(Activity activity, PlaybackService service, ListView list, SharedPreferences prefs, String selectionClause) {
		this.activity = activity;
		this.selectionClause = selectionClause;
		contentResolver = activity.getContentResolver();
		// The query may return null, which getCount and release treat as an empty list.
		cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS,
				"is_music =1" + selectionClause, null, "title_key");
		menuListener = new TrackMenuClickListener(this, service, activity);
		playAll = new PlayAllClickListener(this, service);
		playTrack = new PlayTrackClickListener(this, service);
		jump = new JumpViewOpener(this, prefs, activity, list);
		longClick = new ItemLongClickListener(this, activity);
		notifyUri = new MediaChangeObserver(this, new Handler());
		contentResolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, notifyUri);
	}

	void release() {
		contentResolver.unregisterContentObserver(notifyUri);
		if (cursor != null)
			cursor.close();
		// With the cursor nulled, getCount returns 0, so no row is drawn after release.
		cursor = null;
		activity = null;
		if (dialog != null)
			dialog.dismiss();
	}

	static int getPlaylistId(String name, Context context) {
		return GenresSelected.getPlaylistId(name, context);
	}

	@Override
	public int getCount() {
		return cursor == null ? 0 : cursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns the shared cursor moved to the row, so the caller must read it before another
		// position is requested.
		cursor.moveToPosition(position);
		return cursor;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		TrackViewHolder h;
		if (v == null) {
			v = activity.getLayoutInflater().inflate(R.layout.tracksview_songsonly, parent, false);
			h = new TrackViewHolder(this, (byte) 0);
			h.titleView = (TextView) v.findViewById(R.id.TextView_rowtracks);
			h.titleView.setTypeface(AppFonts.regularTypeface);
			h.titleView.setOnClickListener(playTrack);
			h.titleView.setOnLongClickListener(longClick);
			h.artistView = (TextView) v.findViewById(R.id.TextView_rowartists);
			h.artistView.setTextColor(ThemeColors.dimWhite);
			h.container = (LinearLayout) v.findViewById(R.id.LinearLayout_firstbar);
			h.albumView = (TextView) v.findViewById(R.id.TextView_firstbar);
			h.albumView.setOnClickListener(jump);
			v.findViewById(R.id.imagelppllp).setOnClickListener(playAll);
			v.setTag(h);
		} else
			h = (TrackViewHolder) v.getTag();
		// Reused rows may come from row 0, so the play-all bar's visibility is set for every
		// position.
		v.findViewById(R.id.shufflebar).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		cursor.moveToPosition(position);
		String title = cursor.getString(0);
		h.titleView.setText(title);
		// The position is stored in the tag for the listeners set on this view.
		h.titleView.setTag(position);
		h.artistView.setText(cursor.getString(1));
		String letter = Utils.TrimMe(title);
		h.albumView.setText(letter);
		h.albumView.setBackgroundColor(ThemeColors.accentColor);
		// Moves the cursor back one row; at position 0 the move fails and same is false, so the
		// first row always gets a header when tiles are on. Example: Apple followed by Avocado
		// both give a, so the Avocado row hides its header.
		boolean same = cursor.moveToPosition(position - 1) && Utils.TrimMe(cursor.getString(0)).startsWith(letter);
		h.container.setVisibility(Main.showtiles && !same ? View.VISIBLE : View.GONE);
		return v;
	}
}
