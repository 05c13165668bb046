/*
 * Handles the options dialog for one song on the genre screen, using the item view's id as the
 * media-store audio id. Indexes 0 and 1 queue the song on the playback service with modes 2 and 3.
 * Index 2 starts a web search built from the row's two text lines, and index 3 sets the song as
 * ringtone. Index 4 offers a playlist list handled by SongPlaylistChoiceListener, and index 5
 * reads the file's tags and shows them in a properties dialog closed through
 * DialogDismissListener2.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.obdevan.customview.CustomAlertDialog;

import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPToast;
import com.taltelio.android.wp7ui.widget.WPDialog;

import java.io.File;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;

final class GenreSongOptionsListener implements DialogInterface.OnClickListener {

	final GenresSelected activity;
	private final View itemView;

	GenreSongOptionsListener(final GenresSelected activity, final View itemView) {
		this.activity = activity;
		this.itemView = itemView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// The view id is an int and is widened to the long id the service takes.
			final long[] mediaIds1 = new long[] { itemView.getId() };
			activity.playbackService.enqueue(mediaIds1, 2);
			WPToast.makeText(activity.getApplicationContext(), activity.getString(R.string.added_to_now_playing), Toast.LENGTH_SHORT).show();
			break;
		case 1:
			final long[] mediaIds = new long[] { itemView.getId() };
			activity.playbackService.enqueue(mediaIds, 3);
			WPToast.makeText(activity.getApplicationContext(), activity.getString(R.string.added_to_now_playing), Toast.LENGTH_SHORT).show();
			break;
		case 2:
			final Intent intent = new Intent("android.intent.action.WEB_SEARCH");
			// The texts of row1 then row2, joined by one space, form the query; "A" and "B" give
			// "A B".
			final String artistName = ((TextView) itemView.findViewById(R.id.row1)).getText().toString();
			final String songName = ((TextView) itemView.findViewById(R.id.row2)).getText().toString();
			intent.putExtra("query", artistName + " " + songName);
			activity.startActivity(intent);
			break;
		case 3:
			FileUtils.setasringtone(activity.getApplicationContext(), itemView.getId());
			break;
		case 4:/* ADD TO PLAYLIST */
			final Cursor cur = activity.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Playlists.NAME }, null, null,
			                                MediaStore.Audio.Playlists.NAME);
			// Index 0 is the new-playlist entry, so playlist i sits at i + 1, matching the which2
			// - 1 lookup in SongPlaylistChoiceListener.
			final String[] playListNames = new String[cur.getCount() + 1];
			playListNames[0] = activity.getString(R.string.new_playlist);
			for (int i = 0; i < cur.getCount(); i++) {
				cur.moveToPosition(i);
				playListNames[i + 1] = cur.getString(0);
			}
			cur.close();
			final CustomAlertDialog alert2 = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? new CustomAlertDialog(activity) : new CustomAlertDialog(activity, (byte) 0);
			alert2.setTitle(activity.getString(R.string.add_to_playlist));
			alert2.setItems(playListNames, new SongPlaylistChoiceListener(this, itemView));
			alert2.show();
			break;

		case 5:
			final String[] proj = new String[] { MediaStore.Audio.Media.DATA };
			final String selection = MediaStore.Audio.Media._ID.concat("=?");
			final String[] selectionArgs = { String.valueOf(itemView.getId()) };
			final Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, selection, selectionArgs, null);
			// If the query returns null or finds no row for this id, no dialog is shown.
			if (c != null && c.moveToFirst()) {
				final String path = c.getString(0);
				c.close();
				final WPDialog mDialog = new WPDialog(activity, activity.fullscreenEnabled);
				mDialog.setTitle(activity.getString(R.string.properties).toUpperCase());
				mDialog.setCancelable(true);
				mDialog.setCanceledOnTouchOutside(true);
				// If reading the file fails, the exception is swallowed and tag1 stays null when
				// passed to buildTagInfoHtml.
				Tag tag1 = null;
				try {
					tag1 = AudioFileIO.read(new File(path)).getTag();
				} catch (final Exception e) {
				}
				mDialog.setMessage(Html.fromHtml(MediaUtils.buildTagInfoHtml(activity.getApplicationContext(), tag1, path)));
				mDialog.setPositiveButton(R.string.close, new DialogDismissListener2(this, mDialog));
				// The negative button is set and then hidden, so only the close button shows.
				mDialog.setNegativeButton(R.string.OK, null);
				mDialog.hideNegativeButton();
				mDialog.show();
			}
			break;
		}

	}

}
