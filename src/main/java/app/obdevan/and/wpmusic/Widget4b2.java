/*
 * Drives a home-screen widget that mirrors the state of PlaybackService. onUpdate starts the
 * service and sends it a command broadcast carrying the widget ids. The service later calls
 * onServiceEvent with event names, which either redraws everything through refreshWidget or shows
 * an idle layout. refreshWidget builds a RemoteViews from the service's title, artist, source
 * type, play, repeat, shuffle and love state and picks artwork. setClickActions then wires taps,
 * and updateWidgets pushes the views to the given ids or to every instance. The fields
 * lastTrackId, albumArt and mode carry state between calls, and refreshWidget must set mode before
 * setClickActions reads it.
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;

public class Widget4b2 extends AppWidgetProvider {

	private static Widget4b2 instance;

	/**
	 * Lazily creates one shared instance; synchronized keeps two threads from each creating their
	 * own on first use.
	 */
	synchronized static Widget4b2 getInstance() {
		if (instance == null) {
			instance = new Widget4b2();
		}
		return instance;
	}

	/**
	 * Holds the album id whose bitmap is cached in albumArt; -1 forces the next normal refresh in
	 * mode 0 to reload artwork.
	 */
	int lastTrackId = -1;
	private Bitmap albumArt;
	/**
	 * Source type read by the last refreshWidget call. setClickActions reads it, so the
	 * player-closed path reuses whatever mode the previous refresh left, starting at 0.
	 */
	private int mode = 0;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// Starts the service first, so that it is running to receive the command broadcast below.
		Intent intent = new Intent(context, PlaybackService.class);
		context.startService(intent);

		Intent i = new Intent("app.obdevan.and.wpmusic.servcmd");
		i.putExtra("widgetsays", "Widget4b2");
		i.putExtra("appWidgetIds", appWidgetIds);
		// Only receivers registered at runtime get this broadcast, so it reaches the running
		// service's receiver and not receivers declared in the manifest.
		i.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		context.sendBroadcast(i);

	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		int[] widgetIds = widgetManager
				.getAppWidgetIds(new ComponentName(context, getClass()));
		// Frees the cached bitmap only when no instance of this provider remains. Nulling it makes
		// the next mode-0 refresh reload art, since a null albumArt triggers a reload.
		if (widgetIds.length == 0) {
			if (albumArt != null) {
				albumArt.recycle();
			}
			albumArt = null;
		}

	}

	private void updateWidgets(Context context, int[] appWidgetIds,
			RemoteViews updateViews) {
		final AppWidgetManager gm = AppWidgetManager.getInstance(context
			.getApplicationContext());
		// A null id array means every placed instance of this provider class is updated.
		if (appWidgetIds != null) {
			gm.updateAppWidget(appWidgetIds, updateViews);
		} else {
			gm.updateAppWidget(new ComponentName(context.getApplicationContext(),
				this.getClass()), updateViews);

		}
	}


	final void onServiceEvent(final PlaybackService context, String what) {

		final AppWidgetManager gm = AppWidgetManager.getInstance(context);
		// Skips all work when no widget of this provider is on any home screen.
		boolean ok = (gm.getAppWidgetIds(new ComponentName(context, this
			.getClass())).length > 0);
		if (!ok) {
			return;
		}

		if ("app.obdevan.and.wpmusic.metachanged".equals(what)
			|| ("app.obdevan.and.wpmusic.playstatechanged".equals(what))) {
			refreshWidget(context, (int[]) null);
		}

		else if ("app.obdevan.and.wpmusic.playerclosed".equals(what)) {
			// On player closed, shows a prompt in the track line and hides the artist line and
			// extra controls. Because ison is false, every branch of setClickActions makes taps on
			// the art and Lineee open Main.
			RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget42);
			updateViews.setTextViewText(R.id.widget_track_large42,
				context.getString(R.string.empty_playlist_launch_zplayer));
			updateViews.setViewVisibility(R.id.widget_artist_large42, View.GONE);
			updateViews.setViewVisibility(R.id.othercontrols, View.GONE);
			updateViews.setImageViewResource(R.id.widget_image_large42,
				R.drawable.nothumb);
			setClickActions(context, updateViews, false);
			updateWidgets(context, null, updateViews);

		}
	}

	// This is where UI elements on the widget get updated.
	final void refreshWidget(PlaybackService context, int[] appWidgetIds) {

		String pkg = context.getPackageName();
		RemoteViews updateViews = new RemoteViews(pkg, R.layout.widget42);
		updateViews.setViewVisibility(R.id.othercontrols, View.VISIBLE);
		// These defaults stand for any source type other than 0, 1 or 2; the switch replaces them
		// for those three.
		CharSequence titleName = context.getTitle();
		CharSequence artistName = context.getArtist();
		mode = PlaybackService.getSourceType();
		switch (mode) {
			case 0: {
				titleName = context.getTitle();
				artistName = context.getArtist();
				updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw42, View.VISIBLE);
				updateViews.setViewVisibility(R.id.ImageButton_widget_repeat42, View.VISIBLE);
				updateViews.setViewVisibility(R.id.ImageButton_widget_shuffle42, View.VISIBLE);
				updateViews.setViewVisibility(R.id.ImageButton_widget_love42, View.VISIBLE);

			}
			break;
			case 1: {

				titleName = context.podcastTitle;
				artistName = context.podcastAuthor;
				updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw42, View.GONE);
				updateViews.setViewVisibility(R.id.ImageButton_widget_repeat42, View.GONE);
				updateViews.setViewVisibility(R.id.ImageButton_widget_shuffle42, View.GONE);
				updateViews.setViewVisibility(R.id.ImageButton_widget_love42, View.GONE);
			}
			break;
			case 2: {
				titleName = context.channelInfo;
				artistName = context.stationName;

				// An empty channel line moves the station name to the title line and puts the
				// fixed text "ZPlayer" on the artist line. For example, channelInfo "" and
				// stationName "X" give title "X" and artist "ZPlayer".
				if (titleName != null && titleName.length() > 0) {
				} else {
					titleName = artistName;
					artistName = "ZPlayer";

				}
				updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw42, View.GONE);
				updateViews.setViewVisibility(R.id.ImageButton_widget_repeat42, View.GONE);
				updateViews.setViewVisibility(R.id.ImageButton_widget_shuffle42, View.GONE);
				updateViews.setViewVisibility(R.id.ImageButton_widget_love42, View.GONE);
			}
			break;

		}


		// 1x1 translucent black bitmap stretched as the widget background
		Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.argb(ThemeColors.defaultAlpha, 0, 0, 0));
		updateViews.setImageViewBitmap(R.id.widgetback, bmp);

		int albumId = context.getAlbumId();


		// When storage is shared, unmounted or removed, the empty-title check is skipped, errorMsg
		// stays null, and the normal branch runs.
		String state = Environment.getExternalStorageState();
		String errorMsg = null;
		if (state.equals(Environment.MEDIA_SHARED)
			|| state.equals(Environment.MEDIA_UNMOUNTED)
			|| state.equals(Environment.MEDIA_REMOVED)) {
		}
		else if (titleName == null || titleName.length() <= 0) {
			errorMsg = context.getString(R.string.empty_playlist);
		}

		// Error branch: shows the empty-playlist message and a generated default mosaic. Setting
		// lastTrackId to -1 makes the next normal refresh reload real artwork.
		if (errorMsg != null) {
			updateViews.setTextViewText(R.id.widget_track_large42, errorMsg);
			updateViews.setViewVisibility(R.id.widget_artist_large42, View.GONE);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Converts 250 dp to pixels for the current density; at density 2.0 this gives 500 px.
			int pixelSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 250, dm);
			ArtworkLoader mLoader = new ArtworkLoader();
			albumArt = mLoader.createDefaultMosaic(context, pixelSize, 4);
			lastTrackId = -1;

			if (albumArt != null) {
				updateViews.setImageViewBitmap(R.id.widget_image_large42, albumArt);
			} else {
				updateViews.setImageViewResource(R.id.widget_image_large42, R.drawable.nothumb);
			}
		} else {
			switch (mode) {
				case 0: {
					// Decodes artwork only when the album changed or nothing is cached; otherwise
					// the else branch reuses the cached bitmap. If loading keeps failing for the
					// same album, albumArt stays null and every refresh retries.
					if ((lastTrackId != albumId) || (albumArt == null)) {
						lastTrackId = albumId;
						DisplayMetrics dm = context.getResources()
							.getDisplayMetrics();
						int pixelSize = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 250, dm);
						try {
							albumArt = PlaybackQueue.loadAlbumArt(context
								.getApplicationContext(), albumId, pixelSize, pixelSize);
						} catch (Exception e) {
							albumArt = null;
						}

						// Fallback lookup: takes the album and artist of the first MediaStore
						// track with this album_id and asks ArtFileLocator for a file keyed by the
						// album name followed by the artist name. For example, album "A" and
						// artist "B" give "AB"; a null album name becomes the text "null" through
						// String.valueOf.
						if (albumArt == null) {
							try {
								String[] projection = new String[]{
									MediaStore.Audio.Media.ALBUM,
									MediaStore.Audio.Media.ARTIST,};
								Cursor adCursor = context.getContentResolver()
									.query(
										MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
										projection, "album_id=?",
										new String[]{String.valueOf(albumId)},
										null);
								if (adCursor != null
									&& adCursor.moveToFirst()) {
									String artname = adCursor.getString(1);
									String albumname = adCursor.getString(0);
									adCursor.close();
									File albumArt1 = new ArtFileLocator(true)
										.locateFile(String.valueOf(albumname)
											+ artname);

									if (albumArt1.exists()) {

										albumArt = MediaUtils
											.decodeSampledBitmap(albumArt1,
												pixelSize, 1);
									}
								}
							} catch (Exception e) {
								// Any failure in the query, lookup or decode ends with the
								// placeholder image chosen below.
								albumArt = null;
							}
						}

						if (albumArt != null) {

							updateViews.setImageViewBitmap(R.id.widget_image_large42, albumArt);
						} else {
							updateViews.setImageViewResource(R.id.widget_image_large42, R.drawable.nothumb);
						}

					} else {
						if (albumArt != null) {
							updateViews.setImageViewBitmap(R.id.widget_image_large42, albumArt);
						}
					}
				}
				break;
				case 1: {
					// Podcast artwork is decoded fresh on every refresh and is not kept in
					// albumArt, so lastTrackId plays no part in mode 1.
					try {
						DisplayMetrics dm = context.getResources().getDisplayMetrics();
						int pixelSize = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 250, dm);
						File albumArt1 = new ArtFileLocator(true)
							.locateFile(context.podcastImage);
						Bitmap albumArt2 = MediaUtils
							.decodeSampledBitmap(albumArt1,
								pixelSize, 1);
						if (albumArt2 != null) {

							updateViews.setImageViewBitmap(R.id.widget_image_large42, albumArt2);
						} else {
							updateViews.setImageViewResource(R.id.widget_image_large42, R.drawable.nothumb);
						}
					} catch (Exception er) {
						er.printStackTrace();
						updateViews.setImageViewResource(R.id.widget_image_large42, R.drawable.nothumb);
					} catch (OutOfMemoryError or) {
						or.printStackTrace();
						updateViews.setImageViewResource(R.id.widget_image_large42, R.drawable.nothumb);
					}
				}
				break;
				case 2: {
					updateViews.setImageViewResource(R.id.widget_image_large42, R.drawable.nothumb);
				}
				break;

			}
			// Text is set after the artwork switch for every mode. The artist line is uppercased
			// with the default locale and drawn in ThemeColors.dimWhite.
			updateViews.setTextViewText(R.id.widget_track_large42, titleName);
			updateViews.setViewVisibility(R.id.widget_artist_large42, View.VISIBLE);
			updateViews.setTextViewText(R.id.widget_artist_large42, artistName
				.toString().toUpperCase()); // Makes the artist name
			// uppercase.

			updateViews.setTextColor(R.id.widget_artist_large42,
				ThemeColors.dimWhite);

		}

		// While playing, the play button shows the pause icon, and ison also selects the tap
		// target in setClickActions.
		boolean ison = context.isPlayingNow();
		if (ison) {
			updateViews.setImageViewResource(R.id.ImageButton_widget_play42,
				R.drawable.ic_media_pause);

		} else {
			updateViews.setImageViewResource(R.id.ImageButton_widget_play42,
				R.drawable.ic_media_play);

		}
		// Repeat modes 0, 1 and 2 map to off, repeat-one and repeat-all icons; any other value
		// leaves the layout's default icon.
		switch (context.getRepeatMode()) {
			case 0:
				updateViews.setImageViewResource(
					R.id.ImageButton_widget_repeat42, R.drawable.repeat_off);
				break;
			case 1:
				updateViews.setImageViewResource(
					R.id.ImageButton_widget_repeat42, R.drawable.repeatone);
				break;
			case 2:
				updateViews.setImageViewResource(
					R.id.ImageButton_widget_repeat42, R.drawable.repeat);
				break;
		}

		// Any nonzero shuffle mode shows the shuffle-on icon.
		switch (context.getShuffleMode()) {
			case 0:
				updateViews.setImageViewResource(
					R.id.ImageButton_widget_shuffle42,
					R.drawable.shuffle_off);
				break;
			default:
				updateViews.setImageViewResource(
					R.id.ImageButton_widget_shuffle42, R.drawable.shuffle);
				break;
		}
		if (context.isLoved()) {
			updateViews.setImageViewResource(R.id.ImageButton_widget_love42,
				R.drawable.dolove);

		} else {
			updateViews.setImageViewResource(R.id.ImageButton_widget_love42,
				R.drawable.dontlove_);

		}
		// Runs after mode was updated at the top of this method, so the tap targets match the
		// source type shown.
		setClickActions(context, updateViews, ison);
		updateWidgets(context, appWidgetIds, updateViews);

	}

	private void setClickActions(Context context, RemoteViews updateViews,
		boolean ison) {

		// While playing, tapping the art or Lineee opens the screen for the current source with
		// NEW_TASK and CLEAR_TOP. When not playing, or for an unknown mode, it opens Main.
		switch (mode) {
			case 0: {
				if (ison) {
					Intent intent = new Intent(context, PlayerActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Request code 0 and flags 0 are used for every activity PendingIntent. They
					// stay distinct because each wraps an intent for a different activity class.
					PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 0, intent, 0);
					updateViews.setOnClickPendingIntent(
						R.id.widget_image_large42, pendingIntent);
					updateViews.setOnClickPendingIntent(R.id.Lineee,
						pendingIntent);
				} else {
					Intent intent = new Intent(context, Main.class);
					PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 0, intent, 0);
					updateViews.setOnClickPendingIntent(
						R.id.widget_image_large42, pendingIntent);
					updateViews.setOnClickPendingIntent(R.id.Lineee,
						pendingIntent);
				}
			}
			break;
			case 1: {
				if (ison) {
					Intent intent = new Intent(context, PodcastActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 0, intent, 0);
					updateViews.setOnClickPendingIntent(
						R.id.widget_image_large42, pendingIntent);
					updateViews.setOnClickPendingIntent(R.id.Lineee,
						pendingIntent);
				} else {
					Intent intent = new Intent(context, Main.class);
					PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 0, intent, 0);
					updateViews.setOnClickPendingIntent(
						R.id.widget_image_large42, pendingIntent);
					updateViews.setOnClickPendingIntent(R.id.Lineee,
						pendingIntent);
				}
			}
			break;
			case 2: {
				if (ison) {
					Intent intent = new Intent(context, RadioActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 0, intent, 0);
					updateViews.setOnClickPendingIntent(
						R.id.widget_image_large42, pendingIntent);
					updateViews.setOnClickPendingIntent(R.id.Lineee,
						pendingIntent);
				} else {
					Intent intent = new Intent(context, Main.class);
					PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 0, intent, 0);
					updateViews.setOnClickPendingIntent(
						R.id.widget_image_large42, pendingIntent);
					updateViews.setOnClickPendingIntent(R.id.Lineee,
						pendingIntent);
				}
			}
			break;
			default: {
				Intent intent = new Intent(context, Main.class);
				PendingIntent pendingIntent = PendingIntent.getActivity(
					context, 0, intent, 0);
				updateViews.setOnClickPendingIntent(R.id.widget_image_large42,
					pendingIntent);
				updateViews.setOnClickPendingIntent(R.id.Lineee, pendingIntent);
			}
		}


		// Transport buttons send broadcasts with the service's action strings. They are wired in
		// every mode, even when the buttons are hidden, so whichever receiver handles these
		// actions performs the command.
		updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_play42,
			PendingIntent.getBroadcast(context, 0, new Intent(
				"app.obdevan.and.wpmusic.togglepause"), 0));
		updateViews
			.setOnClickPendingIntent(R.id.ImageButton_widget_skip_forw42,
				PendingIntent.getBroadcast(context, 0, new Intent(
					"app.obdevan.and.wpmusic.next"), 0));

		updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_repeat42,
			PendingIntent.getBroadcast(context, 0, new Intent(
				"app.obdevan.and.wpmusic.cyclerepeat"), 0));
		updateViews.setOnClickPendingIntent(
			R.id.ImageButton_widget_shuffle42, PendingIntent.getBroadcast(
			context, 0, new Intent("app.obdevan.and.wpmusic.toggleshuffle"), 0));
		updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_love42,
			PendingIntent.getBroadcast(context, 0, new Intent(
				"app.obdevan.and.wpmusic.togglelove"), 0));
	}
}
