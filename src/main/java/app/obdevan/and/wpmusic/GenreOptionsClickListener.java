/*
 * Handles the three choices of the genre options dialog, using the genre id and name stored on the
 * adapter. Index 0 queues every member track of the genre on the playback service. Index 1 lists
 * existing playlists behind a leading new-playlist entry and passes the pick to
 * GenrePlaylistChoiceListener. Index 2 opens a rename dialog whose save button goes to
 * GenreRenameListener. The adapter's position and genre name must be set before a choice arrives,
 * as the long-press listener does.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Toast;

import app.obdevan.customview.CustomAlertDialog;

import com.taltelio.android.wp7ui.widget.WPToast;

final class GenreOptionsClickListener implements DialogInterface.OnClickListener {

	final GenresAdapter2 adapter;
	private final PlaybackService service;
	private final Activity activity;

	GenreOptionsClickListener(final GenresAdapter2 adapter, final PlaybackService service, final Activity activity) {
		this.adapter = adapter;
		this.service = service;
		this.activity = activity;
	}

	@Override
  public final void onClick(DialogInterface dialog, int which) {
		// The position field, set from the row tag on long press, is used as the genre id in the
		// members URI.
		final int genre_id = adapter.position;
		switch (which) {
		case 0:/* ADD TO NOW PLAYING */
			final String[] genre_proj = { MediaStore.Audio.Genres.Members._ID };
			final Cursor genrecur = adapter.context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", genre_id), genre_proj, null, null,
			                                "title");
			// A null cursor or a genre with no members does nothing and shows no toast.
			if (genrecur != null)
				if (genrecur.getCount() <= 0) {
					genrecur.close();
				} else {
					final long[] list = new long[genrecur.getCount()];
					// If moveToPosition fails for a row, that slot keeps the default 0.
					for (int i = 0; i < list.length; i++)
						if (genrecur.moveToPosition(i))
							list[i] = genrecur.getLong(0);
					genrecur.close();
					service.enqueue(list, 3);
					WPToast.makeText(adapter.context, adapter.context.getString(R.string.added_to_now_playing), Toast.LENGTH_SHORT).show();
				}
			break;
		case 1:/* ADD TO PLAYLIST */
			final String[] proj2 = { "name" };
			final Cursor cur = adapter.context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, proj2, null, null, "name");
			// One extra leading slot holds the new-playlist entry, so playlist i sits at index i +
			// 1; with two playlists the array holds three names, and the choice listener undoes
			// the offset.
			final String[] playListNames = new String[cur.getCount() + 1];
			playListNames[0] = adapter.context.getString(R.string.new_playlist);
			for (int i = 0; i < cur.getCount(); i++) {
				cur.moveToPosition(i);
				playListNames[i + 1] = cur.getString(0);
			}
			cur.close();
			final CustomAlertDialog alert2 = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? new CustomAlertDialog(activity) : new CustomAlertDialog(activity, (byte) 0);
			alert2.setTitle(adapter.context.getString(R.string.add_to_playlist));
			alert2.setItems(playListNames, new GenrePlaylistChoiceListener(this, genre_id, activity));
			alert2.show();
			break;
		case 2:/* RENAME GENRE */
			final CustomAlertDialog alert3 = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? new CustomAlertDialog(activity) : new CustomAlertDialog(activity, (byte) 0);
			alert3.setTitle(adapter.context.getString(R.string.rename_genre));
			// The edit box starts filled with the current genre name.
			final EditText input = alert3.addEditText(adapter.genreName, adapter.genreName);
			alert3.setNegativeButton(R.string.cancel, null);
			alert3.setPositiveButton(R.string.save, new GenreRenameListener(this, input));
			alert3.show();
			break;
		}
	}

}
