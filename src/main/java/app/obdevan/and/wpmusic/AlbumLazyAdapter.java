/*
 * Lists the device's albums from the media store, optionally filtered to names containing a search
 * string, and binds each row to an album title, artist, letter header and lazily loaded cover.
 * Each row's views carry the row position as their id, and every click handler moves the one
 * shared cursor to that position before reading album name (column 0), artist (1) or album id (2).
 * Album art is decoded on one background thread owned by the inner ImageLoader and posted back to
 * the UI thread. endMe must run when the list is discarded, because it closes the cursor and stops
 * that thread.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.umass.lastfm.Caller;
import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

public class AlbumLazyAdapter extends BaseAdapter implements OnClickListener {

	private Activity activity;
	/**
	 * Shared by getView, getItem and all listeners, so its position is only meaningful right after
	 * a moveToPosition call.
	 */
	private Cursor c;
	private LayoutInflater inflater = null;
	private OnLongClickListener longclick;
	private OnClickListener playclick, searchclick;
	private ViewHolder holder;
	private ImageLoader imageLoader;
	private GridView tileGrid;
	private TilesAdapter tilesAdapter;
	/**
	 * Edge length in pixels for decoded covers, from 120 dp (at a display density of 2.0 this is
	 * 240 px).
	 */
	private int px;
	/**
	 * Assigned by the ImageLoader constructor rather than here, so it is only non-null once the
	 * loader exists.
	 */
	private ArtFileLocator fileCache;

	public AlbumLazyAdapter(Activity a, final ListView l,  final PlaybackService player, final Display d, String like) {
		Caller.getInstance().setCache(null);
		activity = a;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(a);
		Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
		String[] cols = new String[] { MediaStore.Audio.Albums.ALBUM,
				MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums._ID };
		// A null filter lists every album; otherwise the LIKE pattern wraps the text in wildcards,
		// so "love" matches any album whose name contains it. Both queries sort by ALBUM_KEY.
		if(like==null)
			c = a.getContentResolver().query(uri, cols, null, null, MediaStore.Audio.Albums.ALBUM_KEY);
		else
			c = a.getContentResolver().query(uri, cols, MediaStore.Audio.Albums.ALBUM.concat(" LIKE ?"), new String[] {"%"+like+"%"}, MediaStore.Audio.Albums.ALBUM_KEY);
			px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, a.getApplicationContext().getResources().getDisplayMetrics());
		MusicUtils.clearAlbumArtCache();
		// Shown for long presses on the title and the cover; the view id is the row position set
		// in getView.
		longclick = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				int id = view.getId();
				c.moveToPosition(id);
				// The album id is captured as final so the dialog callback still uses this album
				// after the shared cursor moves.
				final int id2 = c.getInt(2);
				AlertDialog.Builder mBldr = new AlertDialog.Builder(activity);
				mBldr.setCancelable(true);
				final String[] menu_items = {activity.getString(R.string.add_to_now_playing),
											activity.getString(R.string.web_search)};
				mBldr.setItems(menu_items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0: {
							String[] aber = { String.valueOf(id2) };
							// Collects the album's track ids in track order so they enter the
							// queue in album sequence.
							Cursor cursor = activity.getContentResolver().query(
									MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
									new String[] { MediaStore.Audio.Media._ID },
									MediaStore.Audio.Media.ALBUM_ID + "=?", aber,
									MediaStore.Audio.Media.TRACK);
							long[] newlist = new long[cursor.getCount()];
							int n = 0;
							while (cursor.moveToNext()) {
								newlist[n++] = cursor.getInt(0);
							}
							player.enqueue(newlist, 3);
							WPToast.makeText(activity.getApplicationContext(), activity.getString(R.string.added_to_now_playing), Toast.LENGTH_SHORT).show();
							cursor.close();
							break;
						}

						case 1: {
							Intent search = new Intent(Intent.ACTION_WEB_SEARCH);
							// The web search text is "artist album"; if the album is no longer
							// found, the intent starts with no query.
							Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums.ALBUM,MediaStore.Audio.Albums.ARTIST}, MediaStore.Audio.Albums._ID.concat(" = ").concat(String.valueOf(id2)), null, null);
							if(cursor.moveToFirst())
								search.putExtra(SearchManager.QUERY, cursor.getString(1).concat(" ").concat(cursor.getString(0)));
							cursor.close();
							activity.startActivity(search);
							break;
						}

						default:
							break;
						}

					}
				});
				AlertDialog ad = mBldr.create();
				ad.show();
				return true;
			}
		};

		// Tapping the cover queues the album and opens the player; the player screen opens even
		// when the cursor move or enqueue fails.
		playclick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (c.moveToPosition(v.getId()))
						player.enqueueAlbum(c.getInt(2));
				 } catch (IllegalArgumentException e) {
				 e.printStackTrace();
				 } catch (SecurityException e) {
				 e.printStackTrace();
				 } catch (IllegalStateException e) {
				 e.printStackTrace();
				 }
				activity.startActivity(new Intent(activity, PlayerActivity.class));
			}
		};

		// Tapping a letter header opens a full-screen grid of tiles built over the same cursor,
		// used to jump within the list.
		searchclick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog mBldr = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
				mBldr.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				tileGrid = new GridView( activity.getApplicationContext());
				tileGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				tileGrid.setGravity(Gravity.CENTER);
				tileGrid.setVerticalSpacing(TilesAdapter.spacing);
				tileGrid.setHorizontalSpacing(TilesAdapter.spacing);
				tileGrid.setNumColumns(4);
				tileGrid.setSelector(R.drawable.nothumb);
				tileGrid.setBackgroundColor(Color.BLACK);
				tileGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Tiles whose id is 123456789 are ignored; any other tile id is taken as a
						// list position to scroll to, after which the grid is detached and the
						// dialog closed.
						if(view.getId()!=123456789) {
							l.setSelection(view.getId());
							tileGrid.setAdapter(null);
							tileGrid.removeCallbacks(null);
							mBldr.cancel();
						}
					}
				});
				mBldr.setContentView(tileGrid);
				mBldr.setCancelable(true);
				tilesAdapter = new TilesAdapter(c,d,inflater);
				tileGrid.setAdapter(tilesAdapter);
				mBldr.show();
			}
		};
	}

	/**
	 * Frees the cursor, stops the loader thread and drops view references; the adapter cannot bind
	 * rows afterwards.
	 */
	void endMe() {
		if (c != null)
			c.close();
		activity = null;
		inflater = null;
		if (imageLoader != null) {
			imageLoader.stopThread();
			imageLoader = null;
			Log.i("ZPlayer","AlbumLazyAdapter -- ImageLoader destoryed");
		}
		playclick = null;
		searchclick = null;
		if (tileGrid != null) {
			tileGrid.removeCallbacks(null);
			tileGrid = null;
		}
		holder = null;
		MusicUtils.clearAlbumArtCache();
		tilesAdapter = null;
		c = null;
		fileCache = null;
	}

	/**
	 * Drops decoded bitmaps from memory only; queued loads keep running and the thread stays
	 * alive.
	 */
	public void pauseMe() {
		if ((imageLoader != null))
			imageLoader.clearCache();
	}

	@Override
	public int getCount() {
		if (c != null)
			return c.getCount();
		return 0;
	}

	@Override
	public Cursor getItem(int position) {
		c.moveToPosition(position);
		return c;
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
			holder.artist = (TextView) vi
					.findViewById(R.id.TextView_rowartist);
			holder.album = (TextView) vi.findViewById(R.id.TextView_rowsong);
			holder.album.setTypeface(WPFonts.light);
			holder.artist.setTypeface(WPFonts.regular);
			holder.artist.setTextColor(ColorBank.trans);
			holder.first_l = (LinearLayout) vi.findViewById(R.id.LinearLayout_firstbar);
			holder.first_t = (TextView) vi.findViewById(R.id.TextView_firstbar);
			holder.first_t.setTypeface(WPFonts.light);
			holder.thumbview = (ImageView) vi
					.findViewById(R.id.ImageView_album);
			holder.first_t.setOnClickListener(searchclick);
			holder.thumbview.setOnClickListener(playclick);
			holder.album.setOnClickListener(this);
			holder.album.setOnLongClickListener(longclick);
			holder.thumbview.setOnLongClickListener(longclick);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		c.moveToPosition(position);
		holder.album.setText(c.getString(0));
		holder.artist.setText(c.getString(1));
		holder.album.setTag(c.getString(0));
		holder.album.setId(position);
		holder.thumbview.setId(position);
		holder.thumbview.setTag(c.getString(2));
		// The cover is keyed by the album id string, the same value ImageLoader later parses as an
		// integer.
		imageLoader.DisplayImage(c.getString(2), holder.thumbview);
		holder.thumbview.setId(position);
		String l = Utils.TrimMe(c.getString(0));
		holder.first_t.setText(l);
		// The letter header stays hidden when the previous row's TrimMe value starts with this
		// row's; at position 0 moveToPosition(-1) fails, so the first row always shows its header.
		if(Main.showtiles) {
			if (c.moveToPosition(position - 1))
				if (Utils.TrimMe(c.getString(0)).startsWith(l))
					holder.first_l.setVisibility(View.GONE);
				else {
					holder.first_l.setVisibility(View.VISIBLE);
					holder.first_t.setBackgroundColor(ColorBank.getcolor());
					holder.first_t.setTextColor(ColorBank.getforecolor());
				}
			else {
				holder.first_l.setVisibility(View.VISIBLE);
				holder.first_t.setBackgroundColor(ColorBank.getcolor());
				holder.first_t.setTextColor(ColorBank.getforecolor());
			}
		}
		return vi;
	}

	/**
	 * Caches bitmaps by album id and keeps a weak map from each ImageView to the album id it last
	 * asked for, so a recycled view never receives a stale cover.
	 */
	public class ImageLoader {
		private MemoryCache memoryCache = new MemoryCache();
		private Map<ImageView, String> imageViews = Collections
				.synchronizedMap(new WeakHashMap<ImageView, String>());
		private PhotosQueue photosQueue = new PhotosQueue();
		private PhotosLoader photoLoaderThread = new PhotosLoader();

		public ImageLoader(Context context) {
			photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
			fileCache = new ArtFileLocator(true);
		}

		/**
		 * A memory hit is shown at once; a miss clears the view and queues a background load.
		 */
		public void DisplayImage(String albumid, ImageView imageView) {
			imageViews.put(imageView, albumid);
			Bitmap bitmap = memoryCache.get(albumid);
			if (bitmap != null)
				imageView
						.setImageDrawable(new MusicUtils.FastBitmapDrawable(bitmap));
			else {
				imageView.setImageBitmap(null);
				queuePhoto(albumid, imageView);
			}
		}

		/**
		 * Removes earlier pending requests for this view first, so only its latest album is
		 * loaded; the stack makes the most recently bound rows load first.
		 */
		private void queuePhoto(String albumid, ImageView imageView) {
			try{
                photosQueue.Clean(imageView);
			}catch (Exception e){}
			PhotoToLoad p = new PhotoToLoad(albumid, imageView);
			synchronized (photosQueue.photosToLoad) {
				photosQueue.photosToLoad.push(p);
				photosQueue.photosToLoad.notifyAll();
			}
			// start thread if it's not started yet
			if (photoLoaderThread.getState() == Thread.State.NEW)
				photoLoaderThread.start();
		}

		/**
		 * Tries the media store artwork at px by px first, then a file from fileCache decoded to
		 * px; a non-numeric id or any failure gives null.
		 */
		private Bitmap getBitmap(String albumid) {
			Bitmap b = null;
			try {
				b = FileUtils.getArtworkQuick(activity.getApplicationContext(), Integer.valueOf(albumid), px, px);
				if (b == null) {
					String surl = String.valueOf(albumid);
					File f = fileCache.getFile(surl);
					b = Utils.decodeFileSize(f, px);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return b;
		}

		private class PhotoToLoad {
			public String albumid;
			public ImageView imageView;

			public PhotoToLoad(String u, ImageView i) {
				albumid = u;
				imageView = i;
			}
		}

		private class PhotosQueue {
			private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();

			/**
			 * The index only advances when nothing was removed, so adjacent matches are not
			 * skipped.
			 */
			void Clean(ImageView image) {
				synchronized(photosToLoad){
				for (int j = 0; j < photosToLoad.size();) {
					if (photosToLoad.get(j).imageView == image)
						photosToLoad.remove(j);
					else
						++j;
				}
				}
			}
		}

		private class PhotosLoader extends Thread {
			/**
			 * Waits on the stack while it is empty; pushes from queuePhoto wake it through
			 * notifyAll.
			 */
			public void run() {
                try { 
					do {
						// thread waits until there are images in the
						// queue to be retrieved
						synchronized (photosQueue.photosToLoad) {
							if (photosQueue.photosToLoad.size() == 0)
								photosQueue.photosToLoad.wait();
						}

						if (photosQueue.photosToLoad.size() != 0) {
							PhotoToLoad photoToLoad;
							synchronized (photosQueue.photosToLoad) {
								// Checked again under the lock because Clean or stopThread may
								// empty the stack between the unlocked size check and the pop.
								if (photosQueue.photosToLoad.isEmpty())
									continue;
								photoToLoad = photosQueue.photosToLoad.pop();
							}
							Bitmap bmp = getBitmap(photoToLoad.albumid);
							memoryCache.put(photoToLoad.albumid, bmp);
							String tag = imageViews.get(photoToLoad.imageView);
							// Posts the bitmap only if the view still maps to this album id;
							// otherwise the result just stays in the memory cache.
							if (tag != null && tag.equals(photoToLoad.albumid)) {
								BitmapDisplayer bd = new BitmapDisplayer(bmp,
										photoToLoad.imageView);
								AlbumLazyAdapter.this.activity.runOnUiThread(bd);
							}
						}
						// An interrupt ends the loop here, or during wait through the exception
						// caught below.
						if (Thread.interrupted())
							break;
					} while (true);

				} catch (Exception e) {
				}
			}
		}

		private class BitmapDisplayer implements Runnable {
			Bitmap bitmap;
			ImageView imageView;

			BitmapDisplayer(Bitmap b, ImageView i) {
				bitmap = b;
				imageView = i;
			}

			@Override
			public void run() {
				// A null bitmap clears the view, so a failed load never leaves another album's
				// cover showing.
				if (bitmap != null)
					imageView.setImageDrawable(new MusicUtils.FastBitmapDrawable(bitmap));
				else 
					imageView.setImageBitmap(null);
			}
		}

		/**
		 * After this the loader cannot be used again, since its queue, cache and thread are set to
		 * null.
		 */
		public void stopThread() {
			photoLoaderThread.interrupt();
			memoryCache.clear();
			memoryCache = null;
			photosQueue.photosToLoad.clear();
			photosQueue = null;
			photoLoaderThread = null;
			imageViews.clear();
			imageViews = null;
		}

		public void clearCache() {
			memoryCache.clear();
		}

	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity.getApplicationContext(),
				AlbumSelected.class);
		if (c.moveToPosition(v.getId())) {
			Bundle b = new Bundle();
			b.putInt("id", c.getInt(2));
			b.putString("album", c.getString(0));
			b.putString("artist", c.getString(1));
			i.putExtras(b);
			activity.startActivity(i);
		}
	}

	private static class ViewHolder {
		ImageView thumbview;
		TextView album, artist;
		LinearLayout first_l;
		TextView first_t;
	}
}
