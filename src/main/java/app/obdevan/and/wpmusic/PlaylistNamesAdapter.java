/*
 * Backs the playlists screen. Rows 0 to 2 are fixed entries (create playlist, recently added,
 * favourites), and every later row maps to one MediaStore playlist from a cursor sorted by name,
 * offset by three. The listeners built once in the constructor share three things: the cursor, the
 * long-pressed row index and that row's playlist name. A long press records the row and name, and
 * its menu plays, renames or deletes that playlist; rename, delete and a create that inserts all
 * requery the cursor and call notifyDataSetChanged. Tapping a play icon passes the playlist id to
 * playPlaylist before PlayerActivity starts, and tapping a title opens a screen chosen by the
 * title's tag.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.IOException;

/**
 * Implements OnClickListener itself, so every row title shares one handler that branches on the
 * title's tag.
 */
public class PlaylistNamesAdapter extends BaseAdapter implements OnClickListener {

	private Context activity;
	private ViewHolder holder;

	private LayoutInflater inflater = null;
	/**
	 * Name of the last long-pressed playlist. Rename and delete match rows by this name, so every
	 * playlist carrying the same name is affected together.
	 */
	private String selectedplaylistname = "";
	private OnLongClickListener longclick;
	private OnClickListener playclick;
	private OnClickListener createplaylist;
	private OnClickListener recentclick;
	private DialogInterface.OnClickListener menuclick;
	/**
	 * Cursor row of the last long-pressed title, which is its list position minus three; menuclick
	 * reads it back.
	 */
	private int selected_row;
	/**
	 * Result of the most recent play attempt. It is written by several listeners and read right
	 * after each write.
	 */
	private Boolean success = false;
	private OnClickListener lovedclick;
	/**
	 * Columns are read only by index: 0 is the name and 1 the _ID. After each change the whole
	 * cursor is replaced by a new query.
	 */
	private Cursor cursor;

	public PlaylistNamesAdapter(final Context context, final Activity host,
			final PlaybackService player) {
		activity = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Ordering by name makes row order alphabetical, so a rename can move a playlist to a
		// different position.
		cursor = context.getContentResolver().query(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.PlaylistsColumns.NAME,
						MediaStore.Audio.Playlists._ID,
						MediaStore.Audio.Playlists.DATE_MODIFIED }, null, null,
				MediaStore.Audio.PlaylistsColumns.NAME);
		// The title's view id was set to its cursor row in getView, so it can be used here
		// directly as a cursor position.
		longclick = new OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				String[] menu_items;
				selected_row = Integer.valueOf(view.getId());
				// If the move fails, the name from the previous long press stays in place.
				if (cursor.moveToPosition(selected_row)) {
					selectedplaylistname = cursor.getString(0);
				}
				Builder mBldr = new AlertDialog.Builder(host);
				mBldr.setCancelable(true);

				// The order of these items fixes the which values 0, 1 and 2 that menuclick
				// switches on.
				menu_items = new String[] {
						context.getString(R.string.play),
						context.getString(R.string.rename_playlist),
						context.getString(R.string.delete) };

				mBldr.setItems(menu_items, menuclick);
				AlertDialog ad = mBldr.create();
				ad.show();
				return true;
			}
		};
		menuclick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int selected = selected_row;
				switch (which) {
				case 0:
					try {
						// playPlaylist expects the playlist id, not the row position
						if (cursor.moveToPosition(selected)) {
							selected = cursor.getInt(1);
						}
						success = playPlaylist(activity, player, selected, 0);
						if (success) {
							// FLAG_ACTIVITY_NEW_TASK is set because the adapter starts activities
							// from a plain Context rather than an Activity.
							Intent i = new Intent(activity,
									PlayerActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(i);
						} else {
							WPToast.makeText(activity,
									activity.getString(R.string.empty_playlist),
									Toast.LENGTH_SHORT).show();
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					break;
				// Rename dialog, prefilled with the current name.
				case 1:
					Builder mBldr = new AlertDialog.Builder(host);
					mBldr.setTitle(context.getString(R.string.rename_playlist));
					mBldr.setCancelable(true);
					final EditText inputb = new EditText(context);
					mBldr.setView(inputb);
					inputb.setTextSize(14);
					inputb.setText(selectedplaylistname);
					mBldr.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									String new_name = inputb.getText()
											.toString();
									// Empty input is ignored. Unlike create, the text is not
									// trimmed, so a name of only spaces is accepted.
									if (new_name.length() > 0) {
										ContentValues values = new ContentValues(
												1);
										values.put(
												MediaStore.Audio.PlaylistsColumns.NAME,
												new_name);
										// Updates every playlist row whose name equals the old
										// name.
										context.getContentResolver()
												.update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
														values,
														MediaStore.Audio.PlaylistsColumns.NAME
																.concat(" = ?"),
														new String[] { selectedplaylistname });
										// Requeries so that row positions reflect the new
										// alphabetical order before the list redraws.
										cursor = context
												.getContentResolver()
												.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
														new String[] {
																MediaStore.Audio.PlaylistsColumns.NAME,
																MediaStore.Audio.Playlists._ID },
														null,
														null,
														MediaStore.Audio.PlaylistsColumns.NAME);
										notifyDataSetChanged();
									}
								}

							});
					mBldr.show();
					break;
				case 2:
					// Deletes by name with no confirmation step; the toast echoes the name that
					// was removed.
					context.getContentResolver()
							.delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
									MediaStore.Audio.PlaylistsColumns.NAME
											.concat(" = ?"),
									new String[] { selectedplaylistname });
					WPToast.makeText(
							context,
							selectedplaylistname.concat(" deleted"), Toast.LENGTH_SHORT)
							.show();
					// Requeries and refreshes, so the deleted row disappears and later rows shift
					// up by one.
					cursor = context.getContentResolver().query(
							MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
							new String[] {
									MediaStore.Audio.PlaylistsColumns.NAME,
									MediaStore.Audio.Playlists._ID }, null,
							null, MediaStore.Audio.PlaylistsColumns.NAME);
					notifyDataSetChanged();
					break;
				}
			}
		};
		// The icon's tag holds the playlist _ID as a string. It is parsed back to an int, and a
		// non-numeric tag ends in the caught NumberFormatException.
		playclick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					success = playPlaylist(activity, player,
							Integer.valueOf(String.valueOf(v.getTag())), 0);

					if (success) {
						Intent i = new Intent(activity, PlayerActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(i);
					} else {
						WPToast.makeText(
								activity,
								activity.getString(R.string.empty_playlist), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		};
		// Prompts for a name and inserts a new playlist only if no playlist with that name exists.
		createplaylist = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Builder mBldr = new AlertDialog.Builder(host);
				mBldr.setTitle(context.getString(R.string.new_playlist));
				mBldr.setCancelable(true);
				final EditText inputb = new EditText(activity);
				inputb.setBackgroundColor(Color.WHITE);
				mBldr.setView(inputb);
				inputb.setTextSize(14);
				inputb.setHint(context.getString(R.string.new_playlist));
				mBldr.setPositiveButton(context.getString(R.string.save),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// Trimmed, so input of only spaces counts as empty and nothing is
								// created.
								String name = inputb.getText().toString()
										.trim();
								if (name.length() > 0) {
									final ContentResolver resolver = context
											.getContentResolver();
									// A name that already exists (id 0 or higher) leads to no
									// insert, and the list stays unchanged.
									int id = idForplaylist(name, context);
									if (id >= 0) {
										ContentUris
												.withAppendedId(
														MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
														id);
									} else {
										ContentValues values = new ContentValues(
												1);
										values.put(
												MediaStore.Audio.PlaylistsColumns.NAME,
												name);
										resolver.insert(
												MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
												values);
										cursor = context
												.getContentResolver()
												.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
														new String[] {
																MediaStore.Audio.PlaylistsColumns.NAME,
																MediaStore.Audio.Playlists._ID },
														null,
														null,
														MediaStore.Audio.PlaylistsColumns.NAME);
										notifyDataSetChanged();
									}
								}
							}
						});
				mBldr.show();
			}

		};
		// Queues the recently added tracks through PlaybackService and opens the player straight
		// away.
		recentclick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					player.enqueueRecent();
					Intent i = new Intent(activity, PlayerActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(i);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		};
		lovedclick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Passes 0 to enqueueTopRated. A false result means there is nothing to play,
					// so a toast is shown instead of opening the player.
					success = player.enqueueTopRated(0);
					if (success) {
						Intent i = new Intent(activity, PlayerActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(i);
					} else {
						WPToast.makeText(
								activity,
								activity.getString(R.string.empty_playlist), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Closes the cursor and drops every listener and reference. Any later getView or getCount call
	 * would fail, so this must be the last call.
	 */
	void endMe() {
		if (cursor != null) {
			cursor.close();
		}
		holder = null;
		activity = null;
		playclick = null;
		recentclick = null;
		createplaylist = null;
		menuclick = null;
		inflater = null;
		success = null;
		cursor = null;
		selectedplaylistname = null;
		longclick = null;
		lovedclick = null;
	}

	@Override
	public int getCount() {
		// Three fixed rows come before the playlists. For example, 5 playlists give 8 rows, and a
		// null cursor still gives the 3 fixed rows.
		return cursor != null ? cursor.getCount() + 3 : 3;
	}

	@Override
	public Cursor getItem(int position) {
		cursor.moveToPosition(position);
		return cursor;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every branch below resets the image, listeners and tags rather
		// than relying on what the reused view last held.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_genres, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.row1);
			holder.thumbview = (ImageView) convertView
					.findViewById(R.id.ImageView_rowplay);
			holder.title.setTypeface(WPFonts.light);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Position 0 is the create-playlist row. Its icon opens the dialog directly, and its title
		// reaches the same dialog through onClick.
		if (position == 0) {
			holder.thumbview.setOnClickListener(createplaylist);
			holder.title.setOnLongClickListener(null);
			holder.thumbview.setImageResource(R.drawable.new_add);
			holder.title.setOnClickListener(this);
			holder.thumbview.setTag(">>createplaylist<<");
			holder.title.setText(activity.getString(R.string.create_playlist));
			holder.title.setTag(">>createplaylist<<");
		} else if (position == 1) {
			holder.thumbview.setOnClickListener(recentclick);
			holder.title.setOnLongClickListener(null);
			holder.thumbview.setImageResource(R.drawable.play);
			holder.title.setOnClickListener(this);
			holder.thumbview.setTag(">>recenttracks<<");
			holder.title.setText(activity.getString(R.string.recently_added));
			holder.title.setTag(">>recenttracks<<");
		} else if (position == 2) {
			holder.thumbview.setImageResource(R.drawable.play);
			holder.title.setOnLongClickListener(null);
			holder.title.setOnClickListener(this);
			holder.thumbview.setOnClickListener(lovedclick);
			holder.thumbview.setTag(">>favtracks<<");
			holder.title.setText(activity.getString(R.string.favorite_songs));
			holder.title.setTag(">>favtracks<<");
		} else {
			holder.thumbview.setImageResource(R.drawable.play);
			holder.thumbview.setOnClickListener(playclick);
			holder.title.setOnLongClickListener(longclick);
			// Stores the cursor row in the view id for longclick. For example, position 5 becomes
			// row 2.
			holder.title.setId(position - 3);
			holder.title.setOnClickListener(this);
			cursor.moveToPosition(position - 3);
			// Both views carry the playlist _ID string: playclick parses it from the icon, and
			// onClick parses it from the title.
			holder.thumbview.setTag(cursor.getString(1));
			holder.title.setText(cursor.getString(0));
			holder.title.setTag(cursor.getString(1));
		}
		return convertView;
	}

	/**
	 * Returns the _ID of the first playlist whose name matches exactly, or -1 when none does.
	 */
	private int idForplaylist(final String name, Context cntx) {
		Cursor c = cntx.getContentResolver().query(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Playlists._ID },
				MediaStore.Audio.PlaylistsColumns.NAME.concat("=?"),
				new String[] { name }, MediaStore.Audio.PlaylistsColumns.NAME);
		int id = -1;
		if (c != null) {
			c.moveToFirst();
			// On an empty result, moveToFirst leaves the cursor after the last row, so id stays
			// -1.
			if (!c.isAfterLast()) {
				id = c.getInt(0);
			}
			c.deactivate();
			c.close();
		}
		return id;
	}

	@Override
	public void onClick(View v) {
		// The tags set in getView decide which fixed row was tapped; any other tag is a playlist
		// id.
		if (v.getTag() == ">>createplaylist<<")
			createplaylist.onClick(v);
		else if (v.getTag() == ">>recenttracks<<") {
			Intent launch = new Intent(activity, RecentlyAddedSongs.class);
			launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(launch);
		} else if (v.getTag() == ">>favtracks<<") {
			Intent launch = new Intent(activity, LovedSongs.class);
			launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(launch);
		} else {
			// The id comes from the tag. findViewWithTag on the clicked title matches the title
			// itself, so its text supplies the playlist name for the extras.
			Intent i = new Intent(activity, PlaylistSelected.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("id", Integer.valueOf(v.getTag().toString()));
			bundle.putString(
					"playlist",
					((TextView) v.findViewWithTag(v.getTag())).getText()
							.toString());
			i.putExtras(bundle);
			activity.startActivity(i);
		}

	}

	/**
	 * Caches the title and icon of an inflated row, stored as the row's tag.
	 */
	private static class ViewHolder {

		TextView title;
		ImageView thumbview;
	}

	/** Plays a playlist's members in play order from the given index; false when it has none. */
	static boolean playPlaylist(Context context, PlaybackService player, long id, int position) {
		final Cursor c = context.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", id),
				new String[] { MediaStore.Audio.Playlists.Members.AUDIO_ID }, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
		// A null cursor or a playlist with no members yields false, and the player is never
		// touched.
		final boolean any = c != null && c.getCount() > 0;
		if (any)
			PlaybackQueue.playFrom(player, c, position);
		// The cursor is closed as soon as playFrom returns, so nothing may keep it for later
		// reads.
		if (c != null)
			c.close();
		return any;
	}
}
