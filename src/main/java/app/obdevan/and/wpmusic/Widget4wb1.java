/*
 * Drives a single-row home-screen widget with a translucent backdrop, fed by PlaybackService in
 * the same way as the 4x4 widget. onUpdate starts the service and broadcasts a runtime-only
 * servcmd intent, and handleBroadcast or updateViews render the state. updateViews picks title,
 * artist and art by source type and stores that type in mode; setClickIntents then uses mode to
 * choose what a tap on the row or the art opens. Only play/pause and skip-forward are wired, and
 * failures while pushing views in updateWidgets are swallowed.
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
 * Provider for the 4x1 widget with a background.
 * 
 * @see PlaybackService
 * 
 */
public class Widget4wb1 extends AppWidgetProvider {
	/**
	 * Lazily created shared instance; artBitmap, lastAlbumId and mode live on whichever instance
	 * the caller uses.
	 */
	private static Widget4wb1 instance;
	private Bitmap artBitmap;
	/**
	 * Album id of the cached artBitmap, with -1 meaning nothing is cached; unlike the 4x4 widget,
	 * the playerclosed path does not reset it.
	 */
	int lastAlbumId = -1;
	/**
	 * Source type from the last updateViews (0 music, 1 podcast, 2 radio), read later by
	 * setClickIntents.
	 */
	private int mode = 0;

	synchronized static Widget4wb1 getInstance() {
		if(instance==null)
			instance = new Widget4wb1();

		return instance;
	}

	/**
	 * super.onUpdate runs first here; then the service is started and asked by broadcast to
	 * refresh these ids.
	 */
	@Override
	public void onUpdate(Context context,
						 AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);		
		context.startService(new Intent(context, PlaybackService.class));
		Intent updateIntent = new Intent("app.obdevan.and.wpmusic.servcmd");
		updateIntent.putExtra("widgetsays", "Widget4wb1");
		updateIntent.putExtra("appWidgetIds", appWidgetIds);

		// Only receivers registered at runtime get this command.
		updateIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		context.sendBroadcast(updateIntent);

	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Recycles the cached art only after the last widget of this class has been removed.
		if(AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, getClass())).length == 0){
			if(artBitmap != null)
				artBitmap.recycle();
			artBitmap = null;
		}
	}


	/**
	 * Update the widget instances
	 */
	private void updateWidgets(Context context, int[] appWidgetIds, RemoteViews views){
		// Any exception from the widget manager is ignored, so a failed push is dropped and the
		// caller carries on.
		try{
			AppWidgetManager wm = AppWidgetManager.getInstance(context.getApplicationContext());
			if(appWidgetIds != null)
				wm.updateAppWidget(appWidgetIds, views);
			else{
				wm.updateAppWidget(new ComponentName(context.getApplicationContext(), getClass()), views);
			}
		}catch(Exception exe){

		}
	}

	/**
	 * Used by {@link PlaybackService} to indicate changes in player state
	 */
	final void handleBroadcast(PlaybackService gmusic, String action){
		Context context = gmusic;
		// Ignores the broadcast when no widget of this class is placed.
		boolean isListening = AppWidgetManager.getInstance(gmusic).getAppWidgetIds(
				new ComponentName(gmusic, getClass())).length > 0;
		if (isListening) {
			if ("app.obdevan.and.wpmusic.metachanged".equals(action) || "app.obdevan.and.wpmusic.playstatechanged".equals(action)) {
				updateViews(gmusic, null);
			}

			else if("app.obdevan.and.wpmusic.playerclosed".equals(action)){
				// Closed player: only the launch prompt stays, with the artist row, buttons and
				// art hidden; the placeholder is still set on the hidden image.
				RemoteViews updateViews = new RemoteViews(gmusic.getPackageName(), R.layout.widget41_w);
				CharSequence line1 = context.getString(
						R.string.empty_playlist_launch_zplayer);
				updateViews.setTextViewText(R.id.widget_track_large41, line1);

				updateViews.setViewVisibility(R.id.widget_artist_large41, View.GONE);
				updateViews.setViewVisibility(R.id.widgetbuttons, View.GONE);
				updateViews.setViewVisibility(R.id.widget_img, View.GONE);
				updateViews.setImageViewResource(R.id.widget_img, R.drawable.nothumb);
				// playing is false, so both the row and the art open Main whatever mode holds.
				setClickIntents(gmusic.getApplicationContext(), updateViews, false);
				
				updateWidgets(gmusic.getApplicationContext(), null, updateViews);
			}
		}
	}

 	/**
 	 * Builds a new RemoteViews from widget41_w on each call and restores visibilities that the
 	 * closed-player state hides.
 	 */
 	final void updateViews(PlaybackService gmusic, int[] appWidgetIds){
		// Update the widget display.
		CharSequence titleName = null;
		CharSequence artistName = null;
		String pkg = gmusic.getPackageName();
		RemoteViews updateViews = new RemoteViews(pkg, R.layout.widget41_w);

		updateViews.setViewVisibility(R.id.widgetbuttons, View.VISIBLE);

		// Art and buttons start out visible; radio then hides the art and the forward button
		// below.
		updateViews.setViewVisibility(R.id.widget_img, View.VISIBLE);

		mode = PlaybackService.getSourceType();
		switch(mode){
		case 0:
			titleName = gmusic.getTitle();
			artistName = gmusic.getArtist();
			updateViews.setViewVisibility(R.id.widget_img, View.VISIBLE);
			updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw41, View.VISIBLE);
			break;

		case 1:
			titleName = gmusic.podcastTitle;
			artistName = gmusic.podcastAuthor;
			updateViews.setViewVisibility(R.id.widget_img, View.VISIBLE);
			// Podcasts keep the art but hide skip-forward.
			updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw41, View.GONE);
			break;	
		case 2:
			titleName = gmusic.channelInfo;
			artistName = gmusic.stationName;
			// Without channel info the station name becomes the title and the artist line gets a
			// fixed label, e.g. an empty channelInfo with stationName "Station A" gives title
			// "Station A".
			if(titleName == null || titleName.length() <= 0){
				titleName = artistName;
				artistName = "ZPlayer";
			}
			updateViews.setViewVisibility(R.id.widget_img, View.GONE);
			updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw41, View.GONE);

			break;
		default:
			titleName = gmusic.getTitle();
			artistName = gmusic.getArtist();
			break;
		}
		Resources r = gmusic.getResources();
		// Art edge of 80 dp in pixels, e.g. 240 px at density 3.0; kept local here, unlike the 4x4
		// widget's field.
		int artSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0f, r.getDisplayMetrics());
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
			message = gmusic.getString(R.string.empty_playlist);
		}
		// Empty-playlist state: prompt text, no artist line and the default mosaic at artSize; any
		// exception falls back to the placeholder image.
		if(message != null){
			updateViews.setTextViewText(R.id.widget_track_large41, message);
			updateViews.setViewVisibility(R.id.widget_artist_large41, View.GONE);

			try{
				new ArtworkLoader();
				// Reset before building the mosaic so a later track always reloads its own art.
				lastAlbumId = -1;
				artBitmap = ArtworkLoader.createDefaultMosaic(gmusic, artSize, 2);
				if(artBitmap != null)
					updateViews.setImageViewBitmap(R.id.widget_img, artBitmap);
				else
					updateViews.setImageViewResource(R.id.widget_img, R.drawable.nothumb);
			}
			catch(Exception ex){
				updateViews.setImageViewResource(R.id.widget_img, R.drawable.nothumb);
			}

		}
		else{
			// Made visible again because the empty state and the closed-player state hide the
			// artist line.
			updateViews.setViewVisibility(R.id.widget_artist_large41, View.VISIBLE);
			updateViews.setTextViewText(R.id.widget_track_large41, titleName);



			// The artist is uppercased and drawn in ThemeColors.dimWhite.
			String strlt = artistName.toString();
			strlt = strlt.toUpperCase();
			updateViews.setTextViewText(R.id.widget_artist_large41, strlt);

			updateViews.setTextColor(R.id.widget_artist_large41,  ThemeColors.dimWhite);

			
			switch(mode){
			case 0:
				// Cache hit: same album and a bitmap still held, so it is reused; the break leaves
				// only the inner switch.
				if(lastAlbumId == albumIndex && artBitmap != null){
					if(artBitmap != null){
						updateViews.setImageViewBitmap(R.id.widget_img, artBitmap);
					}
					break;
				}
				else
					lastAlbumId = albumIndex;

				// lastAlbumId is set before loading, but a failed load leaves artBitmap null, so
				// the next update fails the cache test and retries.
				try{
					artBitmap = PlaybackQueue.loadAlbumArt(gmusic.getApplicationContext(), albumIndex, 
							artSize, artSize);
				}
				catch(Exception exce){
					artBitmap = null;
				}

				// Fallback: find the album and artist names for this album id in MediaStore and
				// decode the file ArtFileLocator gives for the album name followed by the artist
				// name.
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
							// Index 1 is ARTIST and 0 is ALBUM, matching the projection order.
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
					updateViews.setImageViewBitmap(R.id.widget_img, artBitmap);
				else
					updateViews.setImageViewResource(R.id.widget_img, R.drawable.nothumb);
				break;	
			// Podcast art is decoded on each update and never cached; any exception or
			// OutOfMemoryError shows the placeholder.
			case 1:
				try{
					gmusic.getApplicationContext(); 
					ArtFileLocator streamrf = new ArtFileLocator(true);
					Bitmap nbit = MediaUtils.decodeSampledBitmap(streamrf.getArtFile(gmusic.podcastImage), artSize,1);
					if(nbit != null)
						updateViews.setImageViewBitmap(R.id.widget_img, nbit);
					else
						updateViews.setImageViewResource(R.id.widget_img, R.drawable.nothumb);
				}
				catch(Exception exx){
					updateViews.setImageViewResource(R.id.widget_img, R.drawable.nothumb);

				}
				catch(OutOfMemoryError e2){
					updateViews.setImageViewResource(R.id.widget_img, R.drawable.nothumb);
				}
				break;
			// Radio and unknown sources set no art here; radio has already hidden the image view.
			default:				
				break;
			}
		}

		// Set correct drawable for pause state
		final boolean playing = gmusic.isPlayingNow();
		// The button shows the action a tap performs: pause while playing, play otherwise.
		if (playing) {
			updateViews.setImageViewResource(R.id.ImageButton_widget_play41, R.drawable.ic_media_pause);
		} else {
			updateViews.setImageViewResource(R.id.ImageButton_widget_play41, R.drawable.ic_media_play);
		}

		setClickIntents(gmusic.getApplicationContext(), updateViews, playing);
		updateWidgets(gmusic.getApplicationContext(), appWidgetIds, updateViews);
	}

	/**
	 * The row and the art always share one target: while playing, the activity for the current
	 * mode; when paused or for an unknown mode, Main. NEW_TASK is needed because the launch comes
	 * from outside any activity.
	 */
	private void setClickIntents(Context context, RemoteViews updateViews, boolean playing){
		switch (mode){
		case 0:
		{
			if (playing){				
				Intent i = new Intent(context, PlayerActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent playerappIntent = PendingIntent.getActivity(context, 0, i, 0);
				updateViews.setOnClickPendingIntent(R.id.LinearLayout_widget_base, playerappIntent); 
				updateViews.setOnClickPendingIntent(R.id.widget_img, playerappIntent);

			}
			else{
				PendingIntent defappIntent = PendingIntent.getActivity(context, 0, new Intent(context, Main.class), 0);
				updateViews.setOnClickPendingIntent(R.id.LinearLayout_widget_base, defappIntent);
				updateViews.setOnClickPendingIntent(R.id.widget_img, defappIntent);
			}
		}
		break;
		case 1:
		{
			if (playing){				
				Intent i = new Intent(context, PodcastActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent podappIntent = PendingIntent.getActivity(context, 0, i, 0);
				updateViews.setOnClickPendingIntent(R.id.LinearLayout_widget_base, podappIntent); 
				updateViews.setOnClickPendingIntent(R.id.widget_img, podappIntent);
			}
			else{
				PendingIntent defappIntent = PendingIntent.getActivity(context, 0, new Intent(context, Main.class), 0);
				updateViews.setOnClickPendingIntent(R.id.LinearLayout_widget_base, defappIntent);
				updateViews.setOnClickPendingIntent(R.id.widget_img, defappIntent);
			}
		}
		break;
		case 2:
		{
			if (playing){				
				Intent i = new Intent(context, RadioActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent stationappIntent = PendingIntent.getActivity(context, 0, i, 0);
				updateViews.setOnClickPendingIntent(R.id.LinearLayout_widget_base, stationappIntent); 
				updateViews.setOnClickPendingIntent(R.id.widget_img, stationappIntent);
			}
			else{
				PendingIntent defappIntent = PendingIntent.getActivity(context, 0, new Intent(context, Main.class), 0);
				updateViews.setOnClickPendingIntent(R.id.LinearLayout_widget_base, defappIntent);
				updateViews.setOnClickPendingIntent(R.id.widget_img, defappIntent);
			}
		}
		break;
		default:
		{
			PendingIntent defappIntent = PendingIntent.getActivity(context, 0, new Intent(context, Main.class), 0);
			updateViews.setOnClickPendingIntent(R.id.LinearLayout_widget_base, defappIntent);
			updateViews.setOnClickPendingIntent(R.id.widget_img, defappIntent);
		}
		break;
		}
		// Only play/pause and skip-forward are wired; both are broadcasts with request code 0,
		// kept apart by their distinct actions.
		PendingIntent ppendingIntent = PendingIntent.getBroadcast(context,
				0, new Intent("app.obdevan.and.wpmusic.togglepause"), 0);
		updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_play41, ppendingIntent);  
		PendingIntent npendingIntent = PendingIntent.getBroadcast(context,
				0, new Intent("app.obdevan.and.wpmusic.next"), 0);
		updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_skip_forw41, npendingIntent); 
	}

}
