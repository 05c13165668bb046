/*
 * Lists videos from the media store, newest first, optionally only those whose file path starts
 * with a given prefix. When the query returns no rows, the adapter reports one row that shows the
 * supplied error text instead of video data. Each video row shows its title, the file's extension
 * and a thumbnail loaded by VideoImageLoader keyed on the video id, and the row view's id is set
 * to that video id. killMe releases the cursor and loader and must be the last call.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class All_Video_Adapter extends BaseAdapter {

	/**
	 * Static, so it is shared by every instance and nulled for all of them by killMe.
	 */
	private static LayoutInflater inflater = null;
	private ViewHolder holder;
	private Cursor cursor;
	private VideoImageLoader imageLoader;
	private Boolean errorcase = false;
	private String errormessage;

	public All_Video_Adapter(Activity a, String path, String error) {
		errormessage = error;
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new VideoImageLoader(a);

		 // Column order matters: getView reads title at 0, _ID at 4 and file path at 5.
		 final String [] proj = {
			         MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE,
			         MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA
			         };
		if(path != null){
			cursor = a.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Video.Media.DATA+" LIKE ?", new String [] {path+'%'}, MediaStore.Video.Media.DATE_ADDED + " DESC");
		}else{
			cursor = a.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null,null,MediaStore.Video.Media.DATE_ADDED + " DESC");
		}
		if(cursor == null || cursor.getCount()==0){
			errorcase = true;
		}
	}

	void killMe() {
		imageLoader.killMe();
		if (cursor != null) {
			cursor.deactivate();
			cursor.close();
		}
		inflater = null;
		imageLoader = null;
		cursor = null;
		holder = null; 
		errormessage = null; 
	}

	void pause() {
		imageLoader.pauseMe();
	}

	@Override
	public int getCount() {
		// A null cursor gives no rows; an empty one gives exactly one row for the error message.
		return (cursor != null)? ((cursor.getCount()!=0)?cursor.getCount():1):0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View vi, final ViewGroup parent) {
		if (vi == null) {
			vi = inflater.inflate(R.layout.albums_listview, null);
			holder = new ViewHolder();
			holder.artist = (TextView) vi.findViewById(R.id.TextView_rowartist);
			holder.artist.setTypeface(WPFonts.regular);
			holder.album = (TextView) vi.findViewById(R.id.TextView_rowsong);
			holder.artist.setTextColor(ColorBank.trans);
			holder.album.setTypeface(WPFonts.light);
			holder.thumbview = (ImageView) vi.findViewById(R.id.ImageView_album);
			holder.thumbview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();
		if (!errorcase) {
			cursor.moveToPosition(position);
			int id = cursor.getInt(4);
			holder.album.setText(cursor.getString(0));
			holder.album.setTag(cursor.getString(0));
			// Shows the text after the last dot of the path, e.g. "/sdcard/clip.mp4" gives "mp4";
			// with no dot the index is -1 + 1, so the whole path is shown.
			holder.artist.setText(cursor.getString(5).substring(cursor.getString(5).lastIndexOf(".") + 1, cursor.getString(5).length()));
			holder.artist.setSingleLine(false);
			holder.thumbview.setTag(id);
			imageLoader.DisplayImage(id, holder.thumbview);
			vi.setId(id);
		} else {
			((LinearLayout) vi.findViewById(R.id.lin)).setVisibility(View.GONE);
			((ImageView) vi.findViewById(R.id.ImageView_album_playicon)).setVisibility(View.GONE);
			((LinearLayout) vi.findViewById(R.id.LinearLayout04)).setPadding(0, 0, 0, 0);
			holder.thumbview.setVisibility(View.GONE);
			holder.album.setVisibility(View.GONE);
			holder.artist.setSingleLine(false);
			holder.artist.setMinLines(3);
			holder.artist.setText(errormessage);
			vi.setId(-20);
		}
		return vi;
	}

	private class ViewHolder {
		ImageView thumbview;
		TextView album, artist;
	}

}
