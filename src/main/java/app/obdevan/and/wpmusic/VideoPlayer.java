/*
 * Plays a list of MediaStore video IDs passed in the intent extras "array" and "position", one at
 * a time with no automatic advance: reaching the end of a video or ejecting storage finishes the
 * activity. playTrack looks up the ID at an index, loads and starts it, and sets the skip buttons
 * for that index. Touches on the video show or hide the control bars, volume keys change the music
 * volume and show the top bar, and three timer objects are started and cancelled around these
 * actions. The playback service is bound only between onResume and onPause.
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
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.obdevan.customview.FFButton;
import app.obdevan.customview.FRButton;
import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPToast;

public class VideoPlayer extends Activity {
	VideoView videoView;
	PlayPauseButton playPauseButton;
	private TextView titleLabel;
	TextView positionLabel;
	TextView volumeLabel;
	TextView durationLabel;
	final VideoPlayerAutoHideTimer controlsTimer = new VideoPlayerAutoHideTimer(this);
	private FRButton skipBackButton;
	private FFButton skipForwardButton;
	/**
	 * Replaced in onCreate by the "array" extra; currentIndex and playTrack's positions index into
	 * it.
	 */
	private int[] trackIds = new int[1];
	/**
	 * Column order matters: playTrack reads the title at index 0 and the ID at index 4.
	 */
	private final String[] projection = { MediaStore.Video.Media.TITLE,
			MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION,
			MediaStore.Video.Media.SIZE, MediaStore.Video.Media._ID,
			MediaStore.Video.Media.RESOLUTION };
	/**
	 * Registered in onCreate for storage eject; shows an error toast and closes the player.
	 */
	private final BroadcastReceiver mediaEjectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent i) {
			Toast.makeText(ctx, R.string.error_file, Toast.LENGTH_LONG).show();
			finish();
		}
	};
	LinearLayout topBar;
	LinearLayout bottomBar;
	SeekBar seekBar;
	int currentIndex = 0;
	/**
	 * Time of the last touch that showed or hid the bars; handleVideoTouch ignores hide touches
	 * within 800 ms after it.
	 */
	long lastTouchTime = System.currentTimeMillis();
	protected PlaybackService playbackService;
	protected ServiceConnection serviceConnection;
	final VideoPlayerSlideOutTimer volumeTimer = new VideoPlayerSlideOutTimer(this);
	private StatusBarHelper mediaHelper;

	@Override
	protected void onStart() {
		super.onStart();
		// Created once, then restore runs on every start.
		if (mediaHelper == null) {
			mediaHelper = new StatusBarHelper(getApplicationContext());
		}
		mediaHelper.restore();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videolandscape);
		videoView = (VideoView) findViewById(R.id.lVideoView01);
		playPauseButton = (PlayPauseButton) findViewById(R.id.video_lplay);
		skipForwardButton = (FFButton) findViewById(R.id.video_lskipf);
		skipBackButton = (FRButton) findViewById(R.id.video_lskipb);
		// Both skip buttons start disabled; playTrack enables them to suit the starting position.
		skipForwardButton.setDisabled(true);
		skipBackButton.setDisabled(true);
		this.bottomBar = (LinearLayout) findViewById(R.id.bottomcontrolbar);
		this.topBar = (LinearLayout) findViewById(R.id.topcontrolbar);
		// The top bar stays hidden until a volume key is pressed.
		topBar.setVisibility(LinearLayout.GONE);
		positionLabel = (TextView) findViewById(R.id.video_lposition);
		positionLabel.setTypeface(AppFonts.regularTypeface);
		durationLabel = (TextView) findViewById(R.id.video_duration);
		durationLabel.setTypeface(AppFonts.regularTypeface);
		volumeLabel = (TextView) findViewById(R.id.topbar_volumetext);
		volumeLabel.setTypeface(AppFonts.regularTypeface);
		volumeLabel.setTextColor(ThemeColors.accentColor);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		titleLabel = (TextView) findViewById(R.id.topbar_tracktitle);
		titleLabel.setTypeface(AppFonts.regularTypeface);
		titleLabel.setSingleLine(true);
		IntentFilter iF = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		// Eject broadcasts carry a file: data URI, so without a data scheme the filter would match
		// none of them; "*" accepts any authority.
		iF.addDataScheme("file");
		iF.addDataAuthority("*", null);
		registerReceiver(mediaEjectReceiver, iF);
		// Volume keys pressed here adjust the music stream, the same stream onKeyDown and
		// handleVideoTouch read.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Bundle extras = getIntent().getExtras();
		trackIds = extras.getIntArray("array");
		// playTrack does not use progressTimer, so it can run before the timer is created on the
		// next line.
		playTrack(extras.getInt("position"));
		progressTimer = new VideoPlayerProgressTimer(this);
		seekBar = (SeekBar) findViewById(R.id.video_lseekbar);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags seek; progress set in code arrives with fromUser false and is
				// ignored.
				if (!fromUser)
					return;
				videoView.seekTo(progress);
				positionLabel.setText(MediaUtils.formatDuration(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// progressTimer is cancelled while the thumb is held and restarted on release,
				// which also restarts the controls timer from zero.
				progressTimer.cancel();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				progressTimer.start();
				controlsTimer.cancel();
				controlsTimer.start();
			}
		});
		
        videoView.setOnCompletionListener(new OnCompletionListener(){
         @Override
         public void onCompletion(MediaPlayer mp) {
        	 // Finishes when the current video ends instead of moving to the next ID.
        	 finish();
         }});
		videoView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				handleVideoTouch(event);
				// Returning false leaves the touch unconsumed.
				return false;
			}

		});
		playPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles playback and keeps progressTimer and the button's playing state in step
				// with it.
				if (videoView.isPlaying()) {
					videoView.pause();
					progressTimer.cancel();
					playPauseButton.setPlaying(false);	
				} else {
					videoView.start();
					progressTimer.start();
					playPauseButton.setPlaying(true);
				}
			}
		});
		skipForwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipForwardButton.setDisabled(false);
				// Labels are reset to 00:00 and the current video stopped before the next index is
				// loaded.
				positionLabel.setText("00:00");
				durationLabel.setText("00:00");
				videoView.stopPlayback();
				progressTimer.cancel();
				playTrack(currentIndex + 1);
			}
		});
		skipBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipBackButton.setDisabled(false);
				positionLabel.setText("00:00");
				durationLabel.setText("00:00");
				videoView.stopPlayback();
				progressTimer.cancel();
				playTrack(currentIndex - 1);
			}
		});
	}

	final void playTrack(int nposition) {
		// Out-of-range positions only clamp currentIndex and return without loading anything: with
		// 3 IDs, -1 gives 0 and 3 gives 2.
		if (nposition < 0) {
			currentIndex = 0;
			return;
		}
		if (nposition > trackIds.length - 1) {
			currentIndex = trackIds.length - 1;
			return;
		}
		currentIndex = nposition;
		
		// Button states for 3 IDs: at 0 back is disabled and forward enabled, at 2 forward is
		// disabled, at 1 both are enabled; with a single ID the first branch runs and forward
		// keeps its disabled state from onCreate.
		if(nposition == 0){
			skipBackButton.setDisabled(true);
			if(trackIds.length > 1){
				skipForwardButton.setDisabled(false);
			}
		}else if(nposition == trackIds.length - 1){
			skipBackButton.setDisabled(false);
			skipForwardButton.setDisabled(true);
		}else{
			skipBackButton.setDisabled(false);
			skipForwardButton.setDisabled(false);
		}
		
		try{
		// Looks up the one row whose _ID equals the ID at currentIndex.
		Cursor mCursor = getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Video.Media._ID + " =? ",
				new String[] { String.valueOf(trackIds[currentIndex]) },
				MediaStore.Video.Media.DATE_ADDED + " DESC");
		if (mCursor.moveToFirst()) {
			Uri videoUri = Uri.withAppendedPath(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					String.valueOf(mCursor.getInt(4)));
			videoView.setVideoURI(videoUri);
			// Returning true marks errors as handled, so VideoView shows no error dialog and does
			// not call the completion listener.
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					return true;
				}
			});
		}
		titleLabel.setText(mCursor.getString(0).toUpperCase());
		mCursor.close();
		videoView.start();
		controlsTimer.start();
		}catch(Exception e){
			finish();
			WPToast.makeText(getApplicationContext(), R.string.error_reading_tags, Toast.LENGTH_SHORT).show();
		}
	}

	// A touch shows the bottom controls; a later touch (after 800 ms) slides both bars out
	final void handleVideoTouch(MotionEvent event) {
		// Only the down event acts, so each tap is handled once.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Hidden bottom bar: it slides up 300 px into place over 500 ms and starts the
			// controls timer when the slide ends.
			if (bottomBar.getVisibility() != LinearLayout.VISIBLE) {
				lastTouchTime = System.currentTimeMillis();
				TranslateAnimation animate = new TranslateAnimation(0, 0, 300, 0);
				animate.setDuration(500);
				bottomBar.setVisibility(LinearLayout.VISIBLE);
				animate.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						controlsTimer.start();
					}
				});
				bottomBar.startAnimation(animate);
			} else if (lastTouchTime + 800 < System.currentTimeMillis()) {
				lastTouchTime = System.currentTimeMillis();
				controlsTimer.cancel();
				TranslateAnimation hideTop = new TranslateAnimation(0, 0, 0, -300);
				hideTop.setDuration(500);
				hideTop.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						topBar.setVisibility(LinearLayout.GONE);
					}
				});
				// Each bar slides out 300 px and is set to GONE only after its slide ends, and
				// only a bar that is currently visible is animated.
				if (topBar.getVisibility() == LinearLayout.VISIBLE) {
					topBar.startAnimation(hideTop);
				}
				TranslateAnimation hideBottom = new TranslateAnimation(0, 0, 0, 300);
				hideBottom.setDuration(500);
				hideBottom.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						bottomBar.setVisibility(LinearLayout.GONE);
					}
				});
				if (bottomBar.getVisibility() == LinearLayout.VISIBLE) {
					bottomBar.startAnimation(hideBottom);
				}
			}
			// Volume is padded to two digits on every down touch: 7 shows as 07, 15 as 15.
			int currVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			String out = String.valueOf(currVolume).length() < 2 ? "0"
					+ String.valueOf(currVolume) : String
					.valueOf(currVolume);
			volumeLabel.setText(out);
		}
	}

	VideoPlayerProgressTimer progressTimer;
	AudioManager audioManager;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys return true, consuming them so the default key handling does not run; flags
		// 0 changes the volume without showing the system volume UI.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, 0);
			} else
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, 0);
			// Hidden top bar: the label is updated first, then the bar slides down 500 px over 150
			// ms and volumeTimer starts when the slide ends.
			if (topBar.getVisibility() != LinearLayout.VISIBLE) {

				/** Peek && Poke **/
				int currVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				String out = String.valueOf(currVolume).length() < 2 ? "0"
						+ String.valueOf(currVolume) : String
						.valueOf(currVolume);
				volumeLabel.setText(out);
				/** End peek && poke **/

				TranslateAnimation animate = new TranslateAnimation(0, 0, -500,
						0);
				animate.setDuration(150);
				topBar.setVisibility(LinearLayout.VISIBLE);
				animate.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						volumeTimer.start();
					}
				});
				topBar.startAnimation(animate);
			} else {
				// Already visible: volumeTimer is restarted, so each further key press extends the
				// time before it fires.
				volumeTimer.cancel();
				volumeTimer.start();
				/** Peek && Poke **/
				int currVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				String out = String.valueOf(currVolume).length() < 2 ? "0"
						+ String.valueOf(currVolume) : String
						.valueOf(currVolume);
				volumeLabel.setText(out);
				/** End peek && poke **/
			}
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		final Intent bindIntent = new Intent(getApplicationContext(), PlaybackService.class);
		// A new connection each resume; playbackService is set on connect and cleared on
		// disconnect, where the connection also unbinds itself.
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName className,
					IBinder service) {
				playbackService = ((ServiceBinder) service).getService();
			}

			@Override
			public void onServiceDisconnected(ComponentName arg0) {
				playbackService = null;
				unbindService(this);
				serviceConnection = null;
			}
		};
		startService(bindIntent);
		bindService(bindIntent, serviceConnection, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Wrapped because the connection may already have unbound itself on disconnect.
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {
			/* */
		}
		// Video and progress updates stay paused after a later onResume until play is pressed.
		progressTimer.cancel();
		videoView.pause();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mediaEjectReceiver);
		videoView = null;
		ViewCleaner.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}
}
