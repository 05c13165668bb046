/*
 * Keeps a home-screen widget in step with PlaybackService, showing the current track, artist,
 * album art and transport controls. onUpdate starts the service and broadcasts a command carrying
 * the widget ids to registered receivers. handleBroadcast takes the service's state-change actions
 * and either redraws through refreshViews or shows a closed-player placeholder. refreshViews
 * builds a fresh RemoteViews and stores the source type in playerMode, which setClickActions then
 * reads, so it must run first. Album art is cached across refreshes in albumArt, keyed by
 * lastAlbumId, and onDeleted clears that cache once no widget instances remain.
 */
package app.obdevan.and.wpmusic;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;

public class Widget2b2 extends AppWidgetProvider {
	/**
	 * Source type from the last refreshViews call, defaulting to 0 before any refresh;
	 * setClickActions switches on it, so click targets follow the most recent refresh.
	 */
	private int playerMode = 0;
	public Widget2b2() {
	}

	private static Widget2b2 instance;

	/**
	 * Lazily creates one shared instance; synchronized so two first calls at once cannot each
	 * create one. The framework builds its own receiver objects through the public constructor for
	 * onUpdate and onDeleted, so fields touched there belong to that object.
	 */
	static synchronized Widget2b2 getInstance() {
		if (instance == null)
			instance = new Widget2b2();
		return instance;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] ids) {
		super.onUpdate(context, appWidgetManager, ids);
		// The service is started before the broadcast because FLAG_RECEIVER_REGISTERED_ONLY
		// delivers only to receivers registered at runtime, not to receivers declared in the
		// manifest.
		context.startService(new Intent(context, PlaybackService.class));
		Intent intent = new Intent(
				"app.obdevan.and.wpmusic.servcmd");
		// The extras name this widget class and pass the ids being updated.
		intent.putExtra("widgetsays", "Widget2b2");
		intent.putExtra("appWidgetIds", ids);
		intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		context.sendBroadcast(intent);
	}

	@Override
	public void onDeleted(Context context, int[] ids) {
		// Check for widget existence
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Counts the instances still placed after the deletion; while any remain, the cached
		// bitmap stays in use.
		int[] appWidgetIds = appWidgetManager
				.getAppWidgetIds(new ComponentName(context, getClass()));

		// Only when the last instance is gone is the bitmap recycled and the reference dropped.
		if (appWidgetIds.length == 0) {
			if (albumArt != null)
				albumArt.recycle();
			albumArt = null;
		}
	}

	private void updateWidget(Context context, int[] appWidgetIds,
			RemoteViews views) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context
				.getApplicationContext());
		// Explicit ids update only those instances; null updates every instance of this provider
		// class through its ComponentName.
		if (appWidgetIds != null)
			manager.updateAppWidget(appWidgetIds, views);
		else {
			ComponentName componentName = new ComponentName(context
					.getApplicationContext(), getClass());
			manager.updateAppWidget(componentName, views);
		}
	}

	/**
	 * Cached art for lastAlbumId; -1 means nothing from the library is cached.
	 */
	private Bitmap albumArt;
	int lastAlbumId = -1;

	final void handleBroadcast(PlaybackService context, String action) {
		// With no placed instances, the method returns without building any views.
		boolean running = (AppWidgetManager.getInstance(context)
				.getAppWidgetIds(new ComponentName(context, getClass())).length > 0);

		if (!running)
			return;
		// Metadata and play-state changes redraw every instance, since null ids select all of
		// them.
		if ("app.obdevan.and.wpmusic.metachanged".equals(action)
				|| "app.obdevan.and.wpmusic.playstatechanged".equals(action))
			refreshViews(context, (int[])null);
		else if ("app.obdevan.and.wpmusic.playerclosed".equals(action)) {
			// Placeholder for a closed player: the prompt text replaces the track, the artist line
			// and both control rows are hidden, and the default thumbnail is shown.
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget22);
			views.setTextViewText(R.id.widget_track_large22,
					context.getString(R.string.empty_playlist_launch_zplayer));
			views.setViewVisibility(R.id.widget_artist_large22, View.GONE);
			views.setViewVisibility(R.id.LinearLayout_widget_top, View.GONE);

			views.setViewVisibility(R.id.LinearLayout_widget_base, View.GONE);
			views.setImageViewResource(R.id.widget_image_large22,
					R.drawable.nothumb);
			// Passing false makes the image open Main in every player mode.
			setClickActions(context, views, false);
			updateWidget(context, null, views);
		}
	}

	final void refreshViews(final PlaybackService context, int[] appWidgetIds) {
		String packageName = context.getPackageName();
		RemoteViews views = new RemoteViews(packageName, R.layout.widget22);

		// Both rows are shown again, since the closed-player placeholder hides them.
		views.setViewVisibility(R.id.LinearLayout_widget_top, View.VISIBLE);

		views.setViewVisibility(R.id.LinearLayout_widget_base, View.VISIBLE);

		CharSequence emptyPlaylist = null, word = context.getTitle();
		CharSequence artist = context.getArtist();
		CharSequence track = word;

		int albumId = context.getAlbumId();

		// Stored in the field so setClickActions, called at the end, picks matching click targets.
		playerMode = PlaybackService.getSourceType();

		// Modes 1 and 2 hide the five extra buttons with INVISIBLE, which keeps their space; the
		// default case leaves their visibility as the layout defines it.
		switch (playerMode) {

		case 0:
			track = context.getTitle();
			artist = context.getArtist();
			// buttons
			views.setViewVisibility(R.id.ImageButton_widget_skip_forw22,
					View.VISIBLE);
			views.setViewVisibility(R.id.ImageButton_widget_skip_back22,
					View.VISIBLE);
			views.setViewVisibility(R.id.ImageButton_widget_repeat22,
					View.VISIBLE);
			views.setViewVisibility(R.id.ImageButton_widget_shuffle22,
					View.VISIBLE);
			views.setViewVisibility(R.id.ImageButton_widget_love22,
					View.VISIBLE);
			break;
		case 1:
			track = context.podcastTitle;
			artist = context.podcastAuthor;
			// buttons
			views.setViewVisibility(R.id.ImageButton_widget_skip_forw22,
					View.INVISIBLE);
			views.setViewVisibility(R.id.ImageButton_widget_skip_back22,
					View.INVISIBLE);
			views.setViewVisibility(R.id.ImageButton_widget_repeat22,
					View.INVISIBLE);
			views.setViewVisibility(R.id.ImageButton_widget_shuffle22,
					View.INVISIBLE);
			views.setViewVisibility(R.id.ImageButton_widget_love22,
					View.INVISIBLE);
			break;
		case 2:
			track = context.channelInfo;
			artist = context.stationName;
			// With no channel info, the station name moves up to the track line and a fixed label
			// fills the artist line.
			if (track == null || track.length() <= 0) {
				track = artist;
				artist = "ZPlayer";
			}
			// buttons
			views.setViewVisibility(R.id.ImageButton_widget_skip_forw22,
					View.INVISIBLE);
			views.setViewVisibility(R.id.ImageButton_widget_skip_back22,
					View.INVISIBLE);
			views.setViewVisibility(R.id.ImageButton_widget_repeat22,
					View.INVISIBLE);
			views.setViewVisibility(R.id.ImageButton_widget_shuffle22,
					View.INVISIBLE);
			views.setViewVisibility(R.id.ImageButton_widget_love22,
					View.INVISIBLE);
			break;
		default:
			track = context.getTitle();
			artist = context.getArtist();
			break;
		}

		String status = Environment.getExternalStorageState();

		// The empty-playlist message is shown only while storage is available
		if (!status.equals(Environment.MEDIA_SHARED)
				&& !status.equals(Environment.MEDIA_UNMOUNTED)
				&& !status.equals(Environment.MEDIA_REMOVED)
				&& (track == null || track.length() <= 0))
			emptyPlaylist = context.getString(R.string.empty_playlist);

		if (emptyPlaylist != null) {
			views.setTextViewText(R.id.widget_track_large22, emptyPlaylist);
			views.setViewVisibility(R.id.widget_artist_large22, View.GONE);
			int defaultImageSizeDp = 148;
			// 148 dp becomes pixels for this screen; at density 2.0 that is 296 px, truncated by
			// the cast.
			int px = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, defaultImageSizeDp, context
							.getResources().getDisplayMetrics());
			ArtworkLoader loader = new ArtworkLoader();
			albumArt = loader.createDefaultMosaic(context, px, 4);
			// Resetting to -1 stops the next real album from matching the cache and reusing the
			// mosaic.
			lastAlbumId = -1;
			if (null != albumArt)
				views.setImageViewBitmap(R.id.widget_image_large22, albumArt);
			else
				views.setImageViewResource(R.id.widget_image_large22,
						R.drawable.nothumb);
		}

		else {
			switch (playerMode) {

			case 0: {

				// Cache hit: the same album with a bitmap still held reuses it without decoding.
				if (lastAlbumId == albumId && albumArt != null) {
					if (null != albumArt)
						views.setImageViewBitmap(R.id.widget_image_large22,
								albumArt);

				} else {

					// Load large version
					lastAlbumId = albumId;
					// The id is recorded before loading, but because the hit test also needs a
					// non-null bitmap, a failed load is tried again on the next refresh.
					int defaultImageSizeDp = 148;
					int px = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, defaultImageSizeDp,
							context.getResources().getDisplayMetrics());
					// First source: the album bitmap at px by px; any exception leaves null so the
					// fallback runs.
					try {
						albumArt = CursorUtils.loadAlbumBitmap(context.getApplicationContext(),
								albumId, px, px);
					} catch (Exception e) {
						
						albumArt = null;
					}

					if (albumArt == null) {
						try {
							// Fallback: looks up album and artist names by album id and reads only
							// the first matching row.
							Cursor cursor = context.getContentResolver()
									.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
											new String[] { MediaStore.Audio.Media.ALBUM,
													MediaStore.Audio.Media.ARTIST },
											MediaStore.Audio.Media.ALBUM_ID
													+ "=?",
											new String[] { String
													.valueOf(albumId) }, null);
							if (cursor != null) {
								if (cursor.moveToFirst()) {
									String artistName = cursor.getString(1);
									String albumName = cursor.getString(0);
									cursor.close();

									context.getApplicationContext();
									ArtFileLocator zenHash = new ArtFileLocator(true);

									// The album name followed by the artist name forms the lookup
									// key; String.valueOf turns a null album into the text "null".
									File file = zenHash.getArtFile(String.valueOf(albumName) + artistName);
									if (file.exists()) {
                                        // Decoded only when the file exists; otherwise albumArt
                                        // stays null and the default thumbnail is set below.
                                        albumArt = MediaUtils.decodeSampledBitmap(file, px, 1);
									}
								}
							}
						} catch (Exception e) {
							albumArt = null;
						}
					}

					if (null != albumArt)
						views.setImageViewBitmap(R.id.widget_image_large22,
								albumArt);
					else
						views.setImageViewResource(R.id.widget_image_large22,
								R.drawable.nothumb);
				}
			}
				break;
			case 1:
				// Mode 1 looks up art by the current path on every refresh without using the
				// albumArt cache, and catching OutOfMemoryError as well keeps a large image from
				// stopping the refresh.
				try {
					int defaultImageSizeDp = 148;
					int px = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, defaultImageSizeDp,
							context.getResources().getDisplayMetrics());
					context.getApplicationContext();
					ArtFileLocator zenHash = new ArtFileLocator(true);
					File file = zenHash.getArtFile(context.currentPath);
					Bitmap bitmap = MediaUtils.decodeSampledBitmap(file, px, 1);
					if (null != bitmap)
						views.setImageViewBitmap(R.id.widget_image_large22,
								bitmap);
					else
						views.setImageViewResource(R.id.widget_image_large22,
								R.drawable.nothumb);
				} catch (Exception | OutOfMemoryError e) {
					views.setImageViewResource(R.id.widget_image_large22,
							R.drawable.nothumb);
				}
				// Mode 2 sets no image here, so the image defined in the freshly inflated layout
				// applies.
				break;
			}
			
			views.setTextViewText(R.id.widget_track_large22, track);
			// The artist line is shown upper-cased in the dim colour.
			views.setTextViewText(R.id.widget_artist_large22, artist.toString()
					.toUpperCase());
			views.setTextColor(R.id.widget_artist_large22,
					ThemeColors.dimWhite);
			views.setViewVisibility(R.id.widget_artist_large22, View.VISIBLE);

		}
		
		// While playing, the play button shows the pause icon, and the reverse when stopped.
		boolean isplaying = context.isPlayingNow();

		if (isplaying)
			views.setImageViewResource(R.id.ImageButton_widget_play22,
					R.drawable.ic_media_pause);
		else
			views.setImageViewResource(R.id.ImageButton_widget_play22,
					R.drawable.ic_media_play);

		int repeatMode = context.getRepeatMode();

		// Repeat mode 2 shows repeat-all, 1 repeat-one and 0 off; any other value sets no icon,
		// leaving the layout's own.
		switch (repeatMode) {
		case 2: {
			views.setImageViewResource(R.id.ImageButton_widget_repeat22,
					R.drawable.repeat);
		}
			break;

		case 1: {
			views.setImageViewResource(R.id.ImageButton_widget_repeat22,
					R.drawable.repeatone);

		}
			break;

		case 0: {
			views.setImageViewResource(R.id.ImageButton_widget_repeat22,
					R.drawable.repeat_off);
		}
			break;
		}

		int shuffleMode = context.getShuffleMode();

		// Shuffle mode 0 shows off, and any other value shows the shuffle icon.
		switch (shuffleMode) {
		case 0: {
			views.setImageViewResource(R.id.ImageButton_widget_shuffle22,
					R.drawable.shuffle_off);
		}
			break;

		default: {
			views.setImageViewResource(R.id.ImageButton_widget_shuffle22,
					R.drawable.shuffle);
		}
			break;
		}

		if (context.isLoved()) {
			views.setImageViewResource(R.id.ImageButton_widget_love22,
					R.drawable.dolove);

		} else {
			views.setImageViewResource(R.id.ImageButton_widget_love22,
					R.drawable.dontlove_);
		}

		// Click intents are attached before the update, since the views sent to the manager must
		// already carry them.
		setClickActions(context.getApplicationContext(), views, isplaying);
		updateWidget(context.getApplicationContext(), appWidgetIds, views);

	}

	/**
	 * The image opens the activity for the current mode while playing, with NEW_TASK and
	 * CLEAR_TOP; otherwise it opens Main.
	 */
	private void setClickActions(Context context, RemoteViews views,
			boolean isplaying) {

		Intent intent;
		PendingIntent pendingIntent;

		switch (this.playerMode) {

		case 0:
			// Image
			if (isplaying) {
				intent = new Intent(context, PlayerActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
				views.setOnClickPendingIntent(R.id.widget_image_large22,
						pendingIntent);
				views.setOnClickPendingIntent(R.id.widget_image_large22,
						pendingIntent);

			}

			else {
				intent = new Intent(context, Main.class);
				pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
				views.setOnClickPendingIntent(R.id.widget_image_large22,
						pendingIntent);
			}
			break;

		case 1:

			// Image
			if (isplaying) {
				intent = new Intent(context, PodcastActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
				views.setOnClickPendingIntent(R.id.widget_image_large22,
						pendingIntent);
				views.setOnClickPendingIntent(R.id.widget_image_large22,
						pendingIntent);

			}

			else {
				intent = new Intent(context, Main.class);
				pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
				views.setOnClickPendingIntent(R.id.widget_image_large22,
						pendingIntent);
			}
			break;

		case 2: {
			if (isplaying) {

				intent = new Intent(context, RadioActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
				views.setOnClickPendingIntent(R.id.widget_image_large22,
						pendingIntent);
				views.setOnClickPendingIntent(R.id.widget_image_large22,
						pendingIntent);
			} else {
				intent = new Intent(context, Main.class);
				pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
				views.setOnClickPendingIntent(R.id.widget_image_large22,
						pendingIntent);
			}
		}
			break;
		default:

			intent = new Intent(context, Main.class);
			pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			views.setOnClickPendingIntent(R.id.widget_image_large22,
					pendingIntent);
			break;

		}

		// Play button
		intent = new Intent("app.obdevan.and.wpmusic.togglepause");
		// Every control uses request code 0, yet each action string makes a distinct
		// PendingIntent, because the action takes part in PendingIntent matching.
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.ImageButton_widget_play22,
				pendingIntent);

		// Skip forward
		intent = new Intent("app.obdevan.and.wpmusic.next");
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.ImageButton_widget_skip_forw22,
				pendingIntent);

		// Skip backwards
		intent = new Intent("app.obdevan.and.wpmusic.previous");
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.ImageButton_widget_skip_back22,
				pendingIntent);

		// Repeat
		intent = new Intent("app.obdevan.and.wpmusic.cyclerepeat");
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.ImageButton_widget_repeat22,
				pendingIntent);

		// Shuffle
		intent = new Intent("app.obdevan.and.wpmusic.toggleshuffle");
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.ImageButton_widget_shuffle22,
				pendingIntent);

		// Love
		intent = new Intent("app.obdevan.and.wpmusic.togglelove");
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.ImageButton_widget_love22,
				pendingIntent);

	}

}
