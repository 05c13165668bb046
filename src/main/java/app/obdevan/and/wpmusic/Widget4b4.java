/*
 * Drives a large home-screen widget that mirrors PlaybackService. onUpdate starts the service and
 * broadcasts a runtime-only servcmd intent carrying the widget ids, while handleBroadcast and
 * updateViews render the player state. updateViews reads track text, source type, play, repeat and
 * shuffle state from the service, builds a RemoteViews for widget44 and pushes it through
 * updateWidgets. The source type is stored in mode, and setClickIntents reads it afterwards, so
 * mode must be set before the click intents are built. The last album id and its decoded bitmap
 * are kept between calls so unchanged album art is not decoded again.
 */
package app.obdevan.and.wpmusic;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore.Audio.AlbumColumns;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Audio.Media;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;

/**
 * Provider for the 4x4 widget.
 * 
 * @see PlaybackService
 * 
 */
public class Widget4b4 extends AppWidgetProvider {
	/**
	 * Lazily created shared instance returned by getInstance; the cached art, album id and mode
	 * live on whichever instance the caller uses.
	 */
	private static Widget4b4 instance;
	/**
	 * Last decoded art, reused while the album id stays the same and recycled in onDeleted once no
	 * widget of this class remains.
	 */
	private Bitmap artBitmap;
	/**
	 * Album id whose art is held in artBitmap; -1 means nothing is cached, which forces the next
	 * music update to load art again.
	 */
	int lastAlbumId = -1;
	/*
	 * 0 = music
	 * 1 = podcast
	 * 2 = radio
	 */
	private int mode = 0;

	/**
	 * Synchronized so two threads calling at the same moment cannot each create their own
	 * instance.
	 */
	synchronized static Widget4b4 getInstance() {
		if(instance==null)
			instance = new Widget4b4();

		return instance;
	}

	/**
	 * Art edge in pixels, taken from 290 dp and the display density, e.g. 870 px at density 3.0;
	 * set in both onUpdate and updateViews.
	 */
	int artSize;
	/**
	 * Does no drawing itself: it starts PlaybackService and broadcasts a servcmd intent naming
	 * this widget class under widgetsays, with the ids to refresh under appWidgetIds.
	 */
	@Override
	public void onUpdate(Context context,
						 AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Resources r = context.getResources();
		artSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 290.0f, r.getDisplayMetrics());
		context.startService(new Intent(context, PlaybackService.class));
		Intent updateIntent = new Intent("app.obdevan.and.wpmusic.servcmd");
		updateIntent.putExtra("widgetsays", "Widget4b4");
		updateIntent.putExtra("appWidgetIds", appWidgetIds);
		// Only receivers registered at runtime get this command; receivers declared in the
		// manifest are skipped.
		updateIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		context.sendBroadcast(updateIntent);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	/**
	 * Frees the cached art only when the last widget of this class is gone; while any instance
	 * remains the bitmap is kept for reuse.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		if(AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, getClass())).length == 0) {
			if(artBitmap != null)
				artBitmap.recycle();
			artBitmap = null;
		}
	}

	/**
	 * With ids, only those widgets are updated; with null ids, every widget of this provider class
	 * is updated through its ComponentName.
	 */
	private void updateWidgets(Context context, int[] appWidgetIds, RemoteViews views){
		AppWidgetManager wm = AppWidgetManager.getInstance(context.getApplicationContext());
		if(appWidgetIds != null)
			wm.updateAppWidget(appWidgetIds, views);
		else{
			wm.updateAppWidget(new ComponentName(context.getApplicationContext(), getClass()), views);
		}
	}


	/**
	 * Used by {@link PlaybackService} to indicate changes in player state
	 */
	final void handleBroadcast(PlaybackService gmusic, String action){
		// Skips all work when no widget of this class is placed on the home screen.
		boolean isListening = AppWidgetManager.getInstance(gmusic).getAppWidgetIds(
				new ComponentName(gmusic, getClass())).length > 0;
		if (isListening ) {
			// Track and play-state changes both rebuild the whole widget; passing null ids updates
			// every instance.
			if ("app.obdevan.and.wpmusic.metachanged".equals(action) || "app.obdevan.and.wpmusic.playstatechanged".equals(action)) {
				updateViews(gmusic, null);
			}
			else if("app.obdevan.and.wpmusic.playerclosed".equals(action)){
				// Forgetting the album id makes the next track load its art again rather than
				// reuse artBitmap.
				lastAlbumId = -1;
				RemoteViews updateViews = new RemoteViews(
						gmusic.getPackageName(), R.layout.widget44);
				CharSequence line1 = gmusic.getString(
						R.string.empty_playlist_launch_zplayer);
				// With the player closed only the launch prompt and placeholder art remain; the
				// artist row, album row and buttons are hidden.
				updateViews.setTextViewText(R.id.widget_track_large44, line1);
				updateViews.setViewVisibility(R.id.widget_artist_large44, View.GONE);
				updateViews.setViewVisibility(R.id.widget_album_large44, View.GONE);
				updateViews.setViewVisibility(R.id.widgetbuttons, View.GONE);
				updateViews.setImageViewResource(R.id.widget_image_large44, R.drawable.nothumb);
				// playing is false here, so every mode routes a tap on the art to Main; the
				// transport buttons still get their broadcast intents.
				setClickIntents(gmusic, updateViews, false);
				updateWidgets(gmusic, null, updateViews);
			}
		}
	}


	/**
	 * Builds a new RemoteViews on each call and sets the visibilities the current state needs,
	 * since a closed-player update may have hidden the rows and buttons.
	 */
	final void updateViews(PlaybackService gmusic, int[] appWidgetIds){
		// Update the widget display.
		CharSequence titleName = null;
		CharSequence artistName = null;
		CharSequence albumName = null;
		String pkg = gmusic.getPackageName();
		RemoteViews updateViews = new RemoteViews(
				pkg, R.layout.widget44);
		Resources r = gmusic.getResources();
		// Recomputed here so artSize is valid even when onUpdate has not run on this instance.
		artSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 290.0f, r.getDisplayMetrics());

		updateViews.setViewVisibility(R.id.widgetbuttons, View.VISIBLE);

		// Music values first; the switch replaces title and artist for radio and podcasts, but
		// albumName always comes from getAlbum.
		titleName = gmusic.getTitle();
		artistName = gmusic.getArtist();
		albumName = gmusic.getAlbum();
		// Stored in the mode field so setClickIntents, called at the end, picks the activity for
		// this source.
		mode = PlaybackService.getSourceType();
		switch(mode){
		case 2:
			titleName = gmusic.channelInfo;
			artistName = gmusic.stationName;
			// Without channel info the station name moves up to the title line and the artist line
			// shows a fixed label, e.g. channelInfo "" and stationName "Station A" give title
			// "Station A".
			if(titleName == null || titleName.length() <= 0){
				titleName = artistName;
				artistName = "ZPlayer";
			}
			// Radio hides skip, repeat and shuffle; INVISIBLE rather than GONE keeps their layout
			// space.
			updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw44, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ImageButton_widget_skip_back44, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ImageButton_widget_repeat44, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ImageButton_widget_shuffle44, View.INVISIBLE);
			break;			
		case 1:
			titleName = gmusic.podcastTitle;
			artistName = gmusic.podcastAuthor;
			updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw44, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ImageButton_widget_skip_back44, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ImageButton_widget_repeat44, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ImageButton_widget_shuffle44, View.INVISIBLE);
			break;
		case 0:
			titleName = gmusic.getTitle();
			artistName = gmusic.getArtist();
			updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw44, View.VISIBLE);
			updateViews.setViewVisibility(R.id.ImageButton_widget_skip_back44, View.VISIBLE);
			updateViews.setViewVisibility(R.id.ImageButton_widget_repeat44, View.VISIBLE);
			updateViews.setViewVisibility(R.id.ImageButton_widget_shuffle44, View.VISIBLE);
			break;
		// Unknown source types leave the button visibility from the layout untouched.
		default:
			titleName = gmusic.getTitle();
			artistName = gmusic.getArtist();
			break;
		}

		final int trans = ThemeColors.defaultAlpha;
		// A 1x1 bitmap filled with black at ThemeColors.defaultAlpha is used as the translucent
		// backdrop image.
		Bitmap temp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
		Canvas trbitmap = new Canvas(temp);
		trbitmap.drawColor(Color.argb(trans, 0, 0, 0));
		updateViews.setImageViewBitmap(R.id.widgetback, temp);
		final int albumIndex = gmusic.getAlbumId();
		CharSequence message = null;
		final String state = Environment.getExternalStorageState();
		// Storage is available but the service has no current track
		if (!state.equals(Environment.MEDIA_SHARED)
				&& !state.equals(Environment.MEDIA_UNMOUNTED)
				&& !state.equals(Environment.MEDIA_REMOVED)
				&& (titleName == null || titleName.length() <= 0)) {
			message = gmusic.getString(
					R.string.empty_playlist);
		}
		if(message != null){
			updateViews.setTextViewText(R.id.widget_track_large44, message);
			updateViews.setViewVisibility(R.id.widget_artist_large44, View.GONE);
			updateViews.setViewVisibility(R.id.widget_album_large44, View.GONE);


			// createDefaultMosaic builds the empty-state picture at artSize; lastAlbumId is reset
			// so the first real track loads its own art.
			new ArtworkLoader();
			artBitmap = ArtworkLoader.createDefaultMosaic(gmusic, artSize,5);
			lastAlbumId = -1;
			if(artBitmap != null)
				updateViews.setImageViewBitmap(R.id.widget_image_large44, artBitmap);
			else
				updateViews.setImageViewResource(R.id.widget_image_large44, R.drawable.nothumb);

		}
		else{
			switch(mode){
			case 0:
				// Cache hit: same album and a bitmap still held, so the decoded art is reused; the
				// break leaves only the switch, and the text lines below are still set.
				if(lastAlbumId == albumIndex && artBitmap != null){
					if(artBitmap != null){
						updateViews.setImageViewBitmap(R.id.widget_image_large44, artBitmap);
					}
					break;
				}					
				else
					lastAlbumId = albumIndex;

				// lastAlbumId is updated before loading, but a failed load leaves artBitmap null,
				// so the cache test fails next time and loading is retried.
				try{
					artBitmap = PlaybackQueue.loadAlbumArt(gmusic.getApplicationContext(), albumIndex, 
							artSize, artSize);
				}
				catch(Exception exce){
					artBitmap = null;
				}

				// Fallback: look up the album and artist names for this album id in MediaStore and
				// decode the file ArtFileLocator gives for their concatenation, e.g. album "Live"
				// and artist "Band" give the key "LiveBand".
				if(artBitmap == null){
					Cursor cursor = null;
					try{
						cursor = gmusic.getContentResolver().query(
								Media.EXTERNAL_CONTENT_URI, new String[] {
										AlbumColumns.ALBUM,
										AudioColumns.ARTIST
								}, AudioColumns.ALBUM_ID + "=?",
								new String[] { String.valueOf(albumIndex) }, null);
						if (cursor != null && cursor.moveToFirst()) {								
							// Index 1 is ARTIST and 0 is ALBUM, following the order of the
							// projection above.
							final String art = cursor.getString(1);
							final String album = cursor.getString(0);
							cursor.close();
							gmusic.getApplicationContext(); 
							ArtFileLocator areader = new ArtFileLocator(true);
							String albumString = album;
							File karf =  areader.getArtFile(albumString + art);
							if (karf.exists()) {									
								artBitmap = MediaUtils.decodeSampledBitmap(karf, artSize,1); 
							}
						}
					}
					catch(Exception ex){
						artBitmap = null;
					}
				}


				if(artBitmap != null)
					updateViews.setImageViewBitmap(R.id.widget_image_large44, artBitmap);
				else
					updateViews.setImageViewResource(R.id.widget_image_large44, R.drawable.nothumb);
				break;	
			// Podcast art is decoded on every update and not stored in artBitmap or lastAlbumId;
			// any exception or OutOfMemoryError falls back to the placeholder.
			case 1:
				try{
					gmusic.getApplicationContext(); 
					ArtFileLocator streamrf = new ArtFileLocator(true);
					Bitmap nbit = MediaUtils.decodeSampledBitmap(streamrf.getArtFile(gmusic.podcastImage), artSize,1);
					if(nbit != null)
						updateViews.setImageViewBitmap(R.id.widget_image_large44, nbit);
					else
						updateViews.setImageViewResource(R.id.widget_image_large44, R.drawable.nothumb);
				}
				catch(Exception exx){
					updateViews.setImageViewResource(R.id.widget_image_large44, R.drawable.nothumb);

				}
				catch(OutOfMemoryError e2){
					updateViews.setImageViewResource(R.id.widget_image_large44, R.drawable.nothumb);
				}
				break;
			// Radio and unknown sources set no art image in this update.
			default:	
				break;
			}
			updateViews.setTextViewText(R.id.widget_track_large44, titleName);



			// Artist and album are uppercased and drawn in ThemeColors.dimWhite beneath the title.
			String strlt = artistName.toString();
			strlt = strlt.toUpperCase();
			updateViews.setTextViewText(R.id.widget_artist_large44, strlt);			
			updateViews.setTextColor(R.id.widget_artist_large44,  ThemeColors.dimWhite);
			updateViews.setTextViewText(R.id.widget_album_large44, albumName.toString().toUpperCase());
			updateViews.setTextColor(R.id.widget_album_large44,  ThemeColors.dimWhite);
			updateViews.setViewVisibility(R.id.widget_artist_large44, View.VISIBLE);
			updateViews.setViewVisibility(R.id.widget_album_large44, View.VISIBLE);
		}

		// Set correct drawable for pause state
		final boolean playing = gmusic.isPlayingNow();
		// The button shows the action a tap will perform: pause while playing, play otherwise.
		if (playing) {
			updateViews.setImageViewResource(R.id.ImageButton_widget_play44, R.drawable.ic_media_pause);
		} else {
			updateViews.setImageViewResource(R.id.ImageButton_widget_play44, R.drawable.ic_media_play);
		}



		// Repeat mode 2 uses the repeat icon, 1 repeatone and 0 repeat_off; any other value leaves
		// the icon from the layout.
		final int repState = gmusic.getRepeatMode();

		switch (repState) {
		case 2:
			updateViews.setImageViewResource( R.id.ImageButton_widget_repeat44, R.drawable.repeat);
			break;
		case 1:
			updateViews.setImageViewResource( R.id.ImageButton_widget_repeat44, R.drawable.repeatone);
			break;
		case 0:
			updateViews.setImageViewResource( R.id.ImageButton_widget_repeat44, R.drawable.repeat_off);
			break;
		default:
			break;
		}

		final int shuffleMode = gmusic.getShuffleMode();
		// Only 0 counts as off; every other shuffle mode shows the active shuffle icon.
		switch (shuffleMode) {
		case 0:
			updateViews.setImageViewResource(R.id.ImageButton_widget_shuffle44,R.drawable.shuffle_off);
			break;
		default:
			updateViews.setImageViewResource(R.id.ImageButton_widget_shuffle44,R.drawable.shuffle);
			break;
		}

		// Click intents depend on the mode set above, and the views are pushed only after every
		// setter has been applied.
		setClickIntents(gmusic.getApplicationContext(), updateViews, playing);
		updateWidgets(gmusic.getApplicationContext(), appWidgetIds, updateViews);
	}



	/**
	 * While playing, a tap on the art opens the activity for the current mode; when paused, or for
	 * an unknown mode, it opens Main. NEW_TASK is needed because the activity is started from
	 * outside any existing activity, and CLEAR_TOP closes activities stacked above an existing
	 * instance.
	 */
	private void setClickIntents(Context context, RemoteViews updateView, boolean playing){
		switch(mode){
		case 0:
			if(playing){
				Intent i = new Intent(context, PlayerActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent playerappIntent = PendingIntent.getActivity(context,
						0, i, 0);
				updateView.setOnClickPendingIntent(R.id.widget_image_large44, playerappIntent); 
			}
			else{
				PendingIntent defappIntent = PendingIntent.getActivity(context,
						0, new Intent(context, Main.class), 0);
				updateView.setOnClickPendingIntent(R.id.widget_image_large44, defappIntent);
			}
			break;
		case 1:
			if(playing){
				Intent i = new Intent(context, PodcastActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent podappIntent = PendingIntent.getActivity(context,
						0, i, 0);
				updateView.setOnClickPendingIntent(R.id.widget_image_large44, podappIntent); 
			}
			else{
				PendingIntent defappIntent = PendingIntent.getActivity(context,
						0, new Intent(context, Main.class), 0);
				updateView.setOnClickPendingIntent(R.id.widget_image_large44, defappIntent);
			}
			break;
		case 2:
			if(playing){
				Intent i = new Intent(context, RadioActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent stationappIntent = PendingIntent.getActivity(context,
						0, i, 0);
				updateView.setOnClickPendingIntent(R.id.widget_image_large44, stationappIntent); 
			}
			else{
				PendingIntent defappIntent = PendingIntent.getActivity(context,
						0, new Intent(context, Main.class), 0);
				updateView.setOnClickPendingIntent(R.id.widget_image_large44, defappIntent);
			}
			break;
		default:
			PendingIntent defappIntent = PendingIntent.getActivity(context,
					0, new Intent(context, Main.class), 0);
			updateView.setOnClickPendingIntent(R.id.widget_image_large44, defappIntent);			
			break;
		}
		// Transport buttons send broadcasts; all use request code 0 and stay separate
		// PendingIntents because their actions differ.
		PendingIntent ppendingIntent = PendingIntent.getBroadcast(context,
				0, new Intent("app.obdevan.and.wpmusic.togglepause"), 0);
		updateView.setOnClickPendingIntent(R.id.ImageButton_widget_play44, ppendingIntent);  
		PendingIntent npendingIntent = PendingIntent.getBroadcast(context,
				0, new Intent("app.obdevan.and.wpmusic.next"), 0);
		updateView.setOnClickPendingIntent(R.id.ImageButton_widget_skip_forw44, npendingIntent); 
		PendingIntent bpendingIntent = PendingIntent.getBroadcast(context,
				0, new Intent("app.obdevan.and.wpmusic.previous"), 0); 
		updateView.setOnClickPendingIntent(R.id.ImageButton_widget_skip_back44, bpendingIntent); 

		final PendingIntent  gpendingIntent = PendingIntent.getBroadcast(context,
				0, new Intent("app.obdevan.and.wpmusic.cyclerepeat"), 0);
		updateView.setOnClickPendingIntent(R.id.ImageButton_widget_repeat44,  gpendingIntent);

		final PendingIntent  hpendingIntent = PendingIntent.getBroadcast(context,
				0, new Intent("app.obdevan.and.wpmusic.toggleshuffle"), 0);
		updateView.setOnClickPendingIntent(R.id.ImageButton_widget_shuffle44,  hpendingIntent);
	}

}
