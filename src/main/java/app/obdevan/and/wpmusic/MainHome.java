/*
 * Runs the home screen. It first checks that external storage is mounted; if not, it only shows an
 * error card. Otherwise it applies the saved theme and then does one of two things: it forwards to
 * Main when home is hidden and a licence result is stored, or it builds the panorama home. The
 * home has a history tile, a top playback and volume bar, section links and three lists. It also
 * starts background loaders and, when needed, a licence check. Each resume starts and binds
 * PlaybackService and each pause unbinds it, while onDestroy releases the loaders, caches,
 * receivers and views. The listener and loader objects get this activity and work through its
 * package-visible fields.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.obdevan.customview.FFButton;
import app.obdevan.customview.FRButton;
import app.obdevan.customview.PlayPauseButton;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.taltelio.android.wp7ui.widget.WPPanorama;

import java.io.File;

public class MainHome extends Activity implements ViewSwitcher.ViewFactory {
	

	RelativeLayout topControlBar ;
	private TextView searchButton;
	private StatusBarHelper statusMonitor;
	AlbumArtLoader2 artLoader;
	TileLoader tileLoader;
	private final int requestCode = 42;
	private LicenseChecker licenseChecker;
	private LicenseCheckerCallback licenseCallback;
	private ResumeTask resumeTask;
	private LibraryLoadTask libraryLoadTask;
	Tracker tracker;

	PlaybackService playbackService; // The service reference
	int[] albumIds;
	int coverWidth;
	int coverHeight;

	/**
	 * Built when the activity is constructed and started exactly once, at minimum priority, near
	 * the end of onCreate. A Thread can only be started once, so nothing else may call start on
	 * this one, historyThread or newThread.
	 */
	private Thread mainThread = new Thread(new StartupLoader(this));

	/** Set on API 19 and above. */
	Boolean translucentStatus = false;

	private DrawerLayout drawerLayout;

	/**
	 * TextField to display the volume level.
	 */
	private TextView volumeText;

	/**
	 * TextField for the top playback bar.
	 */
	TextView trackProgress;

	/**
	 * The last artist stored in the preferences.
	 */
	String lastArtist = "";

	/**
	 * An {@link AudioManager}.
	 */
	private AudioManager audioManager;

	/**
	 * SharedPreferences object
	 */
	SharedPreferences prefs;

	TextView topTrackTitle;
	/**
	 * TextSwitcher for the track info.
	 */
	TextSwitcher trackInfoSwitcher;

	/**
	 * A reference to the timer % indicator textview
	 */
	TextView historyTrackTime;
	/**
	 * A reference to the track name textview.
	 */
	TextView historyTrackName;

	/**
	 * TextView reference for the panorama section
	 */
	TextView musicChoice;

	TextView videosChoice;
	TextView podcastsChoice;
	/**
	 * TextView reference for the panorama section
	 */
	TextView radioChoice;

	/**
	 * TextView reference for the panorama section
	 */
	TextView chartsChoice;
	/**
	 * TextView reference for the panorama section
	 */
	TextView settingsChoice;
	/**
	 * ListView reference for the main page
	 */
	ListView historyList;

	ListView newList;
	ListView xtrasList;

	ImageSwitcher pictureSwitcher;
	/**
	 * A service connection to keep the bind with the PlaybackService
	 */
	ServiceConnection serviceConnection;

	View.OnClickListener clickListener;

	DataCache dataCache;

	ContentCache contentCache;
	
	Boolean hasHistory = false;
	Boolean hasLastFmUser = false;

	/**
	 * onPause unregisters this inside a try, because it may not be registered when the activity
	 * pauses.
	 */
	final BroadcastReceiver playbackReceiver = new PlaybackReceiver(this, (byte) 0);
	
	/**
	 * The timer used to hide the volume control.
	 */
	final VolumeHideTimer2 volumeTimer = new VolumeHideTimer2(this);

	/**
	 * The name that should be used for the user's library.
	 */
	private final String libraryTitle = "My library";
	/**
	 * Broadcast receiver that receives media eject intents.
	 */
	private final BroadcastReceiver mediaReceiver = new MediaEjectReceiver(this);

	/**
	 * Set to true by onKeyDown when the volume bar slides in.
	 */
	boolean volumeVisible = false;

	private Thread historyThread = new Thread(new HistoryLoader(this));
	private Thread newThread = new Thread(new NewLoader(this));
	
	
	
	/**
	 * Each listener is built with this activity so that it can reach the playback fields.
	 * enableControls attaches playListener to the play button.
	 */
	View.OnClickListener playListener = new PlayToggleClickListener(this);
	View.OnClickListener skipListener = new SkipForwardClickListener(this);
	View.OnLongClickListener longClickListener = new HomeLongClickListener(this);

	/**
	 * Licensing related information.
	 */
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	private final byte[] obfuscationSalt = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * A projection of the album fields.
	 */
	final String[] albumProjection = new String[]{
			"DISTINCT album_id", "album", "album_id", "album_key"
	};
	/**
	 * A projection of the track fields.
	 */
	final String[] trackProjection = new String[]{
			"_id", "album", "album_key", "artist"
	};

	/**
	 * Only enableControls sets this to true, just before it wires the top bar buttons.
	 */
	Boolean controlsReady = false;

	/**
	 * Whether onResume should still start the library check.
	 */
	Boolean shouldRefresh = true;

	/**
	 * Cancelled in onDestroy if it is still set.
	 */
	PendingTask pendingTask;

	String currentTrack = "";
	/**
	 * An primitive integer used to save the selected theme color.
	 */
	private int lastThemeColor = ThemeColors.accentColor;

	/**
	 * Set in onPause: true when the activity pauses without finishing, false when the pause is
	 * part of finish().
	 */
	boolean isRunning = false;
	
	UiUpdater uiUpdater = new UiUpdater(this, (byte) 0);

	private View topControls;
	
	FFButton skipForwardButton;
	FRButton skipBackButton;
	PlayPauseButton playPauseButton;
	
	/**
	 * The album id whose art was last loaded.
	 */
	int lastTrackId = -20;
	/**
	 * Created in onCreate and cancelled in onPause; it stays null in the forward-to-Main and
	 * no-storage paths, which is why onPause checks for null.
	 */
	UpdateTimer updateTimer;
	
	@Override
	protected void onStart() {
		super.onStart();
		// The helper is made lazily on the first start and reused afterwards. restore() runs on
		// every start, including returns from other activities.
		if (statusMonitor == null) {
			statusMonitor = new StatusBarHelper(getApplicationContext());
		}
		statusMonitor.restore();
	}


	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);

		// When storage is unmounted, none of the fields below are set. The later lifecycle methods
		// repeat this check or test for null before touching them.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			prefs =	PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// The theme colours are copied into static ThemeColors fields so that other screens
			// read the same accent. -1 is the fallback foreground colour when none is saved.
			int themecolor = prefs.getInt("themecolor", com.taltelio.android.wp7ui.AccentColors.DEFAULT); // Cache the theme color locally
			ThemeColors.accentColor = themecolor;
			ThemeColors.defaultTextColor = prefs.getInt("themeforecolor", -1); 
			com.taltelio.android.wp7ui.AccentColors.setAccent(themecolor);
			AppFonts.loadFonts(getApplicationContext());
			// After finish() here, onResume is never called, and most fields stay null for
			// onDestroy. Home is skipped only once the licence check below has passed.
			if(prefs.getBoolean("hide_home", false) && prefs.getInt(String.valueOf("wale".hashCode()), 4) != 4){
				// Forward to the menu screen and close this one, so that Home is not left on the
				// back stack.
				final Intent menuIntent = new Intent(getApplicationContext(),Main.class);
				startActivity(menuIntent);
				finish();
			}else{

				// Matches eject intents that carry file URIs with any authority. The receiver
				// stays registered until onDestroy.
				IntentFilter iFilter = new IntentFilter(android.content.Intent.ACTION_MEDIA_EJECT);
				iFilter.addDataScheme("file");
				iFilter.addDataAuthority("*", null);

				registerReceiver(mediaReceiver, iFilter);
				// Volume keys pressed on this screen adjust the music stream rather than the
				// ringer.
				this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

				// The layout depends on whether any playback history was recorded. Only the
				// history layout has the trackinfo switcher used further down.
				hasHistory = prefs.getBoolean("HIST_Exists", false);
				hasLastFmUser = prefs.getString("LASTFM_USER_KEY", null) != null;
				if(!hasHistory){
					setContentView(R.layout.home_nohistory);
				} else {
					setContentView(R.layout.new_home);
				}
			
				drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
				// The drawer exists in the layout but is kept shut on this screen.
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

				// The cover size is converted from dp to pixels. For example, at density 2.0 the
				// 280 x 139 dp cover becomes 560 x 278 px, and these values size both the art
				// loader and the tile loader.
				coverWidth = Math.round( (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280f, getResources().getDisplayMetrics())) );
				coverHeight =Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 139f, getResources().getDisplayMetrics()));
				artLoader = new AlbumArtLoader2(this, coverHeight, coverWidth);
				artLoader.ditherEnabled = true;
				tileLoader = new TileLoader(this, coverHeight);
				findViewById(R.id.blank).setOnTouchListener(new BlankTouchListener(this));
				findViewById(R.id.homejumper).setVisibility(View.GONE);	

				panorama = (WPPanorama) findViewById(R.id.horizontal_mainpanel);
				// 110 dp converted to pixels sets the panorama title size.
				final int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110f, getResources().getDisplayMetrics());
				panorama.setTitleSize(pad);	
				audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

	
				topControlBar = (RelativeLayout)findViewById(R.id.topcontrolbar);
				topControls = findViewById(R.id.topcon);
				topControls.setOnTouchListener(new TopBarTouchListener(this));
	
				playPauseButton = (PlayPauseButton) findViewById(R.id.topbar_play);
				skipForwardButton = (FFButton) findViewById(R.id.topbar_skipf);
				skipBackButton = (FRButton) findViewById(R.id.topbar_skipb);
				
				// The progress field is a TopTrackTitle view, held through its TextView type.
				trackProgress = (TopTrackTitle) findViewById(R.id.topbar_trackprog);
				topTrackTitle = (TextView) findViewById(R.id.topbar_tracktitle);
				topTrackTitle.setTypeface(AppFonts.regularTypeface);
				volumeText = (TextView) findViewById(R.id.topbar_volumetext);
				volumeText.setTypeface(AppFonts.regularTypeface);
				volumeText.setTextColor(ThemeColors.accentColor);	

				historyTrackTime = (TextView) findViewById(R.id.TextView_history_tracktime);
				historyTrackTime.setTextColor(Color.WHITE);
				historyTrackTime.setTypeface(AppFonts.headerTypeface);
				historyTrackTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60);
				historyTrackTime.setSingleLine(true);
	
	
				historyTrackName = (TextView) findViewById(R.id.TextView_history_trackname);
				historyTrackName.setTypeface(AppFonts.boldTypeface);
				historyTrackName.setMaxLines(11);
				historyTrackName.setEllipsize(TextUtils.TruncateAt.END);
				
				searchButton = (TextView) findViewById(R.id.searchbutton);
				searchButton.setOnClickListener(new LaunchClickListener(this, SearchActivity.class));
				
				pictureSwitcher = (ImageSwitcher) findViewById(R.id.ImageView_history_picture);
				pictureSwitcher.setFactory(this);
				pictureSwitcher.setInAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fade_in));
				pictureSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fade_out));

				// trackInfoSwitcher is only looked up when there is history, so it stays null in
				// the no-history layout. Code that uses it must expect that.
				if(hasHistory){
					trackInfoSwitcher = (TextSwitcher) findViewById(R.id.trackinfo);
					trackInfoSwitcher.setFactory(new TrackInfoFactory(this));
					Animation in2 = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.fade_in);
					Animation out2 = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.fade_out);
					trackInfoSwitcher.setInAnimation(in2);
					trackInfoSwitcher.setOutAnimation(out2);
				}

				musicChoice = (TextView) findViewById(R.id.TextView_music_choose);
				musicChoice.setTypeface(AppFonts.regularTypeface);
				musicChoice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
				musicChoice.setText(R.string.music);
				musicChoice.setOnClickListener(new MusicClickListener(this));

				videosChoice = (TextView) findViewById(R.id.TextView_videos_choose);
				videosChoice.setTypeface(AppFonts.regularTypeface);
				videosChoice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
				videosChoice.setText(R.string.videos);
				videosChoice.setOnClickListener(new VideosClickListener(this));
				
				radioChoice = (TextView) findViewById(R.id.TextView_music_radio);
				radioChoice.setTypeface(AppFonts.regularTypeface);
				radioChoice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
				radioChoice.setText(R.string.radio);
				if(Build.VERSION.SDK_INT<Build.VERSION_CODES.FROYO){
		        	// Hidden below API 8
		        	radioChoice.setVisibility(View.GONE);
		        }

				radioChoice.setOnClickListener(new RadioClickListener(this));

				chartsChoice = (TextView) findViewById(R.id.TextView_cloud_choose);
				chartsChoice.setTypeface(AppFonts.regularTypeface);
				chartsChoice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
				chartsChoice.setText(R.string.charts);
				chartsChoice.setOnClickListener(new ChartsClickListener(this));

				podcastsChoice = (TextView) findViewById(R.id.TextView_podcasts_choose);
				podcastsChoice.setTypeface(AppFonts.regularTypeface);
				podcastsChoice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
				podcastsChoice.setText(R.string.podcasts);
				podcastsChoice.setOnClickListener(new PodcastsClickListener(this));

	
				settingsChoice = (TextView) findViewById(R.id.TextView_plus);
				settingsChoice.setTypeface(AppFonts.regularTypeface);
				settingsChoice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
				settingsChoice.setTextColor(Color.WHITE);			
				// The settings label is shown in lower case, whatever case the string resource
				// uses.
				settingsChoice.setText(getString(R.string.settings).toLowerCase());
				settingsChoice.setOnClickListener(new SettingsClickListener(this));

				historyList = (ListView) findViewById(R.id.ListView_history);
				historyList.setSelector(R.drawable.nothumb);
				historyList.setDividerHeight(0);
				
				newList = (ListView) findViewById(R.id.ListView_new);
				newList.setSelector(R.drawable.nothumb);
				newList.setDividerHeight(0);
				
				xtrasList = (ListView) findViewById(R.id.ListView_xtras);
				xtrasList.setSelector(R.drawable.nothumb);
				xtrasList.setDividerHeight(0);
				
				final int navheight;
				// On API 19 and up the status bar is marked translucent. The lists and the search
				// button get bottom padding equal to the navigation bar height, so their last rows
				// are not hidden behind it.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
					translucentStatus = true;
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
						// Height of the navigation bar, if any
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						int heightl = dm.heightPixels;
						getWindowManager().getDefaultDisplay().getRealMetrics(dm);
						int heightr = dm.heightPixels;
						// The real display height includes the navigation bar, but the plain
						// metrics do not. For example, 1920 real minus 1776 usable gives 144 px of
						// padding. When the two are equal there is no bar and the padding is 0.
						if(heightr > heightl)
							navheight = heightr - heightl;
						else
							navheight = 0;
					}else{
						navheight = 0;
					}
					historyList.setPadding(0, 0, 0, navheight);
					xtrasList.setPadding(0, 0, 0, navheight);
					newList.setPadding(0, 0, 0, navheight);
					searchButton.setPadding(0, 0, 0, navheight);
				}
				// Over-scroll is turned off and the fling friction is lowered, so flings on these
				// lists travel further.
				newList.setOverScrollMode(View.OVER_SCROLL_NEVER);
				newList.setFriction(0.0025f);
				historyList.setOverScrollMode(View.OVER_SCROLL_NEVER);
				historyList.setFriction(0.0025f);
				if (xtrasList != null) {
					xtrasList.setOverScrollMode(View.OVER_SCROLL_NEVER);
					xtrasList.setFriction(0.0025f);
				}
				
				// The licence result is stored under a key made from the decimal hash of a fixed
				// string. The default 4 means no result has been stored yet, so the check runs.
				// The hide_home test at the top uses the same key.
				String lice = String.valueOf("wale".hashCode());
				if(prefs.getInt(lice,4) == 4){
					licenseCallback = new LicenseCallback(this, (byte) 0);
	
					final String beh = new StringBuilder()
	    			.append(Build.VERSION.SDK_INT).toString();
					// The device id starts with the SDK level, followed by one digit for each of
					// 13 Build strings: the length of each string mod 10. For example, SDK 19 with
					// BOARD of length 7 begins "197". Because the id depends on the device, the
					// policy's encrypted values only decode on the same device.
					final String deviceid = new StringBuilder().append(beh).append(
	    		Build.BOARD.length()%10).append(Build.BRAND.length()%10).append(Build.TAGS.length()%10)
	    		.append(Build.TYPE.length()%10).append(Build.DISPLAY.length()%10).append(Build.HOST.length()%10)
	    		.append( Build.MODEL.length()%10).append( Build.PRODUCT.length()%10).append( Build.ID.length()%10)
	    		.append(Build.MANUFACTURER.length()%10).append(Build.CPU_ABI.length()%10).append(Build.DEVICE.length()%10)
	    		.append(Build.USER.length()%10).toString();
					
					// The policy keeps the server response in preferences, encrypted with the
					// salt, the package name and the device id. The LicenseCallback receives the
					// result asynchronously.
					final ServerManagedPolicy serverPolicy = new ServerManagedPolicy(getApplicationContext(), new AESObfuscator(obfuscationSalt, getPackageName(), deviceid));
					licenseChecker = new LicenseChecker(getApplicationContext(), serverPolicy, BASE64_PUBLIC_KEY);
					licenseChecker.checkAccess(licenseCallback);
				}

				// All three loaders run at minimum priority, so the UI thread is favoured while
				// the home screen builds.
				newThread.setPriority(Thread.MIN_PRIORITY); 
				newThread.start();
	
				historyThread.setPriority(Thread.MIN_PRIORITY);
				historyThread.start();
	
				mainThread.setPriority(Thread.MIN_PRIORITY);
				mainThread.start();
				// The timer is created here but not started. It is cancelled in onPause.
				updateTimer = new UpdateTimer(this);
	
	
				// libraryTitle is the default, so a user with no saved artist gets the library
				// tile.
				lastArtist = prefs.getString("LASTARTIST",libraryTitle);
				historyTrackName.setText(lastArtist.toUpperCase());
	
				clickListener = new DefaultClickListener(this);
	
				// In the else branch, the tile shows the open-library prompt with no time,
				// LibraryLoadTask fills it, and taps open the library. Otherwise taps go to the
				// history entry.
				if (lastArtist != libraryTitle) {
					pictureSwitcher.setOnClickListener(new HistoryClickListener(this));
				} else {
					historyTrackName.setText(R.string.open_library);
					this.historyTrackTime.setText(null);
					libraryLoadTask = new LibraryLoadTask(this, (byte) 0);
					libraryLoadTask.execute();
					pictureSwitcher.setOnClickListener(new LibraryClickListener(this));
				} 
			}
		} else {
			// With no storage only the error card is shown, and no fields are set up.
			setContentView(R.layout.card_error);
		}
	}

	/**
	 * Returns the ids of the last 20 distinct albums in the playback history.
	 */
	int[] loadRecentAlbumIds() {
		// The query returns the album ids of music entries only, most recent first, with at most
		// 20 rows. The result is null when the query returns no cursor, and an empty array when
		// the history has no music rows.
		int[] ids = null;
		HistoryDatabase.init(getApplicationContext());
		Cursor cursor = HistoryDatabase.query("SELECT DISTINCT Album_ID FROM PLAYBACK_HISTORY WHERE MediaType = 'MUSIC' ORDER BY PlayTime DESC LIMIT 20",
				null);
		if (cursor != null) {
			ids = new int[cursor.getCount()];
			// Positions are read by index, and the array length equals the cursor count, so every
			// row is copied in order.
			for (int i = 0; i < ids.length; i++) {
				cursor.moveToPosition(i);
				ids[i] = cursor.getInt(0);
			}
			cursor.close();
			return ids;
		}
		return ids;
	}

	void enableControls() {
		// This must run only after onCreate has looked up the three buttons, or the calls below
		// would hit null.
		controlsReady = true;
		playPauseButton.setOnClickListener(playListener);
		skipForwardButton.setOnClickListener(new SkipForwardClickListener(this));
		skipBackButton.setOnClickListener(new SkipBackClickListener(this));
	}


	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		try{
			// Menu opens settings unless playback is suppressed, and Search opens the search
			// screen. Volume keys show or adjust the top volume bar. Any other key is passed to
			// the superclass. The four handled keys return true, so the system does not act on
			// them too.
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
					keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					if(!PlaybackService.suppressPlayback){
						final Intent searchIntent = new Intent(getApplicationContext(), SettingsActivity.class);
						startActivity(searchIntent);
					}
				} else if(keyCode == KeyEvent.KEYCODE_SEARCH) {
					final Intent searchIntent = new Intent(getApplicationContext(), SearchActivity.class);
					startActivity(searchIntent);
				} else {
					if (playbackService != null) {
						if (!playbackService.isPlayingNow()) {
							// The playback controls inside the bar are shown only when the service
							// is bound and reports that it is playing. When the service is not
							// bound they are shown anyway.
							topControls.setVisibility(View.GONE);
						} else {
							topControls.setVisibility(View.VISIBLE);
						}
					} else {
						topControls.setVisibility(View.VISIBLE);
					}
					
					
					// The first volume press only slides the bar in from 500 px above, over 150
					// ms, and shows the current level without changing it. Later presses, while
					// the bar is visible, change the volume.
					if (topControlBar.getVisibility() != View.VISIBLE) {
						int vcal = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						final String vc = String.valueOf(vcal);
						// Single-digit levels are zero-padded, so level 7 shows as "07".
						volumeText.setText(vc.length()<2?"0"+vc:vc);
						TranslateAnimation animation2 = new TranslateAnimation(0, 0, -500, 0);
						animation2.setDuration(150);
						topControlBar.setVisibility(View.VISIBLE);
						volumeVisible = true;
						animation2.setAnimationListener(new VolumeAnimationListener2(this));
						topControlBar.startAnimation(animation2);
					} else {
						// Each press restarts the hide timer, so the bar stays up while keys keep
						// coming.
						volumeTimer.cancel();
						volumeTimer.start();
						if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
							audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
									AudioManager.ADJUST_LOWER, 0);
						} else {
							audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
									AudioManager.ADJUST_RAISE, 0);
						}
						int vcal = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						final String vc = String.valueOf(vcal);
						volumeText.setText(vc.length()<2?"0"+vc:vc);
					}
				}
			} else {
				
				return super.onKeyDown(keyCode, event);
			}
		}catch(Exception f){
			// Any failure, such as a view that was never looked up, falls back to the default key
			// handling instead of crashing.
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent is only stored, so that later getIntent calls see it. Nothing on screen
		// is refreshed here.
		setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);	
		
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			// A resume task still running from an earlier resume is cancelled before the service
			// is bound again.
			if(resumeTask!=null)
				resumeTask.cancel(true);
			
			final Intent serviceIntent = new Intent( getApplicationContext(),PlaybackService.class);
			
			serviceConnection = new PlaybackConnection(this);
			// The service is started first so that it keeps running after unbind. Binding with
			// flag 0 does not create it, and a fresh PlaybackConnection is made on each resume to
			// match the unbind in onPause.
			startService(serviceIntent);
			bindService(serviceIntent,serviceConnection, 0);
	
	
			// The fullscreen preference is applied on every resume, so a change made in settings
			// shows up when the user returns. Each branch also clears the opposite flag.
			if (prefs.getBoolean("fullscreen_check", true)) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			} else {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
	
			// The accent may have changed in settings while this screen was paused. Only the
			// volume text is recoloured here.
			if(lastThemeColor != ThemeColors.accentColor){
				lastThemeColor = ThemeColors.accentColor;
				volumeText.setTextColor(lastThemeColor);
			}
			
			// The panorama title is the saved device name, or a string resource when none is
			// saved.
			panorama.setTitle(prefs.getString("devicename", getString(R.string.click_clac)));
			
			if (prefs.getBoolean("colorify", false)) {
				panorama.setTitleColor(ThemeColors.accentColor); 
				historyTrackName.setTextColor(ThemeColors.accentColor);
				historyTrackTime.setTextColor(ThemeColors.accentColor);
			} else {
				panorama.setTitleColor(Color.WHITE);
				historyTrackName.setTextColor(Color.WHITE);
				historyTrackTime.setTextColor(Color.WHITE);
			}
			
		}
		

		// This runs even when storage is unmounted. shouldRefresh is cleared in onPause, so the
		// library check runs only on the first resume after onCreate, and only for users with no
		// history.
		if(!hasHistory){
			if(shouldRefresh){
			final CheckCallback callback = new CheckCallback(this);
			new CheckThread(this,callback).start();
			}
		}
		
		
		
	}

	@Override
	public void onPause() {
		super.onPause();
		shouldRefresh = false;
		// isFinishing() is true when the pause comes from finish(), so isRunning is true only when
		// the activity is merely paused.
		isRunning = !isFinishing(); // Check if onPause is a result of finish
		
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// Art caches are cleared and tile loading is paused while the screen is hidden, to
			// free memory. The loaders stay alive for the next resume.
			if(updateTimer!=null){
				updateTimer.cancel();
			}
			
			if(artLoader != null){ 
			artLoader.clearCache();
			}

			
			if(tileLoader!=null){
				tileLoader.pause();
			}
			try{
			unregisterReceiver(playbackReceiver);
			}catch(Exception e){
				// Attempting to release an inexistent receiver
			}
			
			// Pairs with bindService in onResume. The catch covers pauses where the bind never
			// happened.
			try{
			unbindService(serviceConnection);
			}catch(Exception e){
				// Service was not bound
			}

		}
	}

	@Override
	public void onDestroy() {
		
		// Every field is checked for null because onDestroy can follow the forward-to-Main path or
		// the no-storage path, where most fields were never set.
		if(tileLoader!=null){
			tileLoader.release();
			tileLoader = null;
		}
		
		if(resumeTask != null){
			resumeTask.cancel(true);
		}
		if(pendingTask != null){
			pendingTask.cancel(true);
		}
		
		if(artLoader != null){
			artLoader.release();
			artLoader = null;
		}

		try {
			unregisterReceiver(mediaReceiver);
		} catch (Exception e) {
		}

		// The licence checker is unbound and then destroyed, so that its service connection does
		// not outlive the activity.
		if(licenseChecker != null){
			try{
				unbindService(licenseChecker);
			}catch(Exception e){}
			licenseChecker.onDestroy();
		}

		// Fields are dropped and adapters detached so that the views and caches can be collected.
		// Helpers that still run and hold this activity will find null here.
		prefs = null;
		serviceConnection = null;
		if(contentCache!=null){contentCache.release();}
		contentCache = null;
		if(historyList != null){
			historyList.setAdapter(null);
		}
		if(newList!=null){
			newList.setAdapter(null);
		}

		if(dataCache!=null){dataCache.release();}
		dataCache = null;

		if(pictureSwitcher!=null){
			pictureSwitcher.setImageDrawable(null);
			pictureSwitcher.setImageDrawable(null);
		}
		
		
		playbackService = null;
		if(panorama!=null){
			panorama.release();
			panorama = null;
		}
		
		// The view tree is recycled as the last step before super.onDestroy, after every view
		// field has been released.
		ViewCleaner.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
		
	}

	/**
	 * Puts the parts of a title of the form "a - b" on separate lines.
	 */
	static String formatTrackTitle(String title) {
		// For example, "Artist - Song" becomes "Artist\nSong". "a-b-c" splits into three parts and
		// is returned unchanged. "Song-" keeps only "Song", because split drops trailing empty
		// parts. A null title is returned as null.
		String result;
		if (title != null && title.contains("-")) {
			String[] parts = title.split("-");
			// Only titles with at most one separator are reformatted. Each part is trimmed, and
			// every part except the last is followed by a newline.
			if (parts.length <= 2) {
				result = "";
				for (int i = 0; i < parts.length; i++) {
					if (i != parts.length - 1) {
						result = result + parts[i].trim() + "\n";
					} else {
						result = result + parts[i].trim();
					}
				}
				return result;
			}
		}
		result = title;
		return result;
	}

	void updateAlbumArt() {
		// Art is only updated while the service is bound and playing, and only for source type 0.
		// Other sources leave the current picture as it is.
		if (playbackService != null && playbackService.isPlayingNow()) {
			switch (PlaybackService.getSourceType()) {
				case 0:
					try {
						int albumId = playbackService.getAlbumId();
						// The switcher is reloaded only when the album changes. The initial -20
						// makes the first call load art unless the album id itself is -20. If
						// loading throws, lastTrackId is not updated and the default cover is
						// shown.
						if (lastTrackId != albumId) {
							artLoader.showInSwitcher(pictureSwitcher, albumId);
						}
						lastTrackId = albumId;
					} catch (Exception e) {
						e.printStackTrace();
						pictureSwitcher.setImageDrawable(new DefaultCoverDrawable());
					}
					break;
				default:
					break;
			}
		}
	}

	void loadArtistImage(String key) {
		try {
			getApplicationContext();
			File file = new ArtFileLocator(true).getFile(key);
			// A missing file gives the default cover at once. A file that exists is decoded at the
			// cover width, and the result is applied only under the tag check below.
			if (file.exists()) {
				Bitmap bitmap = ViewCleaner.decodeFile(file, coverWidth, 1);
				// Only apply the image if the switcher still waits for this key
				if (bitmap != null && pictureSwitcher.getTag() == key) {
					pictureSwitcher.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
				}
			} else {
				pictureSwitcher.setImageDrawable(new DefaultCoverDrawable());
			}
		} catch (Exception e) {
			// pictureSwitcher is checked here because the exception may itself come from a null
			// switcher.
			if (pictureSwitcher != null) {
				pictureSwitcher.setImageDrawable(new DefaultCoverDrawable());
			}
		}
	}


	@Override
	public View makeView() {
		// Called by the ImageSwitcher after setFactory in onCreate, once for each of its two
		// children. Each child is an image view that fills the switcher and fits the bitmap inside
		// it.
		ImageView i = new ImageView(getApplicationContext());
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

		return i;
	}

	/**
	 * Set in onCreate. onResume writes its title and colour, and onDestroy releases it and sets it
	 * to null.
	 */
	WPPanorama panorama;
}
