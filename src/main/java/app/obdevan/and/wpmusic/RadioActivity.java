/*
 * Plays and displays a radio station whose name, url, slogan and localradio flag come from the
 * intent extras. The screen shows the station name, track text and genre, with buttons for
 * favourite, play/pause and recording. onResume starts PlaybackService and binds it through a
 * RadioServiceConnection that receives this activity; onPause unbinds it and cancels the metadata,
 * track polling and station info tasks. formatTrackInfo turns "artist - track" metadata into HTML
 * and marks tracks already stored in the RADIO_TAGS table. Volume keys reveal a top bar with the
 * music volume, which VolumeHideTimer hides again, and a media eject receiver stays registered
 * from onCreate to onDestroy.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;
import app.obdevan.customview.RecordButton;
import app.obdevan.customview.StarPlusMinusButton;

import java.io.File;
import java.net.URLEncoder;

public class RadioActivity extends Activity {

	String stationUrl;
	String stationName;
	TextView channelNameView, channelInfoView, currentTrackView, positionView, tagTrackView, genreView, relatedView;
	PlaybackService playbackService;
	ServiceConnection serviceConnection;
	AudioRecorder streamSession;
	ProgL progressDots;
	private AudioManager audioManager;
	private TextView volumeTextView;
	StarPlusMinusButton starButton;
	RecordButton recordButton;
	PlayPauseButton playPauseButton;
	private ImageButton homeButton;
	private final int homeAlpha = 80;
	final VolumeHideTimer volumeHideTimer = new VolumeHideTimer(this);
	LinearLayout topControlBar;
	ArtFileLocator recordingManager;
	String extraPath = null, fallbackName, fallbackSlogan, slogan;
	private final String fileExtension = ".mp3";
	final TrackTag trackTag = new TrackTag(this, (byte) 0);
	boolean localRadio = false;
	private StatusBarHelper fullscreenController;
	SharedPreferences preferences;
	private Bundle extras;
	TrackPollTask trackPollTask;
	MetadataTask metadataTask;
	StationInfoTask stationTask;
	private final BroadcastReceiver mediaEjectReceiver = new MediaEjectReceiver(this);
	boolean supportsImmersive;
	/**
	 * recordingEnabled makes the back key click the record button instead of leaving, and
	 * recordingActive is set through setRecordingActive.
	 */
	boolean recordingEnabled = false, recordingActive = false;

	/**
	 * preferences is set in onCreate, which runs before onStart, and fullscreen_check defaults to
	 * true. With the bar helper enabled and the preference on, the status bar is tinted dimWhite
	 * and the placeholder view hidden. If the helper is not enabled, the placeholder is shown.
	 * Failures here are ignored.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// create the fullscreen helper
		if (fullscreenController == null) {
			fullscreenController = new StatusBarHelper(getApplicationContext());
		}
		try {
			if (fullscreenController.isBarEnabled()) {
				if (preferences.getBoolean("fullscreen_check", true)) {
					fullscreenController.integrate(ThemeColors.dimWhite);
					findViewById(R.id.statusbar).setVisibility(View.INVISIBLE);
				} else {
					fullscreenController.restore();
				}
			} else {
				findViewById(R.id.statusbar).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		supportsImmersive = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

		setContentView(R.layout.radioface);
		recordingManager = new ArtFileLocator(getApplicationContext(), "/data/zplayer/recordings");
		// The hardware volume keys then adjust the music stream on this screen even when nothing
		// is playing.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		volumeTextView = (TextView) findViewById(R.id.topbar_volumetext);
		volumeTextView.setTextColor(ThemeColors.accentColor);
		volumeTextView.setTypeface(AppFonts.regularTypeface);

		progressDots = (ProgL) findViewById(R.id.progl);
		progressDots.setDotColor(ThemeColors.accentColor);

		relatedView = (TextView) findViewById(R.id.relatedstations);
		relatedView.setTypeface(AppFonts.boldTypeface);
		relatedView.setTextColor(ThemeColors.faintWhite);
		relatedView.setOnClickListener(new RelatedStationsListener(this));

		tagTrackView = (TextView) findViewById(R.id.tagtrack);
		tagTrackView.setTypeface(AppFonts.boldTypeface);
		tagTrackView.setTextColor(ThemeColors.faintWhite);
		tagTrackView.setOnClickListener(new TrackTagListener(this));

		topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);

		// Favourite and play/pause start disabled, and play/pause is dimmed; nothing in onCreate
		// enables them.
		starButton = (StarPlusMinusButton) findViewById(R.id.star);
		starButton.setChecked(true);
		starButton.setEnabled(false);

		recordButton = (RecordButton) findViewById(R.id.record);
		recordButton.setRecording(true);

		playPauseButton = (PlayPauseButton) findViewById(R.id.ImageButton02);
		playPauseButton.setDimmed(true);
		playPauseButton.setEnabled(false);

		extras = getIntent().getExtras();
		// A missing url becomes "", and a missing slogan is set to "". Without any extras the name
		// shows the loading string, the url is "" and slogan stays null.
		if (extras != null) {
			stationName = extras.getString("name");
			stationUrl = extras.getString("url", "");
			localRadio = extras.getBoolean("localradio");
			this.slogan = extras.getString("slogan");
			if (this.slogan == null)
				this.slogan = "";
		} else {
			stationName = getString(R.string.loading);
			stationUrl = "";
		}

		homeButton = (ImageButton) findViewById(R.id.homejumper);
		homeButton.setAlpha(homeAlpha);
		homeButton.setOnClickListener(new MiniLauncherListener(this));

		// formatTrackInfo queries this same database through PodcastDatabase.rawQuery.
		PodcastDatabase.openDatabase(getApplicationContext());

		channelNameView = (TextView) findViewById(R.id.radiochannelname);
		channelNameView.setTypeface(AppFonts.regularTypeface);
		channelNameView.setPaintFlags(33);
		channelNameView.setText(stationName);
		if (localRadio)
			channelNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40f);

		channelInfoView = (TextView) findViewById(R.id.TextView_channelinfo);
		channelInfoView.setTypeface(AppFonts.boldTypeface);
		channelInfoView.setTextColor(ThemeColors.accentColor);

		positionView = (TextView) findViewById(R.id.Text_currentpos);
		positionView.setTypeface(AppFonts.boldTypeface);
		positionView.setText(R.string.loading_radio_station);

		currentTrackView = (TextView) findViewById(R.id.currenttrack);
		currentTrackView.setTypeface(AppFonts.headerTypeface);

		genreView = (TextView) findViewById(R.id.radiogenre);
		genreView.setTypeface(AppFonts.boldTypeface);
		genreView.setTextColor(ThemeColors.dimWhite);

		this.trackPollTask = new TrackPollTask(this);
		this.metadataTask = new MetadataTask(this);

		// Eject broadcasts carry file: URIs, so the filter names that scheme and a wildcard
		// authority. The receiver is unregistered in onDestroy.
		IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		mediaFilter.addDataScheme("file");
		mediaFilter.addDataAuthority("*", null);
		registerReceiver(mediaEjectReceiver, mediaFilter);

		starButton.setOnClickListener(new FavouriteListener(this));
		playPauseButton.setOnClickListener(new PlayPauseListener(this));
		recordButton.setOnClickListener(new RecordListener(this));

	}

	// asks the media scanner to index a finished recording
	void scanRecording(File file) {
		try {
			Uri uri = Uri.fromFile(file);
			// The action string is the platform's media scanner scan-file broadcast, and any
			// failure while building or sending it is ignored.
			sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
		} catch (Exception e) {
		}
	}

	/**
	 * The record button is enabled only while a recording is active, and setRecording gets the
	 * inverse of active.
	 */
	void setRecordingActive(boolean active) {
		recordingActive = active;
		recordButton.stopSpinning(active);
		recordButton.setRecording(!active);
		recordButton.setEnabled(active);
	}

	void endRecording(boolean armed) {
		recordButton.stopSpinning(armed);
	}

	// a file name from a station's slogan: letters, digits, spaces and dashes
	static String toFileName(String slogan) {
		// The regex keeps word characters (letters, digits and underscore), spaces and hyphens,
		// and the result is then trimmed: "Rock & Roll!" becomes "Rock  Roll" with two spaces. A
		// null slogan, or one with nothing left, such as "!!!", yields "recording".
		String name = slogan == null ? "" : slogan.replaceAll("[^\\w -]", "").trim();
		return name.length() == 0 ? "recording" : name;
	}

	// drops the "http://" prefix and a trailing slash
	static String stripHttpScheme(String url) {
		String stripped;
		if (url == null) {
			stripped = null;
		} else {
			stripped = url.replaceAll("http://", "");
			if (stripped.endsWith("/")) {
				stripped = stripped.substring(0, stripped.length() - 1);
			}
		}
		return stripped;
	}

	boolean initialized = true;

	/**
	 * Splits on " - ". Two parts become the track, a line break, then the artist in grey, so "Foo
	 * - Bar" gives "Bar<br><font color='#777777'>Foo</font>". More than two parts hide the tag
	 * link and return the text unchanged. One part, as in "Artist - " whose empty tail the split
	 * drops, gives the trimmed "Artist". Text without " - " comes back as is, with the tag link
	 * hidden.
	 */
	final String formatTrackInfo(String metadata) {
		if (metadata.contains(" - ")) {
			String[] trackArray = metadata.split(" - ");
			if (trackArray.length > 2) {
				tagTrackView.setVisibility(View.INVISIBLE);
			} else if (trackArray.length == 2) {
				boolean tagged = false;
				trackTag.artist = trackArray[0].trim();
				trackTag.track = trackArray[1].trim();

				// The lookup runs only when artist and track both exceed two characters; otherwise
				// the tag link keeps whatever visibility it had. Both values are URL-encoded as
				// UTF-8 before the comparison, so stored rows match only in that encoding.
				if (trackTag.track.length() > 2 && trackTag.artist.length() > 2) {
					try {
						String where = "SELECT ARTISTNAME, TRACKNAME FROM RADIO_TAGS WHERE ARTISTNAME ='" + URLEncoder.encode(trackTag.artist, "UTF-8") + "' AND TRACKNAME = '" + URLEncoder.encode(trackTag.track, "UTF-8") + "'";
						Cursor cursor = PodcastDatabase.rawQuery(where, null);
						if (cursor.getCount() > 0) {
							tagged = true;
						}
						cursor.close();
						// The view holds the shared trackTag instance, which is overwritten on
						// each call, plus a Boolean under tag_track saying whether this pair is
						// already stored. Tagged tracks are drawn in translucent accent.
						tagTrackView.setTag(trackTag);
						tagTrackView.setTag(R.string.tag_track, Boolean.valueOf(tagged));
						tagTrackView.setVisibility(View.VISIBLE);
						if (tagged) {
							tagTrackView.setTextColor(ThemeColors.getTranslucentAccent());
						} else {
							tagTrackView.setTextColor(ThemeColors.faintWhite);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				metadata = trackTag.track + "<br><font color='#777777'>" + trackTag.artist + "</font>";
			} else {
				tagTrackView.setVisibility(View.INVISIBLE);
				String artistName = "";
				for (int z = 0; z < trackArray.length; z++) {
					if (z != trackArray.length - 1) {
						artistName += trackArray[z].trim() + "<br>";
					} else {
						artistName += trackArray[z].trim();
					}
				}
				metadata = artistName;
			}
		} else {
			tagTrackView.setVisibility(View.INVISIBLE);
		}

		return metadata;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only the stored intent is replaced; its extras are parsed in onCreate alone and are not
		// reread here.
		setIntent(intent);
	}

	private int topbarColor = ThemeColors.accentColor;

	@Override
	protected void onResume() {
		super.onResume();
		int enter_anim;
		int exit_anim;
		enter_anim = R.anim.fade_in;
		exit_anim = R.anim.fade_out;
		overridePendingTransition(enter_anim, exit_anim);

		Intent playerIntent = new Intent(RadioActivity.this, PlaybackService.class);
		serviceConnection = new RadioServiceConnection(this);
		// The service is started before binding with flags 0 so it runs on its own. A new
		// connection object is made on each resume and unbound in onPause.
		startService(playerIntent);
		bindService(playerIntent, serviceConnection, 0);

		// Fullscreen shows LinearLayout05, sets FLAG_FULLSCREEN and clears
		// FLAG_FORCE_NOT_FULLSCREEN; otherwise it hides the layout and swaps the two flags.
		if (preferences.getBoolean("fullscreen_check", true)) {
			findViewById(R.id.LinearLayout05).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			findViewById(R.id.LinearLayout05).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// If the accent colour changed while this screen was away, both the volume text and the
		// channel info are recoloured.
		if (topbarColor != ThemeColors.accentColor) {
			topbarColor = ThemeColors.accentColor;
			volumeTextView.setTextColor(topbarColor);
			channelInfoView.setTextColor(topbarColor);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// metadataTask and trackPollTask are always created in onCreate, but stationTask may never
		// have been created, hence its null check.
		metadataTask.cancel();
		trackPollTask.cancel();

		if (stationTask != null) {
			stationTask.cancel(true);
		}

		// unbindService throws if no binding exists, so the error is ignored.
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// The recorder session is released and dropped, and the receiver registered in onCreate is
		// unregistered before the views are recycled.
		if (streamSession != null) {
			streamSession.release();
			streamSession = null;
		}

		unregisterReceiver(mediaEjectReceiver);
		ViewCleaner.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}

	private String bandLabel = "band", fmLabel = "fm", amLabel = "am", dialLabel = "dial", callsignLabel = "callsign", encodingLabel = "encoding", mp3Format = "MP3", sloganLabel = "slogan";

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		// Menu opens settings. Back clicks the record button while recordingEnabled and otherwise
		// gets default handling. For the volume keys, when the top bar is hidden the first press
		// only reveals it with the current level and leaves the volume unchanged; later presses
		// adjust it by one step and restart the hide timer.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				this.startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (recordingEnabled) {
					this.recordButton.performClick();
					return true;
				} else {
					return super.onKeyDown(keyCode, event);
				}
			} else {
				if (topControlBar.getVisibility() != View.VISIBLE) {
					// The raw stream volume index is shown rather than a percentage, padded to two
					// digits: 7 becomes "07" and 12 stays "12".
					final String percent = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
					volumeTextView.setText(percent.length() < 2 ? "0" + percent : percent);
					// The bar slides in from 300 px above over 150 ms, and the hide timer starts
					// only when the slide ends.
					TranslateAnimation anim = new TranslateAnimation(0, 0, -300, 0);
					anim.setDuration(150);
					topControlBar.setVisibility(View.VISIBLE);
					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							volumeHideTimer.cancel();
							volumeHideTimer.start();
						}
					});
					if (topControlBar.getVisibility() == View.VISIBLE) {
						topControlBar.startAnimation(anim);
					}
					return true;
				} else {
					// Cancelling before starting makes the countdown run from the latest key
					// press.
					volumeHideTimer.cancel();
					volumeHideTimer.start();
					if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
						audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
					} else {
						audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
					}
					final String percent = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
					volumeTextView.setText(percent.length() < 2 ? "0" + percent : percent);
					return true;
				}
			}
		} else {
			// All other keys get the default handling.
			return super.onKeyDown(keyCode, event);
		}
	}
}
