/*
 * Draws the playback service's current state on the now-playing screen and turns taps into service
 * calls. The service is started and bound in onResume and unbound in onPause. Once it connects,
 * refresh copies the title, art, lyrics, control icons, seek bar and queue from it, and a
 * one-second timer keeps the position moving. The service's change broadcast and every control tap
 * call refresh again. Lyrics and the gallery's picked artist image are fetched on background
 * threads.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.apache.commons.io.FileUtils;

/**
 * The now-playing screen: the playing song's title, artist, album and art, its controls, the queue
 * and the song's lyrics. Long-pressing the art opens the album art editor, tapping the artist the
 * artist image gallery, whose picked image becomes the artist's image.
 */
public class PlayerActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		AdapterView.OnItemClickListener {
	/**
	 * Null until the connection reports the service and again after a disconnect, so every use
	 * below checks it first.
	 */
	PlaybackService playbackService;
	private TextView titleView, artistView, albumView, positionView, durationView, lyricsView;
	private ImageSwitcher artView;
	private ImageButton playButton, shuffleButton, repeatButton, loveButton;
	private SeekBar seekBar;
	private ListView queueView;
	private ImageLoader_Player artLoader;
	/**
	 * Album id whose art is on screen; starting at -1 makes the first refresh load the art, and
	 * later refreshes reload it only when the id changes.
	 */
	private int shownAlbumId = -1;
	/**
	 * Track whose lyrics are on screen; starting at -1 makes the first refresh treat the song as
	 * new and clear the lyrics.
	 */
	private long shownTrackId = -1;

	/** Keeps the position and the seek bar in step with the service every second while bound. */
	private final CountDownTimer positionTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
		@Override
		public void onTick(long left) {
			PlaybackService s = playbackService;
			// Ticks keep arriving while no service is connected, so a null service just skips that
			// tick.
			if (s == null)
				return;
			seekBar.setProgress(s.getPosition());
			positionView.setText(time(s.getPosition()));
		}

		@Override
		public void onFinish() {
		}
	};

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			playbackService = ((PlaybackBinder) service).getService();
			// The screen is drawn in full before the timer starts moving the position; each new
			// connection starts the timer again after onPause has cancelled it.
			refresh();
			positionTimer.start();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			playbackService = null;
		}
	};

	private final BroadcastReceiver changeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast of the service's change action redraws everything; refresh itself
			// skips the art and lyrics when album and track are unchanged.
			refresh();
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Fonts are loaded before the title's typeface is set from AppFonts below.
		AppFonts.loadFonts(getApplicationContext());
		setContentView(R.layout.now_playing);
		titleView = (TextView) findViewById(R.id.TextView_songname);
		artistView = (TextView) findViewById(R.id.TextView_artistname);
		albumView = (TextView) findViewById(R.id.TextView_albumname);
		positionView = (TextView) findViewById(R.id.Text_currentpos);
		durationView = (TextView) findViewById(R.id.Text_duration);
		lyricsView = (TextView) findViewById(R.id.texte);
		titleView.setTypeface(AppFonts.regularTypeface);
		artView = (ImageSwitcher) findViewById(R.id.albumart);
		// The switcher can only show images once the factory has built its child ImageViews, so
		// the factory is set before any art is loaded.
		artView.setFactory(new ImageSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				ImageView v = new ImageView(PlayerActivity.this);
				v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				return v;
			}
		});
		artLoader = new ImageLoader_Player(this);
		playButton = (ImageButton) findViewById(R.id.play);
		shuffleButton = (ImageButton) findViewById(R.id.shufflebar);
		repeatButton = (ImageButton) findViewById(R.id.repeat);
		loveButton = (ImageButton) findViewById(R.id.love);
		seekBar = (SeekBar) findViewById(R.id.seek1);
		queueView = (ListView) findViewById(R.id.ListView01);
		// All these views share one listener; onClick tells them apart by view id.
		for (int id : new int[] { R.id.play, R.id.next, R.id.prev, R.id.shufflebar, R.id.repeat, R.id.love,
				R.id.TextView_artistname, R.id.lyrics })
			findViewById(id).setOnClickListener(this);
		artView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Passes the album id that refresh last showed, which is -1 if nothing has been
				// drawn yet.
				startActivity(new Intent(PlayerActivity.this, AlbumArtEdiTOR.class).putExtra("album_id", shownAlbumId));
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
		seekBar.setOnSeekBarChangeListener(this);
		queueView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent i = new Intent(this, PlaybackService.class);
		// The bind below passes flags 0, which does not create the service, so starting it first
		// makes sure there is a service to bind to.
		startService(i);
		bindService(i, connection, 0);
		// Registered here and unregistered in onPause, so changes are only redrawn while the
		// screen is in front.
		registerReceiver(changeReceiver, new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
		// The keep-screen-on preference is read on every resume, so a change made elsewhere
		// applies when the user comes back.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("screenon_check", false))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stopped so that ticks do not run while the screen is hidden; onServiceConnected starts
		// it again after the next bind.
		positionTimer.cancel();
		unregisterReceiver(changeReceiver);
		unbindService(connection);
	}

	@Override
	public void onDestroy() {
		artLoader.killMe();
		super.onDestroy();
	}

	/**
	 * Shows the service's song, controls' states and queue. A new song's lyrics are cleared, and
	 * looked up when "download lyrics" is set.
	 */
	final void refresh() {
		PlaybackService s = playbackService;
		if (s == null)
			return;
		titleView.setText(s.getTitle());
		artistView.setText(s.getArtist());
		albumView.setText(s.getAlbum());
		if (s.getAlbumId() != shownAlbumId) {
			shownAlbumId = s.getAlbumId();
			// The switcher is tagged with the album id being requested before the loader is asked
			// for its art.
			artView.setTag(shownAlbumId);
			artLoader.DisplayImage(shownAlbumId, artView, getResources().getDisplayMetrics().widthPixels);
		}
		if (s.getCurrentTrackId() != shownTrackId) {
			shownTrackId = s.getCurrentTrackId();
			// A new track clears the old lyrics even when automatic lookup is off; the lyrics
			// button can then fetch them on demand.
			lyricsView.setText(null);
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("download_lyrics", false))
				loadLyrics(String.valueOf(s.getArtist()), String.valueOf(s.getTitle()));
		}
		playButton.setImageResource(s.isPlayingNow() ? R.drawable.pause : R.drawable.play);
		// Any nonzero shuffle mode shows the shuffle-on icon. For repeat, 0 shows off, 1 shows
		// repeat-one, and any other value shows repeat-all.
		shuffleButton.setImageResource(s.getShuffleMode() != 0 ? R.drawable.shuffle : R.drawable.shuffle_off);
		int repeat = s.getRepeatMode();
		repeatButton.setImageResource(repeat == 0 ? R.drawable.repeat_off : repeat == 1 ? R.drawable.repeatone : R.drawable.repeat);
		loveButton.setImageResource(s.isLoved() ? R.drawable.dolove : R.drawable.dontlove);
		// The max is set before the progress because SeekBar clamps progress to its current max,
		// which may belong to the previous song.
		seekBar.setMax(s.getDuration());
		seekBar.setProgress(s.getPosition());
		durationView.setText(time(s.getDuration()));
		positionView.setText(time(s.getPosition()));
		// Each queued id costs one MediaStore query for its title, so a queue of 3 makes 3
		// queries. Ids with no media row give a blank entry, which keeps rows aligned with queue
		// positions.
		long[] queue = s.getQueueCopy();
		String[] titles = new String[queue.length];
		for (int i = 0; i < queue.length; i++) {
			Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "title" },
					"_id=?", new String[] { String.valueOf(queue[i]) }, null);
			titles[i] = c != null && c.moveToFirst() ? c.getString(0) : "";
			if (c != null)
				c.close();
		}
		queueView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		// The row index equals the queue index because titles were built in queue order.
		queueView.setItemChecked(s.getQueuePosition(), true);
	}

	private static String time(int ms) {
		// Whole seconds, with minutes left unbounded: 125000 ms is 125 s, which gives "2:05", and
		// 3599999 ms gives "59:59".
		int s = ms / 1000;
		return s / 60 + ":" + (s % 60 < 10 ? "0" : "") + s % 60;
	}

	@Override
	public void onClick(View v) {
		PlaybackService s = playbackService;
		if (s == null)
			return;
		// Every branch ends at the refresh below, so icons change at once instead of waiting for
		// the service's broadcast.
		int id = v.getId();
		if (id == R.id.play) {
			if (s.isPlayingNow())
				s.pause();
			else
				s.play();
		} else if (id == R.id.next)
			s.skipTrack(false);
		else if (id == R.id.prev)
			s.skipPrevious();
		else if (id == R.id.shufflebar)
			s.toggleShuffle();
		else if (id == R.id.repeat)
			s.cycleRepeat();
		else if (id == R.id.love)
			s.onTrackChanged();
		else if (id == R.id.TextView_artistname)
			startActivityForResult(new Intent(this, ArtistImageGallery.class).putExtra("artist", String.valueOf(s.getArtist())), 1);
		else if (id == R.id.lyrics)
			loadLyrics(String.valueOf(s.getArtist()), String.valueOf(s.getTitle()));
		refresh();
	}

	/**
	 * Shows the song's saved lyrics, or looks them up and saves what is found for the lyrics manager.
	 */
	final void loadLyrics(final String artist, final String title) {
		new Thread() {
			@Override
			public void run() {
				String text;
				// Saved lyrics are kept per artist and title in LyricsGetter.lyricsDir(), and a
				// saved file is read instead of searching again.
				File file = new File(LyricsGetter.lyricsDir(), artist + "####" + title + ".zpl");
				try {
					if (file.exists())
						text = FileUtils.readFileToString(file, "UTF-8");
					else {
						text = new LyricsGetter("wpmusic").search(artist, title);
						// A miss is not written to disk, so the next request for the same song
						// searches again.
						if (!text.equals("No lyrics found."))
							FileUtils.writeStringToFile(file, text, "UTF-8");
					}
				} catch (Exception e) {
					// Any failure in reading, searching or writing shows the same not-found text.
					text = "No lyrics found.";
				}
				final String shown = text;
				// The lookup runs off the UI thread, so the result is handed back to it before
				// touching the view.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						lyricsView.setText(shown);
					}
				});
			}
		}.start();
	}

	/** Result 1 of the artist image gallery: stores the picked image (an address or a content link) as the artist's image. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Any other result code, including a cancelled gallery, stores nothing.
		if (resultCode != 1)
			return;
		new Thread() {
			@Override
			public void run() {
				// String.valueOf turns a missing extra into the text "null", which then goes down
				// the content-link branch.
				String link = String.valueOf(data.getStringExtra("ahrefurl"));
				// The "http" prefix also matches https addresses; everything else is opened
				// through the content resolver as a content link.
				try (InputStream in = link.startsWith("http") ? new URL(link).openStream()
						: getContentResolver().openInputStream(Uri.parse(link));
						OutputStream out = new FileOutputStream(new ArtFileLocator(true).getFile(data.getStringExtra("artist")))) {
					// Both streams close when the try block ends. Any failure is dropped, so no
					// image is written and nothing is reported.
					MediaUtils.copyStream(in, out);
				} catch (Exception e) {
				}
			}
		}.start();
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Only drags by the user seek; the timer's and refresh's own setProgress calls arrive with
		// fromUser false and must not seek back into the song.
		if (fromUser && playbackService != null)
			playbackService.seekTo(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (playbackService != null) {
			// List rows match queue positions, so a row index can be passed straight to playAt.
			playbackService.playAt(position);
			refresh();
		}
	}
}
