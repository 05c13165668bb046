/*
 * Lists the members of one MediaStore playlist in play order, showing title and artist on each
 * row. A tap starts playback from that row, and a long press opens a per-track menu. The listeners
 * built in the constructor share the cursor, the playlist id and the long-pressed position.
 * Removing a track requeries the cursor and refreshes the list. When the playlist has no members,
 * a single message row is shown instead. endMe closes the cursor and must be the last call.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.IOException;

public class PlaylistSelectedLazyAdapter extends BaseAdapter {

	private Activity activity;
	private ViewHolder holder;
	private LayoutInflater inflater = null;
	/**
	 * Set when a query returns null or no rows. getCount then reports 1, and getView draws the
	 * message row instead of a track.
	 */
	Boolean noneloved = false;
	private DialogInterface.OnClickListener menuclick;
	private OnLongClickListener longclick;
	/**
	 * Position of the last long-pressed row, taken from the title's tag.
	 */
	private int selected;

	private Cursor cursor;
	/**
	 * Kept so requery can query the same playlist again.
	 */
	private int pl_id;

	private String eptymssg;

	public PlaylistSelectedLazyAdapter(final Activity host, final int p_id,
			final PlaybackService player) {
		activity = host;
		pl_id = p_id;
		inflater = (LayoutInflater) host
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Column indexes used below: 0 is _ID, 1 is TITLE, 2 is ARTIST and 3 is AUDIO_ID.
		cursor = host.getContentResolver().query(
				MediaStore.Audio.Playlists.Members.getContentUri("external",
						p_id),
				new String[] { MediaStore.Audio.Playlists.Members._ID,
						MediaStore.Audio.Playlists.Members.TITLE,
						MediaStore.Audio.Playlists.Members.ARTIST,
						MediaStore.Audio.Playlists.Members.AUDIO_ID, },
				null,
				null,
				MediaStore.Audio.Playlists.Members.PLAY_ORDER);
		if (cursor == null || cursor.getCount() == 0) {
			noneloved = true;
			eptymssg = host.getString(R.string.empty_playlist_to_add);
		}

		// The title's view id equals its row position, so it serves as the start index for
		// playPlaylist. PlayerActivity is started whatever playPlaylist returns.
		playclick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!noneloved) {
					Intent intent = new Intent(host.getApplicationContext(),
							PlayerActivity.class);

					try {
						PlaylistNamesAdapter.playPlaylist(host, player, p_id, v.getId());
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					}

					host.startActivity(intent);
				}
			}
		};

		longclick = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// The tag is the Integer position set in getView; the cast relies on that.
				selected = (Integer) view.getTag();
				Builder mBldr = new AlertDialog.Builder(host);
				mBldr.setCancelable(true);
				// The item order maps directly to cases 0 to 4 in menuclick.
				String[] menu_items = {
						host.getString(R.string.play_next),
						host.getString(R.string.add_to_now_playing),
						host.getString(R.string.web_search),
						host.getString(R.string.set_as_ringtone),
						host.getString(R.string.remove_from_playlist) };

				mBldr.setItems(menu_items, menuclick);
				AlertDialog ad = mBldr.create();
				ad.show();
				return true;
			}
		};
		menuclick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case 0:
					if (cursor.moveToPosition(selected)) {
						// Passes the track's AUDIO_ID (column 3) with action code 2; case 1 does
						// the same with code 3. Both show the same toast.
						player.enqueue(
								new long[] { cursor.getInt(3) },
								2);
						WPToast.makeText(
								host.getApplicationContext(),
								host.getString(R.string.added_to_now_playing),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					if (cursor.moveToPosition(selected)) {
						player.enqueue(
								new long[] { cursor.getInt(3) },
								3);
						WPToast.makeText(
								host.getApplicationContext(),
								host.getString(R.string.added_to_now_playing),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					if (cursor.moveToPosition(selected)) {
						Intent search = new Intent(Intent.ACTION_WEB_SEARCH);
						// The search text is the artist, a space, then the title.
						search.putExtra(SearchManager.QUERY, cursor.getString(2)
								.concat(" ").concat(cursor.getString(1)));
						host.startActivity(search);
					}
					break;

				case 3:
					if (cursor.moveToPosition(selected)) {
						FileUtils.setasringtone(host, cursor.getInt(3));
					}
					break;
				case 4:
					// Removes the track by its audio id, then requeries and redraws so positions
					// match the shortened list.
					if (cursor.moveToPosition(selected)) {
						FileUtils.removeFromPlaylist(host, cursor.getInt(3),
								p_id);
						requery();
						notifyDataSetChanged();
					}

				}
			}
		};
	}

	/**
	 * Closes the cursor and clears references. The adapter cannot draw again after this call.
	 */
	void endMe() {
		if (cursor != null) {
			cursor.close();
		}
		holder = null;
		inflater = null;
		menuclick = null;
		longclick = null;
		cursor = null;
		playclick = null;
		eptymssg = null;
		activity = null;
	}

	private OnClickListener playclick;

	/**
	 * Uses the same projection and order as the constructor, so the column indexes stay valid.
	 */
	void requery() {
		cursor = activity.getContentResolver().query(
				MediaStore.Audio.Playlists.Members.getContentUri("external",
						pl_id),
				new String[] { MediaStore.Audio.Playlists.Members._ID,
						MediaStore.Audio.Playlists.Members.TITLE,
						MediaStore.Audio.Playlists.Members.ARTIST,
						MediaStore.Audio.Playlists.Members.AUDIO_ID, },
				null,
				null,
				MediaStore.Audio.Playlists.Members.PLAY_ORDER);

		if (cursor == null || cursor.getCount() == 0) {
			noneloved = true;
			eptymssg = activity.getString(R.string.empty_playlist_to_add);
		}
	}

	@Override
	public int getCount() {
		return !noneloved ? cursor.getCount() : 1;
	}

	@Override
	public Object getItem(int position) {
		cursor.moveToPosition(position);
		return cursor;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_artists2, null);

			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.row1);
			holder.title.setTypeface(WPFonts.light);

			// Listeners are attached only when a row is first inflated; recycled rows keep them.
			holder.title.setOnLongClickListener(longclick);
			holder.title.setOnClickListener(playclick);

			holder.artist = (TextView) convertView.findViewById(R.id.row2);
			holder.artist.setTypeface(WPFonts.regular);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		if (!noneloved) {
			cursor.moveToPosition(position);
			holder.artist.setText(cursor.getString(2));
			holder.title.setText(cursor.getString(1));
			holder.title.setTag(position);
			holder.title.setId(position);
		} else {
			holder.artist.setText(eptymssg);
			holder.artist.setTextColor(ColorBank.trans);
			holder.artist.setSingleLine(false);
			holder.title.setVisibility(View.GONE);
			holder.title.setOnLongClickListener(null);
			holder.title.setOnClickListener(null);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView artist;
	}

}
