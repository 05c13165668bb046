/*
 * Builds the settings screen. onCreate reads each ZCheckBox's stored state through box and
 * attaches the listener that writes it back, fills the text rows from preferences, and binds
 * PlaybackService. The sound effect rows need the service, so they are wired only in
 * onServiceBound, which expects service to be set already. showEffects then enables each strength
 * bar only while its effect is on.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import app.obdevan.customview.ZCheckBox;
import com.taltelio.android.wp7ui.widget.WPDialog;
import de.umass.lastfm.Session;

/** The settings screen: each row writes the preference its listener names. */
public final class SettingsActivity extends Activity {
	/**
	 * Both names refer to the same default SharedPreferences and are assigned together in
	 * onCreate.
	 */
	SharedPreferences prefs, preferences;
	WPDialog lastfmDialog;
	ProgL loadingView;
	Session session;
	String username, password;
	EditText usernameEdit, passwordEdit;
	ZCheckBox submitLikesCheckBox, scrobbleCheckBox, nowPlayingCheckBox;
	TextView deviceNameView, gracenoteLanguageText, podcastLocationText;
	int gracenoteLanguageIndex, podcastLocationIndex;
	/**
	 * Null until assigned from outside this class; onServiceBound needs it set, and showEffects
	 * checks it for null.
	 */
	PlaybackService service;
	Object playerState;
	ZCheckBox equalizerCheckBox, autoGenreCheckBox;
	SeekBar bassBoostSeekBar, virtualizerSeekBar;
	/**
	 * The same instance must reach both bindService in onCreate and unbindService in onDestroy.
	 */
	private final PlayerServiceConnection connection = new PlayerServiceConnection(this);
	/**
	 * Its run only posts showEffects to the UI thread, because the bars it touches are views.
	 */
	final Thread updateThread = new Thread() {
		@Override
		public void run() {
			runOnUiThread(SettingsActivity.this::showEffects);
		}
	};
	/**
	 * Any broadcast it receives refreshes the strength bars' enabled state.
	 */
	final BroadcastReceiver serviceChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			showEffects();
		}
	};

	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		// Preferences are loaded before any row is built, because box and the text rows read them.
		prefs = preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		FontManager.loadFonts(getApplicationContext());
		setContentView(R.layout.settings_page);
		// Each box call reads its key with the default shown, so "fullscreen_check" starts ticked
		// when it has never been stored.
		box(R.id.fullscreen_check, "fullscreen_check", true).setOnToggleListener(new FullscreenToggleListener(this));
		box(R.id.colorify, "colorify", false).setOnCheckListener(new ColorifyCheckListener(this));
		box(R.id.hide_home, "hide_home", false).setOnToggleListener(new HideHomeToggleListener(this));
		box(R.id.fonts_check, "fonts_check", false).setOnToggleListener(new FontsToggleListener(this));
		box(R.id.anim_pano, "anim_pano", false).setOnToggleListener(new AnimPanoToggleListener(this));
		box(R.id.albumwall_check, "albumwall_check", true).setOnToggleListener(new AlbumWallToggleListener(this));
		box(R.id.albumart_check, "albumart_check", false).setOnCheckListener(new AlbumArtCheckListener(this));
		box(R.id.bw_images, "bw_images", false).setOnToggleListener(new BwImagesToggleListener(this));
		box(R.id.play_home_albums, "play_home_albums", false).setOnCheckListener(new PlayHomeAlbumsCheckListener(this));
		box(R.id.showjumptile_check, "showjumptile_check", true).setOnCheckListener(new ShowJumpTileCheckListener(this));
		box(R.id.newplayer, "newplayer", false).setOnCheckListener(new NewPlayerCheckListener(this));
		box(R.id.screenon_check, "screenon_check", false).setOnCheckListener(new ScreenOnCheckListener(this));
		box(R.id.headset_check, "headset_check", true).setOnToggleListener(new HeadsetToggleListener(this));
		box(R.id.download_lyrics, "download_lyrics", false).setOnCheckListener(new DownloadLyricsCheckListener(this));
		box(R.id.download_wifi, "download_wifi", true).setOnToggleListener(new DownloadWifiToggleListener(this));
		box(R.id.otherdata_check, "otherdata_check", true).setOnCheckListener(new OtherDataCheckListener(this));
		box(R.id.PodcastNotify, "PodcastNotify", false).setOnToggleListener(new PodcastNotifyToggleListener(this));
		// The strength bars are found now but get listeners only in onServiceBound, once it is
		// known whether each effect exists.
		bassBoostSeekBar = (SeekBar) findViewById(R.id.bassboost_strength);
		virtualizerSeekBar = (SeekBar) findViewById(R.id.virtualizer_strength);
		final SeekBar alpha = (SeekBar) findViewById(R.id.widget_alpha);
		// The stored "WGT_ALPHA" value, or 130 if none is stored, is the starting position of the
		// widget alpha bar.
		alpha.setProgress(prefs.getInt("WGT_ALPHA", 130));
		alpha.setOnSeekBarChangeListener(new WidgetAlphaSeekBarListener(this));
		findViewById(R.id.fonts_check).setOnLongClickListener(new FontInfoLongClickListener(this));
		findViewById(R.id.accent).setOnClickListener(new OpenAccentSelectorListener(this));
		findViewById(R.id.accent).setOnLongClickListener(new NoOpLongClickListener(this));
		deviceNameView = (TextView) findViewById(R.id.devicename);
		// Shows the R.string.click_clac text when no device name is stored.
		deviceNameView.setText(prefs.getString("devicename", getString(R.string.click_clac)));
		deviceNameView.setOnClickListener(new DeviceNameClickListener(this));
		gracenoteLanguageIndex = prefs.getInt("GNUSERLANGNAME", 0);
		gracenoteLanguageText = (TextView) findViewById(R.id.gracenote_language);
		// The stored index, default 0, selects the label shown; an index outside that array throws
		// ArrayIndexOutOfBoundsException.
		gracenoteLanguageText.setText(b.a.a.e.b[gracenoteLanguageIndex]);
		gracenoteLanguageText.setOnClickListener(new GracenoteLanguageClickListener(this));
		podcastLocationIndex = prefs.getInt("pod_down_loc", 0);
		podcastLocationText = (TextView) findViewById(R.id.pod_down_loc);
		// The same rule applies to MediaUtils.downloadDirs: the index defaults to 0 and must lie
		// within the array.
		podcastLocationText.setText(MediaUtils.downloadDirs[podcastLocationIndex]);
		podcastLocationText.setOnClickListener(new PodcastLocationClickListener(this));
		findViewById(R.id.musicfolder).setOnClickListener(new SongsLocationClickListener(this));
		findViewById(R.id.editmusic0).setOnClickListener(new MusicVideosLocationClickListener(this));
		findViewById(R.id.editmovies0).setOnClickListener(new MovieVideosLocationClickListener(this));
		findViewById(R.id.image_cache).setOnClickListener(new CacheDialogClickListener(this));
		findViewById(R.id.lastfm).setOnClickListener(new LastfmSignInClickListener(this));
		findViewById(R.id.sync).setOnClickListener(new StartSyncClickListener(this));
		findViewById(R.id.metro_area).setOnClickListener(new OpenMetroAreaPickerListener(this));
		box(R.id.checklockscreen, "checklockscreen", true).setOnCheckListener(new LockScreenCheckListener(this));
		// Paints the swatch with ThemeColors.accentColor, the same call onActivityResult repeats.
		showAccent();
		// BIND_AUTO_CREATE creates the service if it is not running, so the effect rows can be
		// wired even when nothing plays.
		bindService(new Intent(this, PlaybackService.class), connection, BIND_AUTO_CREATE);
	}

	/** Wires the sound effects rows to the bound service's equalizer, bass boost, virtualizer and balance. */
	void onServiceBound() {
		// The equalizer boxes need no effect object from the service, so they are always set up.
		equalizerCheckBox = box(R.id.eq_check, "eq_check", false);
		equalizerCheckBox.setOnCheckListener(new EqualizerCheckListener(this));
		autoGenreCheckBox = box(R.id.eq_check_auto_genre, "eq_check_auto_genre", false);
		autoGenreCheckBox.setOnCheckListener(new EqAutoGenreCheckListener(this));
		// Without a bass boost object, the box's stored state is never applied and neither the box
		// nor the bar gets a listener.
		if (service.getBassBoost() != null) {
			box(R.id.bassboost_check, "bassboost_check", false).setOnCheckListener(new BassBoostCheckListener(this, service.getBassBoost()));
			bassBoostSeekBar.setOnSeekBarChangeListener(new BassBoostStrengthSeekBarListener(this, service.getBassBoost()));
		}
		// The virtualizer follows the same rule as the bass boost.
		if (service.getVirtualizer() != null) {
			box(R.id.virtualizer_check, "virtualizer_check", false).setOnCheckListener(new VirtualizerCheckListener(this, service.getVirtualizer()));
			virtualizerSeekBar.setOnSeekBarChangeListener(new VirtualizerStrengthSeekBarListener(this, service.getVirtualizer()));
		}
		final SeekBar balance = (SeekBar) findViewById(R.id.balance);
		// Derives the balance position from the channel dims. When leftDim is below 1, progress is
		// leftDim×5 rounded, so 0.6 gives 3. Otherwise it is 10 minus rightDim×5 rounded, so a
		// rightDim of 0.6 gives 7 and both dims at 1 give 5.
		balance.setProgress(service.leftDim < 1f ? Math.round(service.leftDim * 5) : 10 - Math.round(service.rightDim * 5));
		balance.setOnSeekBarChangeListener(new EqualizerSeekBarListener(this));
	}

	/**
	 * Skips an effect the service lacks, and does nothing at all while no service is set.
	 */
	private void showEffects() {
		if (service != null && service.getBassBoost() != null)
			bassBoostSeekBar.setEnabled(service.getBassBoost().getEnabled());
		if (service != null && service.getVirtualizer() != null)
			virtualizerSeekBar.setEnabled(service.getVirtualizer().getEnabled());
	}

	@Override
	protected void onDestroy() {
		// A failure to unregister is swallowed so that unbindService and super.onDestroy still
		// run.
		try {
			unregisterReceiver(serviceChangeReceiver);
		} catch (Exception e) {
		}
		unbindService(connection);
		super.onDestroy();
	}

	/**
	 * Ticks the ZCheckBox with the boolean stored under key, using def when nothing is stored, and
	 * returns it so a listener can be chained; the cast throws if id is not a ZCheckBox.
	 */
	private ZCheckBox box(final int id, final String key, final boolean def) {
		final ZCheckBox c = (ZCheckBox) findViewById(id);
		c.setChecked(prefs.getBoolean(key, def));
		return c;
	}

	private void showAccent() {
		findViewById(R.id.accent).setBackgroundColor(ThemeColors.accentColor);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 repaints the accent swatch; other results are ignored here.
		if (requestCode == 100)
			showAccent();
	}
}
