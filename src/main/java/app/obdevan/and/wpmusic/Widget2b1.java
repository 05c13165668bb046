/*
 * App widget provider. On update it starts PlaybackService and broadcasts a servcmd intent naming
 * the widget class and its ids. update takes the service and builds RemoteViews from its title,
 * artist and play state, with click intents that open the app or send play, next and previous
 * broadcasts. notifyChange redraws every placed widget of the class. Subclasses change only the
 * layout.
 */
package app.obdevan.and.wpmusic;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

// The 2x1 widget: current track, artist and play/skip buttons. Widget4b1 and Widget44ext draw the
// same views in their own layouts.
public class Widget2b1 extends AppWidgetProvider {
	/**
	 * Per-class singleton; each subclass keeps its own instance field, so getInstance returns the
	 * matching type.
	 */
	private static Widget2b1 instance;
	private final int layout;

	public Widget2b1() {
		this(R.layout.widget21);
	}

	Widget2b1(int layout) {
		this.layout = layout;
	}

	static synchronized Widget2b1 getInstance() {
		if (instance == null) {
			instance = new Widget2b1();
		}
		return instance;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
		context.startService(new Intent(context, PlaybackService.class));
		final Intent intent = new Intent("app.obdevan.and.wpmusic.servcmd");
		// The simple class name tells the receiver which widget asked.
		intent.putExtra("widgetsays", getClass().getSimpleName());
		intent.putExtra("appWidgetIds", ids);
		// Only receivers registered at runtime get the broadcast, so no manifest-declared receiver
		// is started.
		intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		context.sendBroadcast(intent);
	}

	final void notifyChange(PlaybackService service, String what) {
		// Nothing happens when no widget of this class is placed or the event is of another kind.
		if (AppWidgetManager.getInstance(service).getAppWidgetIds(new ComponentName(service, getClass())).length > 0
				&& ("app.obdevan.and.wpmusic.metachanged".equals(what)
				|| "app.obdevan.and.wpmusic.playstatechanged".equals(what)
				|| "app.obdevan.and.wpmusic.playerclosed".equals(what))) {
			update(service, null);
		}
	}

	final void update(PlaybackService service, int[] ids) {
		final Context c = service.getApplicationContext();
		final RemoteViews views = new RemoteViews(c.getPackageName(), layout);
		final CharSequence title = service.getTitle();
		final boolean playing = service.isPlayingNow();
		// With no title, the track line shows the empty-playlist prompt and the artist line is
		// blanked.
		if (title == null || title.length() == 0) {
			views.setTextViewText(R.id.track, c.getString(R.string.empty_playlist_launch_zplayer));
			views.setTextViewText(R.id.artist, "");
		} else {
			views.setTextViewText(R.id.track, title);
			views.setTextViewText(R.id.artist, service.getArtist().toUpperCase());
		}
		views.setImageViewResource(R.id.play, playing ? R.drawable.ic_media_pause : R.drawable.ic_media_play);
		views.setOnClickPendingIntent(R.id.track, PendingIntent.getActivity(c, 0,
				new Intent(c, playing ? PlayerActivity.class : Main.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
				PendingIntent.FLAG_IMMUTABLE));
		views.setOnClickPendingIntent(R.id.play, command(c, "togglepause"));
		views.setOnClickPendingIntent(R.id.next, command(c, "next"));
		views.setOnClickPendingIntent(R.id.prev, command(c, "previous"));
		final AppWidgetManager manager = AppWidgetManager.getInstance(c);
		// With ids given, only those widgets change; otherwise every widget of this class does.
		if (ids != null) {
			manager.updateAppWidget(ids, views);
		} else {
			manager.updateAppWidget(new ComponentName(c, getClass()), views);
		}
	}

	private static PendingIntent command(Context c, String command) {
		// Every command uses request code 0; intents with different actions still stay distinct
		// PendingIntents.
		return PendingIntent.getBroadcast(c, 0, new Intent("app.obdevan.and.wpmusic." + command),
				PendingIntent.FLAG_IMMUTABLE);
	}
}
