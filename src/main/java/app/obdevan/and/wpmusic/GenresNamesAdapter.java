/*
 * Lists the device's audio genres from MediaStore, one row per genre, each row with a name label
 * and a play icon. The constructor runs the genre query once and keeps the cursor open. getView
 * copies the name and ID columns into each row and stores the ID string as the tag of both the
 * label and the icon. Tapping the icon hands that ID to the playback service's enqueueGenre, and
 * tapping the label opens GenresSelected for that genre. endMe closes the cursor and drops every
 * reference.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

public class GenresNamesAdapter extends BaseAdapter implements View.OnClickListener {
	private Context 	 activity;
	private Cursor 		 cursor;
	private View.OnClickListener playclick;
	private LayoutInflater inflater = null;
	private ViewHolder  holder;
	
	private class ViewHolder {
		TextView title;
		ImageView thumbview;
	}
	
	void endMe() {
		if (cursor != null) {
			cursor.close();
		}
		holder = null;
		activity = null;
		playclick = null;
		cursor = null;
		inflater = null;
	}
	
	public GenresNamesAdapter(Context activity,PlaybackService player) {
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		String[] projection = new String[]{MediaStore.Audio.Genres.NAME,MediaStore.Audio.Genres._ID};
		// Column 0 is the genre name and column 1 its ID, the order that getView and both click
		// handlers read; rows come back sorted by name.
		cursor = this.activity.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, projection, null,null, "name");

		playclick = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean h = false;
				try {
					// The tag is the ID string set in getView; a tag that does not parse throws
					// NumberFormatException, which is caught and leaves h false, so no player
					// opens.
					h = player.enqueueGenre(Integer.valueOf((String) view.getTag()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				// PlayerActivity opens only when enqueueGenre reports success. NEW_TASK is needed
				// because the context may not be an Activity.
				if (h) {
					Intent i = new Intent(GenresNamesAdapter.this.activity, PlayerActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					GenresNamesAdapter.this.activity.startActivity(i);
				}	
			}
		};
	}

	public int getCount() {
		return cursor != null ? cursor.getCount() : 0;
	}

	/**
	 * Moves the one shared cursor and returns it, so the caller sees this row only until the next
	 * move by getView or getItem.
	 */
	public Cursor getItem(int position) {
		cursor.moveToPosition(position);
		return cursor;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View v, ViewGroup parent) {
		final View view;
		if (v == null) {
			v = inflater.inflate(R.layout.row_genres, null);
			holder = new ViewHolder();
			holder.title = (TextView) v.findViewById(R.id.row1);
			holder.thumbview = (ImageView) v.findViewById(R.id.ImageView_rowplay);
			holder.title.setTypeface(app.obdevan.and.wpmusic.WPFonts.light);
			// The adapter itself handles label taps in onClick below, while the icon gets the play
			// listener.
			holder.title.setOnClickListener(this);
			holder.thumbview.setOnClickListener(playclick);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		view = v;
		cursor.moveToPosition(position);
		holder.thumbview.setTag(cursor.getString(1));
		holder.title.setText(cursor.getString(0));
		holder.title.setTag(cursor.getString(1));
		return view;	
	}

	public void onClick(View v) {
		final Intent i = new Intent(activity, GenresSelected.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		final Bundle b = new Bundle();
		b.putInt("id", Integer.valueOf(v.getTag().toString()));
		// findViewWithTag matches the clicked label itself, since its own tag is the one searched
		// for, so this reads the genre name shown on it.
		b.putString("genre", ((TextView) v.findViewWithTag(v.getTag())).getText().toString());
		i.putExtras(b);
		activity.startActivity(i);
	}
}
