/*
 * Shows a title-less menu of six text entries: home, music, videos, radio, podcasts and settings.
 * Each entry has its own click listener, and a background area has its own click handler. The
 * entries share one typeface and size, and when the colorify preference is on they get the accent
 * background with the default text color. The menu closes itself with a slide-out transition on
 * any key press and whenever the activity is paused.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MiniLauncher extends Activity {

	/**
	 * Entry text size in dip, so an entry is 56 px tall in text size on a density 2 display.
	 */
	private final int textSize = 28;
	private TextView musicChoose, videosChoose, homeChoose, podcastsChoose, radioChoose, settingsChoose;
	private LinearLayout backLayout, foreLayout;
	private SharedPreferences prefs;
		
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The no-title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.homeitems);
        foreLayout = (LinearLayout) findViewById(R.id.fore);
        backLayout = (LinearLayout) findViewById(R.id.back);
        backLayout.setOnClickListener(new BackClickListener(this));
        homeChoose = (TextView) findViewById(R.id.TextView_home_choose);
        homeChoose.setTypeface(AppFonts.regularTypeface);
        homeChoose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // Unlike the other entries, this label is a literal rather than a string resource, so it
        // is not localized.
        homeChoose.setText("home");
        homeChoose.setOnClickListener(new HomeClickListener(this));
        musicChoose = (TextView) findViewById(R.id.TextView_music_choose);
        musicChoose.setTypeface(AppFonts.regularTypeface);
        musicChoose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        musicChoose.setText(R.string.music);
        musicChoose.setOnClickListener(new MusicClickListener(this));
        videosChoose = (TextView) findViewById(R.id.TextView_videos_choose);
        videosChoose.setTypeface(AppFonts.regularTypeface);
        videosChoose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        videosChoose.setText(R.string.videos);
        videosChoose.setOnClickListener(new VideosClickListener(this));
        radioChoose = (TextView) findViewById(R.id.TextView_music_radio);
        radioChoose.setTypeface(AppFonts.regularTypeface);
        radioChoose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        radioChoose.setText(R.string.radio);
        radioChoose.setOnClickListener(new RadioClickListener(this));
        podcastsChoose = (TextView) findViewById(R.id.TextView_podcasts_choose);
        podcastsChoose.setTypeface(AppFonts.regularTypeface);
        podcastsChoose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        podcastsChoose.setText(R.string.podcasts);
        podcastsChoose.setOnClickListener(new PodcastsClickListener(this));
        settingsChoose = (TextView) findViewById(R.id.TextView_plus);
        settingsChoose.setTypeface(AppFonts.regularTypeface);
        settingsChoose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        settingsChoose.setText(getString(R.string.settings).toLowerCase());
        settingsChoose.setOnClickListener(new SettingsClickListener(this));
        // Colorify defaults to off, so the plain layout colors stay unless the user has turned it
        // on.
        if (prefs.getBoolean("colorify", false)) {
        	foreLayout.setBackgroundColor(ThemeColors.accentColor);
        	homeChoose.setTextColor(ThemeColors.defaultTextColor);
        	musicChoose.setTextColor(ThemeColors.defaultTextColor);
        	videosChoose.setTextColor(ThemeColors.defaultTextColor);
        	podcastsChoose.setTextColor(ThemeColors.defaultTextColor);
        	radioChoose.setTextColor(ThemeColors.defaultTextColor);
        	settingsChoose.setTextColor(ThemeColors.defaultTextColor);
        }
        // Applies the same fullscreen flag pairing as the media screens, with fullscreen on by
        // default.
        if (prefs.getBoolean("fullscreen_check", true)) {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
	}
	
	final void close() {
		// The transition is overridden right after finish, so closing uses a fade-in and a
		// horizontal slide-out instead of the default animation.
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.translate_out_x);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Leaving the menu for any other screen finishes it, so it does not stay paused on the
		// back stack.
		close();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Slides the menu in horizontally, with no exit animation for the screen underneath.
		overridePendingTransition(R.anim.translate_in_x, 0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent eve) {
		// Every key, back included, closes the menu and is consumed.
		close();
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
