/*
 * Supplies the shared base for the media screens: onCreate loads fonts and preferences, registers
 * a media-eject receiver and sends volume keys to the music stream, while onStart and onResume
 * apply the fullscreen preference. A subclass must set its content view, then call bindTopBar,
 * then setupListeners, because setupListeners and onResume use the views that bindTopBar looks up.
 * The first volume key press slides in the top control bar, and later presses change the volume,
 * with the hide timer restarted on each action. Subclasses assign serviceConnection, and onDestroy
 * clears it along with playbackService.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.obdevan.customview.FFButton;
import app.obdevan.customview.FRButton;
import app.obdevan.customview.PlayPauseButton;

public class MediaActivity extends Activity {
	
	/**
	 * Unregistered in onPause, where the try absorbs the exception thrown if it was not
	 * registered.
	 */
	protected final BroadcastReceiver pauseReceiver = new PauseReceiver(this);
	protected final PauseTimer pauseTimer = new PauseTimer(this);
	protected final HideVolumeTimer hideTimer = new HideVolumeTimer(this);
	
	protected boolean topBarShown = false, transitionEnabled = true, isKitKatOrLater = false, fullscreenEnabled = false, needsPadding = false;
	
	protected SharedPreferences prefs;
	
	protected PlaybackService playbackService;
	protected ServiceConnection serviceConnection;
	
	private StatusBarHelper statusBarHelper;
  
	
	protected View blankView, topControl, controlsLayout;
	protected RelativeLayout topControlBar;
	protected TopMenuButton topMenuButton;
	protected PlayPauseButton playPauseButton;
	protected FFButton skipForwardButton;
	protected FRButton skipBackButton;
	protected TextView trackProgress, trackTitle, volumeText;
	protected AudioManager audioManager;
	
	@Override
    protected void onStart() {
	    super.onStart();
	    // The helper is built once and kept across later starts.
	    if (statusBarHelper == null)
	    	statusBarHelper = new StatusBarHelper(getApplicationContext());
	    
	    // prefs is already set because onCreate runs before onStart, and any failure here, such as
	    // a layout without a statusbar view, is swallowed.
	    try {
	    	if (statusBarHelper.isBarEnabled()) {
	    		// Fullscreen defaults to true, the same default used in onResume, so both methods
	    		// agree when the key was never saved.
	    		if (prefs.getBoolean("fullscreen_check", true)) {
	    			statusBarHelper.integrate(ThemeColors.dimWhite);
	    			findViewById(R.id.statusbar).setVisibility(View.INVISIBLE);
	    		} else
	    			statusBarHelper.restore();
	    	} else
	    		findViewById(R.id.statusbar).setVisibility(View.VISIBLE);
	    } catch (Exception e) {}
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		AppFonts.loadFonts(getApplicationContext());
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		IntentFilter mediaStateFilter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		// Media eject broadcasts carry a file URI, so the filter needs the file scheme and a
		// wildcard authority to match them.
		mediaStateFilter.addDataScheme("file");
		mediaStateFilter.addDataAuthority("*", null);
		registerReceiver(mediaEjectReceiver, mediaStateFilter);
		// Volume keys handled by the platform then act on the music stream rather than the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		isKitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * Although it is declared after onCreate, this field is set during construction, so it already
	 * exists when onCreate registers it.
	 */
	protected final BroadcastReceiver mediaEjectReceiver = new MediaEjectReceiver(this);
	
	public final void bindTopBar() {
		topControlBar = (RelativeLayout) findViewById(R.id.topcontrolbar);
		topControl = findViewById(R.id.topcon);
		topMenuButton = (TopMenuButton) findViewById(R.id.homejumper);
		playPauseButton = (PlayPauseButton) findViewById(R.id.topbar_play);
		skipForwardButton = (FFButton) findViewById(R.id.topbar_skipf);
		skipBackButton = (FRButton) findViewById(R.id.topbar_skipb);
		trackProgress = (TopTrackTitle) findViewById(R.id.topbar_trackprog);
		trackTitle = (TextView) findViewById(R.id.topbar_tracktitle);
		trackTitle.setTypeface(AppFonts.regularTypeface);
		volumeText = (TextView) findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(AppFonts.regularTypeface);
		volumeText.setTextColor(ThemeColors.accentColor);

		controlsLayout = findViewById(R.id.LinearLayout02);
	}
	
	public final void setupListeners() {
		blankView = findViewById(R.id.blank);
		blankView.setOnTouchListener(new BlankTouchListener(this));
		ControlsTouchListener controlsTouchListener = new ControlsTouchListener(this);
		findViewById(R.id.upperv).setOnTouchListener(controlsTouchListener);
		topControl.setOnTouchListener(controlsTouchListener);
		playPauseButton.setOnClickListener(new PlayToggleClickListener(this));
		skipForwardButton.setOnClickListener(new SkipForwardClickListener(this));
		skipBackButton.setOnClickListener(new SkipBackClickListener(this));

		topMenuButton.setTargetView(findViewById(R.id.menu));
		topMenuButton.setMenuListener(new TopMenuListener(this));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		pauseTimer.cancel();
		try {unregisterReceiver(pauseReceiver);} catch (Exception e) {}
	}
	
	@Override
	public void onDestroy() {
		hideTimer.cancel();
		try {unregisterReceiver(mediaEjectReceiver);} catch (Exception e) {}
		playbackService = null;
		serviceConnection = null;
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (transitionEnabled)
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// The flags are paired so that only one of FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN
		// is set after this runs, and the extra controls layout is shown only in fullscreen.
		fullscreenEnabled = prefs.getBoolean("fullscreen_check", true);
		if (fullscreenEnabled) {
			controlsLayout.setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			controlsLayout.setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	public void nextTrackButton (View view) {
		// These handlers call playbackService without a null check, so they rely on it being set.
		// Each one then cancels and starts the hide timer, so the timer begins a fresh run from
		// this press.
		playbackService.skipTrack(false);
		hideTimer.cancel();
		hideTimer.start();
	}
	public void prevTrackButton (View view) {
		playbackService.skipPrevious();
		hideTimer.cancel();
		hideTimer.start();
	}
	public void playTrackButton (View view) {
		if (playbackService.isPlayingNow())
			playbackService.pause();
		else
			playbackService.play();
		hideTimer.cancel();
		hideTimer.start();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		topMenuButton.dismiss();
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_MENU) {
			
			// On KitKat and later, when padding is needed, the volume text gets 18 dp of top
			// padding outside fullscreen and none in fullscreen. At density 2, 18 dp is 36 px.
			if (needsPadding && isKitKatOrLater) {
				if (fullscreenEnabled)
					volumeText.setPadding(0, 0, 0, 0);
				else {
					int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0f, getResources().getDisplayMetrics());
					volumeText.setPadding(0,padding,0,0);
				}
			}
			 
			// The menu key opens settings after the padding step and never shows the bar.
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
				return true;
			}
			// The transport controls stay visible when no service is bound, and they are hidden
			// when the bound service is not playing.
			if (playbackService != null) {
				if (playbackService.isPlayingNow())
	        		topControl.setVisibility(View.VISIBLE);
	        	else
	        		topControl.setVisibility(View.GONE);
	        } else
	        	topControl.setVisibility(View.VISIBLE);
			// The first press while the bar is hidden only shows the current level and slides the
			// bar down from 500 px above over 150 ms. It does not change the volume.
			if (topControlBar.getVisibility() != View.VISIBLE) {
				int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Levels under 10 are zero-padded, so 7 shows as 07 and 12 as 12.
				volumeText.setText((volume < 10) ? "0" + volume : "" + volume);
				TranslateAnimation anim = new TranslateAnimation(0, 0, -500, 0);
				anim.setDuration(150);
				topControlBar.setVisibility(View.VISIBLE);
				topBarShown = true;
				anim.setAnimationListener(new BarAnimationListener(this));
				topControlBar.startAnimation(anim);
				return true;
			} else {
				// With the bar already visible, each press restarts the hide timer and moves the
				// music volume one step. Flags 0 means no system volume panel is shown.
				hideTimer.cancel();
				hideTimer.start();
				
				if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
				else
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
				int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				volumeText.setText((volume < 10) ? "0" + volume : "" + volume);

				// Returning true consumes the key, so the platform does not also act on it.
				return true;
			}
		}
		// All other keys, such as back, fall through to the default handling.
		return super.onKeyDown(keyCode, event);
	}
		
}
