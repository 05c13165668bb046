/*
 * Long-click handler for rows of AlbumsAdapter. It moves the adapter's cursor to the row position
 * stored in the view's tag, reads that row's title and key columns, and opens a five-item dialog
 * whose choices go to AlbumMenuListener. It returns true when the dialog is shown and false when
 * the cursor cannot move to that position.
 */
package app.obdevan.and.wpmusic;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import app.obdevan.customview.CustomAlertDialog;

/**
 * This listener shows the options menu for a long-clicked list item.
 */
final class LongClickMenuListener implements View.OnLongClickListener {
	final AlbumsAdapter adapter;
	private final SharedPreferences preferences;

	LongClickMenuListener(AlbumsAdapter albumsAdapter, PlaybackService serv,
			SharedPreferences preferences) {
		super();
		adapter = albumsAdapter;
		service = serv;
		this.preferences = preferences;
	}

	private final PlaybackService service;

	@Override
	@SuppressLint("NewApi")
	public final boolean onLongClick(final android.view.View composite) {

		// The tag must be an Integer: a null tag throws on unboxing, and any other type fails the
		// cast.
		if (adapter.cursor.moveToPosition((Integer) composite
				.getTag())) {

			final String[] key = new String[1];
			// Column 3 supplies the key handed to the menu listener, and column 0 supplies the
			// dialog title.
			key[0] = adapter.cursor.getString(3);
			final String title = adapter.cursor.getString(0);

			CustomAlertDialog ab_select;
			// Below Honeycomb the one-argument constructor is used; from Honeycomb on, the byte
			// overload is chosen.
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
				ab_select = new CustomAlertDialog(adapter.activity);
			}else{
				ab_select = new CustomAlertDialog(adapter.activity,(byte)0);
			}

			ab_select.setTitle(title);
			// AlbumMenuListener receives this listener, the key array, the service, the title and
			// the preferences.
			ab_select.setItems(new String[] {
					this.adapter.activity.getString(R.string.add_to_now_playing),
					this.adapter.activity.getString(R.string.add_to_playlist_),
					this.adapter.activity.getString(R.string.web_search),
					this.adapter.activity.getString(R.string.delete_),
					this.adapter.activity.getString(R.string.edit) }, new AlbumMenuListener(this,key,service,title,preferences));
			ab_select.show();
			return true;
		}

		return false;
	}
}
