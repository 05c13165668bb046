/*
 * Lists music tracks added within the last six weeks, newest first, showing title and artist from
 * one MediaStore cursor that the constructor opens. endMe closes that cursor.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class RecentSongLazyAdapter extends BaseAdapter {

	/**
	 * Static, so every instance shares it and each constructor overwrites it.
	 */
	private static LayoutInflater inflater = null;
	private ViewHolder holder;
	private Cursor cursor;

	public void endMe() {
		if (cursor != null) {
			cursor.close();
		}
		holder = null;
		inflater = null;
	}

	public RecentSongLazyAdapter(Activity host) {
		int time = 1209600 * 3; // 6 weeks, in seconds
		String where;
		where = MediaStore.Audio.Media.IS_MUSIC.concat("=1 AND ")
				+ MediaStore.Audio.Media.DATE_ADDED + ">"
				+ (System.currentTimeMillis() / 1000 - time);
		inflater = (LayoutInflater) host
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Columns are read by index: 0 is the title and 1 the artist. DATE_ADDED descending puts
		// the newest track in row 0.
		cursor = host.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { "TITLE",
						MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media.ALBUM_ID,
						MediaStore.Audio.Media._ID }, where, null,
				MediaStore.Audio.Media.DATE_ADDED.concat(" DESC"));
	}

	@Override
	public int getCount() {
		return cursor.getCount();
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

			holder.artist = (TextView) convertView.findViewById(R.id.row2);
			holder.artist.setTypeface(WPFonts.regular);
			holder.artist.setTextColor(ColorBank.trans);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Each row is positioned from scratch, because recycled views carry no link to their
		// earlier row.
		cursor.moveToPosition(position);
		holder.artist.setText(cursor.getString(1));
		holder.title.setText(cursor.getString(0));
		holder.artist.setTag(position);
		holder.title.setTag(position);
		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		TextView artist;
	}

}
