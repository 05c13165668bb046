/*
 * Streams a podcast video from the URL given in the launching intent, showing the episode title
 * and show name in a two-line top bar. onCreate binds the views, starts playback at once, hides
 * the skip buttons and hands this activity to separate listener classes for errors, preparation,
 * seeking, completion, touches and play/pause. Video touches go to handleTouch, which slides the
 * bottom bar in or both bars out; volume keys slide in the top bar with the current level.
 * markListened flags the episode row in PODCASTEPISODES. onResume and onPause start and cancel the
 * progress timer, and onDestroy unregisters the receiver and stops playback.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.obdevan.customview.PlayPauseButton;

import java.net.URLEncoder;

public class VideoPodcastPlayer extends Activity {
	VideoView videoView;
	TextView positionText, durationText, volumeText, trackTitleText;
	FrameLayout loadingFrame;
	LinearLayout bottomControlBar,topControlBar;
	PlayPauseButton playPauseButton;
	private ImageButton skipForwardButton,skipBackButton;
	SeekBar seekBar;
	AudioManager am;
	/**
	 * Started in onResume and cancelled in onPause, so it runs only while the activity is in the
	 * foreground.
	 */
	PodcastProgressTimer hideControlsTask;
	/**
	 * Cancelled by handleTouch when the bars are hidden by touch.
	 */
	final PodcastSlideOutTimer controlsHideTask = new PodcastSlideOutTimer(this);
	String mediaUrl, mediaTitle;
    private final BroadcastReceiver mediaEjectReceiver = new VideoPodcastEjectReceiver(this);
    boolean finished = false;
    private StatusBarHelper mediaLoader;
    /**
     * Starting value for the 800 ms spacing that handleTouch enforces between toggles.
     */
    long lastTouchTime = System.currentTimeMillis();

	// Marks the episode as listened, matched by its URL or else by its encoded title
	static void markListened(VideoPodcastPlayer player, String url){
		ContentValues values = new ContentValues();
		values.put("LISTENED", true);
		// A URL containing "http" is matched on EP_URL; otherwise the title is URL-encoded as
		// UTF-8 and matched on EP_TITLE, so "My Show" is looked up as "My+Show".
		if(url.contains("http"))
			AppDatabase.update("PODCASTEPISODES", values, "EP_URL = ?", new String[] {url});
		else{
			try{
				AppDatabase.update("PODCASTEPISODES", values, "EP_TITLE = ?", new String[] {URLEncoder.encode(player.mediaTitle, "UTF-8")});
			}
			catch(Exception e){
				// If encoding fails the error is only logged and no row is updated.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onStart(){
		super.onStart();
		// The helper is built once and restored on every start.
		if(mediaLoader == null)mediaLoader = new StatusBarHelper(this.getApplicationContext());
		mediaLoader.restore();
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videolandscape);
		videoView = (VideoView) findViewById(R.id.lVideoView01);
		playPauseButton = (PlayPauseButton) findViewById(R.id.video_lplay);
		playPauseButton.setAlpha(100);
		skipForwardButton  = (ImageButton) findViewById(R.id.video_lskipf);
		skipForwardButton.setAlpha(230);
		skipBackButton = (ImageButton) findViewById(R.id.video_lskipb);
		skipBackButton.setAlpha(230);
		topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar); 
		topControlBar.setVisibility(View.GONE);
		bottomControlBar = (LinearLayout) findViewById(R.id.bottomcontrolbar); 
		// The hide-navigation flag is requested through the bottom bar's system UI visibility.
		bottomControlBar.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		loadingFrame = (FrameLayout) findViewById(R.id.loadingframe);
		positionText = (TextView) findViewById(R.id.video_lposition);
		positionText.setTypeface(AppFonts.regularTypeface);
		durationText = (TextView) findViewById(R.id.video_duration);
		durationText.setTypeface(AppFonts.regularTypeface);
		seekBar = (SeekBar) findViewById(R.id.video_lseekbar);
		volumeText = (TextView) findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(AppFonts.regularTypeface);
		volumeText.setTextColor(ThemeColors.accentColor);
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		trackTitleText = (TextView) findViewById(R.id.topbar_tracktitle);
		trackTitleText.setTypeface(AppFonts.regularTypeface);
		final IntentFilter f = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		f.addDataScheme("file");
		f.addDataAuthority("*", null);
		registerReceiver(mediaEjectReceiver, f);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		hideControlsTask = new PodcastProgressTimer(this);
		// The loading indicator stays in this frame until onDestroy clears it.
		loadingFrame.addView(new ProgL(this.getApplicationContext()));
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		mediaUrl = extras.getString("url");
		mediaTitle = extras.getString("title");
		videoView.setVideoURI(Uri.parse(mediaUrl));
		// Title and show name are joined with a newline and passed through Html.fromHtml, and the
		// view below is allowed two lines.
		trackTitleText.setText(Html.fromHtml(mediaTitle.concat("\n").concat(extras.getString("name"))));
		trackTitleText.setLines(2);
		trackTitleText.setSingleLine(false);
		trackTitleText.setMaxLines(2);
		videoView.start();
		videoView.setOnErrorListener(new PodcastErrorListener(this));
		// Keeps the screen on while the video surface is shown.
		videoView.getHolder().setKeepScreenOn(true);
		videoView.setOnPreparedListener(new PodcastPreparedListener(this));
		seekBar.setOnSeekBarChangeListener(new PodcastSeekBarListener(this));
		videoView.setOnCompletionListener(new PodcastCompletionListener(this));
		videoView.setOnTouchListener(new PodcastTouchListener(this));
        playPauseButton.setOnClickListener(new PodcastPlayPauseListener(this));
        // Skip buttons are hidden because this player handles only the one stream URL.
        skipBackButton.setVisibility(View.INVISIBLE);
        skipForwardButton.setVisibility(View.INVISIBLE);
	}
	// A touch shows the bottom bar, or hides both bars once 800 ms have passed since the last toggle
	static void handleTouch(VideoPodcastPlayer player, MotionEvent event){
		// Only finger-down events count; the volume text is refreshed on every one, whichever
		// branch runs.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(player.bottomControlBar.getVisibility() != View.VISIBLE){
				player.lastTouchTime = System.currentTimeMillis();
				// A hidden bottom bar slides up from 300 px below over 500 ms.
				TranslateAnimation p = new TranslateAnimation(0,0,300,0);
				p.setDuration(500);
				player.bottomControlBar.setVisibility(View.VISIBLE);
				p.setAnimationListener(new PodcastControlsEndListener(player));
				player.bottomControlBar.startAnimation(p);
			}
			else if(player.lastTouchTime + 800 < System.currentTimeMillis()){
				player.lastTouchTime = System.currentTimeMillis();
				player.controlsHideTask.cancel();
				// The top bar slides up 300 px over 500 ms and the bottom bar down 300 px over 150
				// ms, each only if it is visible.
				TranslateAnimation p = new TranslateAnimation(0,0,0,-300);
				p.setDuration(500);
				p.setAnimationListener(new PodcastHideViewEndListener(player));
				if(player.topControlBar.getVisibility() == View.VISIBLE)
					player.topControlBar.startAnimation(p);
				TranslateAnimation q = new TranslateAnimation(0,0,0,300);
				q.setDuration(150);
				q.setAnimationListener(new PodcastHideAndShowBarListener(player));
				if(player.bottomControlBar.getVisibility() == View.VISIBLE)
					player.bottomControlBar.startAnimation(q);
			}
			String cc1 = String.valueOf(player.am.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
			player.volumeText.setText(cc1.length() < 2 ? "0"+cc1 : cc1);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		int newvol;
		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				am.adjustStreamVolume(android.media.AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, 0);
			else
				am.adjustStreamVolume(android.media.AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, 0);
			if(topControlBar.getVisibility() != View.VISIBLE){
			newvol = am.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
			String cc1 = String.valueOf(newvol); 
			volumeText.setText(cc1.length() < 2 ? "0"+cc1 : cc1);
            // The top bar slides in from 300 px above, with the level padded to two digits as in
            // handleTouch.
            TranslateAnimation p = new TranslateAnimation(0,0,-300,0);
            p.setDuration(150);
            topControlBar.setVisibility(View.VISIBLE);
            p.setAnimationListener(new PodcastFadeEndListener(this));
            topControlBar.startAnimation(p);
            }
			else{
            // volumeHideTask is declared further down but is set when the activity is built, so it
            // exists here.
            volumeHideTask.cancel();
            volumeHideTask.start();
			newvol = am.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
			String cc1 = String.valueOf(newvol); 
			volumeText.setText(cc1.length() < 2 ? "0"+cc1 : cc1);
			}
			return true;
        } 
		return super.onKeyDown(keyCode,event);
	}
	@Override
	protected void onResume(){
		super.onResume();
		hideControlsTask.start();
		}
	@Override
	protected void onPause(){
		super.onPause();
		hideControlsTask.cancel();
		videoView.pause();
		}
    final PodcastNSlideTimer volumeHideTask = new PodcastNSlideTimer(this);
	@Override
	public void onDestroy()
	{
		unregisterReceiver(mediaEjectReceiver);
		loadingFrame.removeAllViews();
		loadingFrame.removeCallbacks(null);
		// Playback is stopped before the view reference is dropped and the layout is recycled.
		videoView.stopPlayback();
		videoView.removeCallbacks(null);
		videoView = null;
		ViewCleaner.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
		}

}
