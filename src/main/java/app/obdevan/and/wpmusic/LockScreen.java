/*
 * Shows music controls over the keyguard while the playback service is playing. Each resume starts
 * and binds that service if no reference is held. When it connects, the screen either attaches its
 * controls and starts listening for service-change broadcasts, or re-locks and closes because
 * nothing is playing. Broadcast extras fill the artist and song fields, which updateFields writes
 * to the views and the background task uses to load an image. Swiping up far enough closes the
 * screen, and the keyguard fields are only touched on SDK levels below 5.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class LockScreen extends Activity {
	
	 protected static final String TAG = "LockScreen";
	 /**
	  * Created again on every onResume, so unlockPhone, lockPhone and mLockHandler need at least
	  * one onResume to have run first.
	  */
	 KeyguardManager.KeyguardLock keyGuardLock;
	
	 	/**
	 	 * mUnlocked is set only after unlockPhone disables the keyguard. mExplicitUnlock is set by
	 	 * the swipe and tells lockPhone not to re-enable it.
	 	 */
	 	boolean mUnlocked = false;
	    boolean mExplicitUnlock = false;
		 GregorianCalendar cal;
		    ImageView lockimage;	

		    
			 @Override
		    public void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);		        
		        setContentView(R.layout.mainlockscreen);
		      	        
		        scrollPane = (ScrollView) this.findViewById(R.id.scroll_pane);
		        top_poss = (TextView) findViewById(R.id.topbar_trackprog);
		    	top_poss.setTypeface(WPFonts.light);
		    	top_poss.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		    	
		    	lockimage = (ImageView) findViewById(R.id.lock_image);
		    	((TextView) findViewById(R.id.lockscreen_month)).setTypeface(WPFonts.regular);
		    	((TextView) findViewById(R.id.lockscreen_weekday)).setTypeface(WPFonts.regular);
		    	((TextView) findViewById(R.id.lockscreen_month_date)).setTypeface(WPFonts.regular);
		    	((TextView) findViewById(R.id.topbar_tracktitle)).setTypeface(WPFonts.regular);
		    	slidinglayout = (LinearLayout) findViewById(R.id.LinearLayout01);
		    	
		    	audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
		    	top_play = (ImageButton) findViewById(R.id.topbar_play);
		    	top_skipf = (ImageButton) findViewById(R.id.topbar_skipf);
		    	top_skipb = (ImageButton) findViewById(R.id.topbar_skipb);
		        setupWindow();
		        
		        scrollPane.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						boolean result = false;
						
						// Stops any running bounce so the new touch works from the pane's real
						// position.
						scrollPane.clearAnimation();
						if(event.getAction() == MotionEvent.ACTION_DOWN)
						{
							// The press position is kept for the release test. A press at y=900
							// and a release at y=350 unlocks, because 350 < 400. A release at
							// y=450 does not.
							oldYvalue = (int) event.getY();
						}
						
						// a long enough upward swipe unlocks
						if(event.getAction() == MotionEvent.ACTION_UP)
						{
							if(event.getY() < (oldYvalue - 500))
							{
								mExplicitUnlock = true;
				finish();
							}
						}
						
						// A release or cancel always bounces and consumes the event. Other actions
						// return false, so the ScrollView still scrolls while the finger moves.
						if ((event.getAction() == MotionEvent.ACTION_UP)
								|| (event.getAction() == MotionEvent.ACTION_CANCEL)) {
							bounce();
							 result = true;
							
						} 
						
						return result;
					}
				});
		    }		
		
		public void bounce()
		{					
			
			
			// The current offset, for example 300 px, becomes the end y delta of a 2000 ms
			// translation that uses a bounce interpolator.
			int last = scrollPane.getScrollY();
			anim = new TranslateAnimation(0, 0, 0, last);
		    anim.setInterpolator(new BounceInterpolator());
		    anim.setDuration(2000);
		    anim.setAnimationListener(
			        new Animation.AnimationListener() {
			          
			            public void onAnimationStart(Animation animation) {
			                
			            }
			          
			            public void onAnimationRepeat(Animation animation) {
			                
			            }
			          
			            // When the animation ends, the pane snaps to the top and the animation is
			            // cleared, so the next touch starts from offset 0.
			            public void onAnimationEnd(Animation animation) {
				                scrollPane.scrollTo(0, 0);
				                animation.reset();
				        scrollPane.clearAnimation();
			            }
			        });	    
		
		    // Returns the pane smoothly to the top after every release.
		    scrollPane.smoothScrollTo(0, 0);
		    scrollPane.invalidate();
		}
		 
		    private ServiceConnection connSERV;
		    private PlaybackService player;
			
			
		 @Override
		public void onDestroy() {
		// The receiver is registered only after the service connects. If the activity is destroyed
		// before that, unregistering throws IllegalArgumentException, which is ignored here.
		try { unregisterReceiver(changeReceiver); } catch (IllegalArgumentException e) { }
			unbindService(connSERV);
			super.onDestroy();
		}


		@Override
		protected void onPause() {
			super.onPause();
		}
		


		public void onResume() {
			super.onResume();
			keyGuardLock = ((KeyguardManager) getApplicationContext()
					.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock(TAG);
			
			// onServiceDisconnected clears player, so the next resume binds again.
			if (player == null) {
				attachToPlaybackService();
			}
		}
		
		
		private void attachToPlaybackService() {
			

			connSERV = new ServiceConnection() {
				public void onServiceConnected(ComponentName name,
						IBinder service) {
					player = ((PlaybackBinder) service)
							.getService();
					
					// Playing: the window flags are reapplied, the keyguard may be disabled and
					// the controls are wired. Not playing: the keyguard is re-enabled and the
					// activity finishes.
					if(player != null && player.isPlayingNow())
					{
						cal =  new GregorianCalendar();
						setupWindow();	
						unlockPhone();
						showLockScreen();
					}
					else if(player != null && !player.isPlayingNow())
					{
						lockPhone();
						finish();
					}
									
					// This runs in both branches, including after finish(). Only broadcasts from
					// inside the app reach it, because of RECEIVER_NOT_EXPORTED.
					registerReceiver(changeReceiver, new IntentFilter(
							"app.obdevan.and.wpmusic.SERVICECHANGE"), Context.RECEIVER_NOT_EXPORTED);
					
				}

				public void onServiceDisconnected(ComponentName name) {
					player = null;
				}
			};
			Intent serviceIntent = new Intent(this, PlaybackService.class);
			// The bind below passes flags 0, which does not create the service, so startService
			// must create it first.
			startService(serviceIntent);
			bindService(serviceIntent, connSERV, 0);
		}
		public void showLockScreen() {	
			
			
			// Controls are wired only from the playing branch, where player is already non-null,
			// so the click helpers can use player directly.
			attachListeners();			
					
			
		}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event)
{
// true consumes the key. Only the default branch hands the key to the framework.
boolean result = true;


	
	
	switch(keyCode)
	{
		

		// Back is swallowed, so the user cannot leave without the swipe.
		case KeyEvent.KEYCODE_BACK:
			Toast.makeText(LockScreen.this, "slide up to unlock", Toast.LENGTH_SHORT).show();
break;	
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Flags 0 change the music stream volume without showing the system volume panel.
			audioManager.adjustStreamVolume(
			        AudioManager.STREAM_MUSIC,
			        AudioManager.ADJUST_LOWER,0);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
		audioManager.adjustStreamVolume(
		        AudioManager.STREAM_MUSIC,
		        AudioManager.ADJUST_RAISE, 0);
		break;
		default:
			// Other keys show the hint and then get default handling, whose result is returned.
			Toast.makeText(LockScreen.this, "slide up to unlock", Toast.LENGTH_SHORT).show();
			result = super.onKeyDown(keyCode, event);
			break;
}

return result;

}


		private void attachListeners() {
			findViewById(R.id.topbar_play).setOnClickListener(mLockClickListener);
			findViewById(R.id.topbar_skipb).setOnClickListener(mLockClickListener);
			findViewById(R.id.topbar_skipf).setOnClickListener(mLockClickListener);
			findViewById(R.id.lock_area).setOnClickListener(mLockClickListener);
			
			
			
		}


		ImageButton top_play;
		ImageButton top_skipf;
		ImageButton top_skipb;

		private void doNext() {
			player.advance(true, false);
		}

		private void doPlayPause() {
			if (player.isPlayingNow())
				player.pause();
			else
				player.play();
		}

		private void doPrevious() {
			player.skipPrevious();
		}
		/**
		 * Each control acts on the service and then refreshes the views. The title and artist text
		 * still come from the last broadcast's extras.
		 */
		View.OnClickListener mLockClickListener = new View.OnClickListener() {
			public void onClick(View target) {
				if (target.getId() == R.id.topbar_skipf) {
					doNext();
					updateFields();
				} else if (target.getId() == R.id.topbar_play) {
					doPlayPause();
					updateFields();
				} else if (target.getId() == R.id.topbar_skipb) {
					doPrevious();
					updateFields();
				} else if (target.getId() == R.id.lock_area) {
					// taps on the lock area are ignored
				}
			}
		};
		/**
		 * Hold the extras of the most recent change broadcast, and stay null until one arrives.
		 */
		String artist;
		String song;
		 ScrollView scrollPane;
			 TextView top_poss;
			LinearLayout slidinglayout;
			TranslateAnimation anim;
			 int oldYvalue;
			AudioManager audioManager;
		/**
		 * When playing, this writes the title and artist and starts the image load. The play
		 * button shows pause while playing and play otherwise. The date views refresh even when
		 * player is null.
		 */
		private void updateFields() {
			
			if(player!=null)
			{
				if(player.isPlayingNow())
				{
				((TextView) findViewById(R.id.topbar_tracktitle)).setText(song);
				
				top_poss.setText(artist);
				
				
				updatealbumart(artist);
				}
				if (player.isPlayingNow())
					((ImageButton) findViewById(R.id.topbar_play))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.pause));
				
				else
					((ImageButton) findViewById(R.id.topbar_play))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.play));
				}
			
			
			// Calendar.MONTH is zero-based, so March gives 2 and is passed as 3. DAY_OF_WEEK runs
			// from 1 (Sunday) to 7.
			cal =  new GregorianCalendar();
			((TextView) findViewById(R.id.lockscreen_month)).setText(Utils.convertmonth(cal.get(Calendar.MONTH) + 1));
	    	((TextView) findViewById(R.id.lockscreen_weekday)).setText(Utils.convertweekday(cal.get(Calendar.DAY_OF_WEEK)));
	    	((TextView) findViewById(R.id.lockscreen_month_date)).setText("" + cal.get(Calendar.DATE));
		}
		
		/**
		 * The task reads the artist field itself when it runs on the background thread.
		 */
		private void updatealbumart(String artist2) {
			new BackGround().execute();
		}
		
		
	    /**
	     * Receives the delayed message from lockPhone. If input is still restricted by the
	     * keyguard, it asks for a secure exit and re-enables the lock once the result arrives,
	     * whether or not the exit succeeded.
	     */
	    Handler mLockHandler = new Handler() {

	        @SuppressWarnings("deprecation")
	        public void handleMessage(Message msg) {

	            if (((KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {

	                ((KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE)).exitKeyguardSecurely(new KeyguardManager.OnKeyguardExitResult() {
	                    public void onKeyguardExitResult(boolean success) {
	                        keyGuardLock.reenableKeyguard();
	                    }
	                });
	            }

	        }

	    };
		 public void unlockPhone() {
	        // The SDK string is parsed as a number. At level 5 and above nothing happens, and
	        // mUnlocked stays false.
	        if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() < 5) {
	        
	            keyGuardLock.disableKeyguard();
	            mUnlocked = true;
	        }
	    }

	   
		    public void lockPhone() {

		        if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() < 5) {
		            // The keyguard is re-enabled only if this activity disabled it and the user
		            // did not swipe to unlock.
		            if (!mExplicitUnlock && mUnlocked) {
		                keyGuardLock.reenableKeyguard();
		            }
		            mUnlocked = false;
		            // The 50 ms delay posts to mLockHandler after the current work finishes.
		            mLockHandler.sendEmptyMessageDelayed(0, 50);
		        }

		    }
		    
		    public void setupWindow()
		    {
		    	// set new window layout parameters
				 if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR)
				 {
					 try {
						getWindow().addFlags(WindowManager.LayoutParams.class.getField("FLAG_SHOW_WHEN_LOCKED").getInt(null) |
							        WindowManager.LayoutParams.class.getField("FLAG_DISMISS_KEYGUARD").getInt(null)|
									  WindowManager.LayoutParams.class.getField("FLAG_SHOW_WALLPAPER").getInt(null));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
		       		 
		        }
					
		    }
			private class PlaybackChangeReceiver extends BroadcastReceiver {
				@Override
				public void onReceive(Context context, Intent intent) {
					// A missing extra gives null, which clears the field until the next broadcast.
					artist = intent.getStringExtra("artist");
					song = intent.getStringExtra("title");
					
					
					
					updateFields();
				}
			}
			/**
			 * A single instance, so onDestroy unregisters the same object that onServiceConnected
			 * registered.
			 */
			private BroadcastReceiver changeReceiver = new PlaybackChangeReceiver();		
			
		    boolean ready = false;
			/**
			 * Loads the image with Utils.getBackground off the UI thread, using the default
			 * display. Any exception gives null.
			 */
			private class BackGround extends AsyncTask<Void,Void,Bitmap>{
				
				
		    	@Override
		    	protected Bitmap doInBackground(Void... params) {
		    		Bitmap result = null;
		    		try
		    		{
		    		Display mDisplay = getWindowManager().getDefaultDisplay();
		    		result = Utils.getBackground(getApplicationContext(),artist,mDisplay);
		    		}catch(Exception e)
		    		{}
		    		return result;
		    	}
		    	
		    	@SuppressWarnings("deprecation")
				@Override
		    	protected void onPostExecute(Bitmap result) {
		    		
		        	// A non-null bitmap is shown on black. A null result, or a failure while
		        	// setting it, clears the image and sets the background to 0, which is
		        	// transparent.
		        	if(result!=null)
		        	{
		        		try{
		        			lockimage.setImageBitmap(result);
		        			lockimage.setBackgroundColor(Color.BLACK);
		        			}catch(Exception e){
		        				lockimage.setImageBitmap(null);
		        				lockimage.setBackgroundColor(0);
		        			}
		        	}
		        	else{
		        		lockimage.setImageBitmap(null);
		        		lockimage.setBackgroundColor(0);
		        		}
		        	
		    	}
		    }
		}
