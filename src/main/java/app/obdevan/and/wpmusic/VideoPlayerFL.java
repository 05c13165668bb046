/*
 * Plays local videos from the device media store, stepping through an array of video IDs passed in
 * the launching intent with a starting "position". onCreate binds the views, registers a
 * media-eject receiver, plays the requested video through playTrack, then hands this activity to
 * separate listener classes for seeking, completion, the buttons and touches. playTrack looks up
 * the video row by ID, sets the skip-button states, sets the title and starts playback and the
 * volume-bar timer. Volume keys change the music stream and slide in the top bar showing the
 * level. A single Handler runs the control-hiding runnable, rescheduled through
 * scheduleControlsHide.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.obdevan.and.wpmusic.util.VideoControls;
import app.obdevan.customview.FFButton;
import app.obdevan.customview.FRButton;
import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPToast;

public class VideoPlayerFL extends Activity {
	VideoControls viewHelper;
	LinearLayout bottomControlBar, topControlBar;
	/**
	 * Created with the activity; playTrack starts it after each successful load, and volume
	 * presses restart it while the top bar is showing.
	 */
	final SecondaryControlsHideTimer volumeHideTask = new SecondaryControlsHideTimer(this);
	FFButton skipForwardButton;
	FRButton skipBackButton;
	VideoPlayerFLProgressTimer controlsHideTask;
	VideoView videoView;
	TextView positionText, volumeText, trackTitleText, durationText;
	PlayPauseButton playPauseButton;
	protected PlaybackService playbackService;
	int currentIndex,pendingFlag,pendingCount;
	protected ServiceConnection serviceConnection;
	SeekBar seekBar;
	/**
	 * Replaced in onCreate by the intent's "array" extra before playTrack reads its length.
	 */
	private int[] trackIds = new int[1];
	private AudioManager audioManager;
	/**
	 * Column order matters: playTrack reads index 0 as the title and index 4 as the row ID.
	 */
	private final String[] projection = new String[] { MediaStore.Video.VideoColumns.TITLE,MediaStore.Video.VideoColumns.DATE_ADDED,
            MediaStore.Video.VideoColumns.DURATION,MediaStore.Video.VideoColumns.SIZE, MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.RESOLUTION};
    private final BroadcastReceiver mediaEjectReceiver = new VideoPlayerFLEjectReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player_fl);
		bottomControlBar = findViewById(R.id.bottomcontrolbar);
		videoView = findViewById(R.id.lVideoView01);
		playPauseButton = findViewById(R.id.video_lplay);
		skipForwardButton = findViewById(R.id.video_lskipf);
		skipBackButton = findViewById(R.id.video_lskipb);
		// Both skip buttons start disabled; playTrack enables them to match the chosen index.
		skipForwardButton.setDisabled(true);
		skipBackButton.setDisabled(true);
		topControlBar = findViewById(R.id.topcontrolbar);
		topControlBar.setVisibility(View.GONE);
		positionText = findViewById(R.id.video_lposition);
		positionText.setTypeface(AppFonts.regularTypeface);
		durationText = findViewById(R.id.video_duration);
		durationText.setTypeface(AppFonts.regularTypeface);
		volumeText = findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(AppFonts.regularTypeface);
		volumeText.setTextColor(ThemeColors.accentColor);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		trackTitleText = findViewById(R.id.topbar_tracktitle);
		trackTitleText.setTypeface(AppFonts.regularTypeface);
		trackTitleText.setSingleLine(true);

		// Only eject broadcasts with file-scheme data of any authority reach the receiver;
		// onDestroy unregisters it, so the two calls stay paired.
		final IntentFilter f = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		f.addDataScheme("file");
		f.addDataAuthority("*", null);
		registerReceiver(mediaEjectReceiver, f);
		
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The launching intent must carry both "array" and "position" extras; playTrack reads
		// trackIds before its try block.
		trackIds = extras.getIntArray("array");
		// Runs only after the skip buttons and title view above are assigned, because playTrack
		// writes to them.
		playTrack(extras.getInt("position"));
		controlsHideTask = new VideoPlayerFLProgressTimer(this);
		seekBar = findViewById(R.id.video_lseekbar);
		seekBar.setOnSeekBarChangeListener(new VideoPlayerFLSeekBarListener(this));
		videoView.setOnCompletionListener(new VideoPlayerFLCompletionListener(this));
        playPauseButton.setOnClickListener(new PlayPauseClickListener2(this));
        skipBackButton.setOnClickListener(new PreviousTrackClickListener(this));
        skipForwardButton.setOnClickListener(new NextTrackClickListener(this));
        // The value passed to VideoControls is 6 before KitKat and 0 from KitKat on, where
        // immersive mode is also switched on.
        int m = 6;
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
        	m = 0;
        	setImmersive(true);
        }
        viewHelper = VideoControls.getInstance(this, videoView,m);
        viewHelper.setup();
        viewHelper.setOnVisibilityChangeListener(new ControlsVisibilityListener(this));
        findViewById(R.id.holderr).setOnClickListener(new ControlsButtonClickListener(this));
        
        // One shared listener watches touches on every control, including the seek bar.
        skipBackButton.setOnTouchListener(touchListener);
        skipForwardButton.setOnTouchListener(touchListener);
        playPauseButton.setOnTouchListener(touchListener);
        seekBar.setOnTouchListener(touchListener);
	}
	
	// Out-of-range indexes are only clamped; a valid index updates the skip buttons and plays the video
	final void playTrack(final int ii) {
	       int index = ii;
	        if(ii < 0)
	            currentIndex = 0;
	        else if(ii > trackIds.length - 1)
	            currentIndex = trackIds.length - 1;
	        else {
	            currentIndex = index;
	        // Example with three IDs: index 0 disables back and enables forward, 1 enables both, 2
	        // disables forward; with one ID, forward keeps whatever state it already had.
	        if(index == 0){
	                skipBackButton.setDisabled(true);
	                if(trackIds.length > 1){
	                    skipForwardButton.setDisabled(false);
	                }
	            }
	            else if(index == trackIds.length - 1){
	                skipBackButton.setDisabled(false);
	                skipForwardButton.setDisabled(true);
	            }
	            else{
	                skipBackButton.setDisabled(false);
	                skipForwardButton.setDisabled(false);
	            }
	        try {		
				// Selects at most the one row whose _ID equals the current track ID.
				Cursor c = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, 
	            MediaStore.Video.VideoColumns._ID+" =? ", new String[] {String.valueOf(trackIds[currentIndex])}, MediaStore.Video.VideoColumns.DATE_ADDED+" DESC");
				if (c.moveToFirst()) {
					// The playback URI appends the row ID to the external video content URI, e.g.
					// ID 42 gives .../video/media/42.
					Uri u = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(c.getInt(4)));
					videoView.setVideoURI(u);
					videoView.setOnErrorListener(new VideoPlayerFLErrorListener(this));
				}
	        // With no matching row the cursor is still before the first row, so getString throws
	        // and the catch below closes the activity.
	        trackTitleText.setText(c.getString(0).toUpperCase());
	        c.close();
	        videoView.start();
	        volumeHideTask.start();
	       } catch (Exception e) {
	    	   // Any failure in lookup or start ends the player and shows the tag-reading error
	    	   // toast.
	    	   finish();
	    	   WPToast.makeText(getApplicationContext(), R.string.error_reading_tags, Toast.LENGTH_SHORT).show();
	    }}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		int newvol;
		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				audioManager.adjustStreamVolume(android.media.AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, 0);
			else
				audioManager.adjustStreamVolume(android.media.AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, 0);
			// The first press slides the hidden top bar down from 500 px above in 150 ms; the
			// level is padded to two digits, so 7 shows "07" and 12 shows "12".
			if(topControlBar.getVisibility() != View.VISIBLE){
			newvol = audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
			String cc1 = String.valueOf(newvol); 
			volumeText.setText(cc1.length() < 2 ? "0"+cc1 : cc1);
            TranslateAnimation p = new TranslateAnimation(0,0,-500,0);
            p.setDuration(150);
            topControlBar.setVisibility(View.VISIBLE);
            p.setAnimationListener(new VideoPlayerFLAnimEndListener(this));
            topControlBar.startAnimation(p);
            }
			else{
            // While the bar is already up, each press restarts its hide timer so it stays visible.
            volumeHideTask.cancel();
            volumeHideTask.start();
			newvol = audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
			String cc1 = String.valueOf(newvol); 
			volumeText.setText(cc1.length() < 2 ? "0"+cc1 : cc1);
			}
			// Returning true keeps the volume keys from reaching the default handling.
			return true;
        } 
		return super.onKeyDown(keyCode,event);
	}
	@Override
	protected void onResume(){
		super.onResume();
		// A fresh connection object is made on every resume; startService runs before the bind,
		// which uses flags 0.
		Intent intent = new Intent(this.getApplicationContext(), PlaybackService.class);
		serviceConnection = new PlaybackServiceConnection(this);
		startService(intent);
		bindService(intent, serviceConnection, 0);

	}
	@Override
	protected void onPause(){
		super.onPause();
		try{
			// Exceptions from unbinding are swallowed, for example when no binding is registered.
			unbindService(serviceConnection);
		}
		catch(Exception i){}
		controlsHideTask.cancel();
		videoView.pause();
	}
	@Override
	public void onDestroy(){
		unregisterReceiver(mediaEjectReceiver);
		videoView = null;
		ViewCleaner.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}
	@Override
	protected void onPostCreate(Bundle savedInstancestate) {
		super.onPostCreate(savedInstancestate);
		// Shortly after creation the controls are hidden after a 100 ms delay.
		scheduleControlsHide(100);
	}
	/**
	 * Default three-second hide delay used from the listener classes.
	 */
	static void scheduleDefaultHide(VideoPlayerFL player) {
		player.scheduleControlsHide(3000);
	}
	final View.OnTouchListener touchListener = new VideoPlayerFLTouchListener(this);

	final Handler handler = new Handler();
	final Runnable hideRunnable = new VideoPlayerFLHideRunnable(this);
	/**
	 * Clearing the pending run first keeps one hide scheduled: a 3000 ms request at t=0 followed
	 * by another at t=1000 hides at t=4000, not t=3000.
	 */
	final void scheduleControlsHide(int delay) {
		handler.removeCallbacks(hideRunnable);
		handler.postDelayed(hideRunnable, delay);
	}

}
