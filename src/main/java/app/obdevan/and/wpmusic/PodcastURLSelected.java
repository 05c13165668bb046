/*
 * Opens a podcast feed whose address arrives as the intent's data string. It lists the feed's
 * episodes on the first page of a two-page pivot under the upper-cased address, with an options
 * button and a play button in a bottom bar. onCreate clears the notification tied to that address,
 * starts the loading dots and launches a PodcastLoadTask on the thread pool. The task, the row
 * listeners and the service connection all receive this activity and share its episodeState.
 * onResume starts and binds PlaybackService, onPause unbinds it, and onDestroy cancels the load
 * and drops the lists, the pivot and the playback helper.
 */
package app.obdevan.and.wpmusic;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPButtonView;
import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class PodcastURLSelected extends MediaActivity{  
    
	WPPivotControl mPivot;
    WPButtonView optionsButton;
    WPButtonView playButton;
	ListView firstList;
	ListView secondList;
	TextView headerText;
	View.OnClickListener listClickListener;
	View.OnLongClickListener listLongClickListener;
	LinearLayout bottomBar;
	private LinearLayout buttonBar;
	private PodcastLoadTask loadTask;
	int columnWidth,rowHeight;	
	ActivityHelper playbackHelper;
	View rootView;
	ProgL loadingBar;
	boolean autoLoadEnabled = true,dataLoaded=false;
	PodcastHolder episodeState = new PodcastHolder(this, (byte) 0);
	Boolean loadFailed = false;
	private int accentColor = ThemeColors.accentColor;
	View.OnClickListener leftClickListener;
	View.OnClickListener rightClickListener;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merge_dual_pivot);
        needsPadding = true;
        // The feed address from the intent is also the source of the notification id below and the
        // header text.
        episodeState.url  = getIntent().getDataString();
        Log.d("ZPP", "URL: "+episodeState.url);
        
        NotificationManager mgr = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification for a feed uses the address's hashCode as its id, so cancelling with
		// the same value removes the one for this feed.
		mgr.cancel(episodeState.url.hashCode());
        loadingBar = (ProgL) findViewById(R.id.loadingbar);
        loadingBar.setDotColor(ThemeColors.accentColor);
		// The dots are visible from the start, and show() restarts their animation from the left
		// edge.
		loadingBar.show();
        
        // Sizes are given in dp and converted for the screen: at density 2.0, 160dp gives 320 px
        // and 100dp gives 200 px.
        columnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
		rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());	
		playbackHelper =new ActivityHelper(PodcastURLSelected.this);
		rootView = findViewById(android.R.id.content);
		bottomBar = (LinearLayout) findViewById(R.id.bottom_scrollbar);
		super.bindTopBar(); 
		
		headerText = (TextView) findViewById(R.id.TextView_small_header);
		headerText.setTypeface(AppFonts.boldTypeface);
		headerText.setText(episodeState.url.toUpperCase());
		
		
		firstList = (ListView) findViewById(R.id.lay1);
    	firstList.setSelector(R.drawable.nothumb);
		
		secondList = (ListView) findViewById(R.id.lay2);
		secondList.setSelector(R.drawable.nothumb);
		
		firstList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		firstList.setFriction(.0025f);
		secondList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		secondList.setFriction(.0025f);
		
		mPivot =  (WPPivotControl) findViewById(R.id.mPivot);
		
		mPivot.setHeader(0, R.string.episodes)
	 			.setHeader(1,"");				
		mPivot.lockSwipe();
        
		listClickListener = new PodcastRowClickListener(this);
		listLongClickListener = new EpisodeLongClickListener(this);
		super.setupListeners();
		
		LinearLayout.LayoutParams wayy = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// The bar is inflated without a parent, so its layout params are set explicitly to full
		// width and wrapped height.
		buttonBar = (LinearLayout) View.inflate(getApplicationContext(), R.layout.wpbuttonholder, null);
		buttonBar.setLayoutParams(wayy);
		
		playButton = new WPButtonView(PodcastURLSelected.this);
		playButton.setLayoutParams(wayy);
		
		leftClickListener = new RemoveSubscriptionClickListener(this);
		rightClickListener = new SubscribeClickListener(this);
		
		optionsButton = new WPButtonView(PodcastURLSelected.this);
		optionsButton.setLayoutParams(wayy);
		optionsButton.setText(R.string.options);
		optionsButton.setOnClickListener(new SubscriptionOptionsClickListener(this));
		
				
		// The bottom bar gets 6dp of padding on the right and bottom. On KitKat and later the
		// navigation bar height is added to the bottom so the buttons sit above it.
		int leftpadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
		if(isKitKatOrLater){
			bottomBar.setPadding(0, 0, leftpadding,
					leftpadding + getBottomInset());
		}else{
			bottomBar.setPadding(0, 0, leftpadding,
					leftpadding);
		}		
				
		((LinearLayout) buttonBar.findViewById(R.id.buttonview1)).addView(optionsButton);
		((LinearLayout) buttonBar.findViewById(R.id.buttonview2)).addView(playButton);
		
		bottomBar.addView(buttonBar);
		
		loadTask =new PodcastLoadTask(this, (byte) 0);
        // Running on THREAD_POOL_EXECUTOR lets the load start at once instead of queueing behind
        // other AsyncTasks on the default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    // height hidden behind the navigation bar, 0 if there is none
    @SuppressLint("NewApi")
	final int getBottomInset() {
		// getMetrics reports the area left for the app and getRealMetrics reports the whole
		// display, so 1920 real against 1794 usable gives 126. getRealMetrics needs API 17, hence
		// the lint suppression; onCreate calls this only on KitKat or later.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int originalHeight = metrics.heightPixels;
		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		int fullHeight = metrics.heightPixels;

		if(fullHeight > originalHeight){
			return (fullHeight - originalHeight);
		}else{
			return 0;
		}
	}
    
    /**
     * Builds an HTML fragment for the episode at position, putting author, posting date and
     * duration each on its own line under a grey label. A value is added only if it is longer than
     * three characters, so an author of "Ann" is skipped. Any exception, such as a position
     * outside the list or a missing podcast or field, is swallowed, and the text built so far is
     * returned, which may be empty.
     */
    final String getEpisodeDescription(int position){
    	StringBuilder theText = new StringBuilder();
		try{
			EpisodeItem foundItem = episodeState.podcast.episodes.get(position);
					
			if(foundItem.author.length() > 3) 
			theText.append("<br>")
				   .append("<font color=\"grey\">")
				   .append("AUTHOR: ")
				   .append("</font>")
				   .append(foundItem.author);
					
			if(foundItem.pubDate.length() > 3)
				theText.append("<br>")
					   .append("<font color=\"grey\">")
					   .append("POSTED: ")
					   .append("</font>")
					   .append(foundItem.pubDate);
			
			// A duration of "00:00" is blanked on the item itself, so the change persists for
			// later readers of that episode.
			if(foundItem.duration.equalsIgnoreCase("00:00")) foundItem.duration = "";
					
			if(foundItem.duration.length() > 3)
				theText.append("<br>")
					   .append("<font color=\"grey\">")
					   .append("DURATION: ")
					   .append("</font>")
					   .append(foundItem.duration);
			// The episode info follows after a blank line made by two breaks.
			if(foundItem.info.length() > 3)
				theText.append("<br>")
					   .append("<br>")
					   .append(foundItem.info);
		}catch(Exception e){
		}
		return theText.toString();		
	}
    
    @Override
	public void onResume(){		
		super.onResume();	
		// On KitKat and later the header bar clears the status bar with 25dp of top padding unless
		// fullscreen is on.
		if(isKitKatOrLater){
			if(fullscreenEnabled){
				findViewById(R.id.headerbar).setPadding(0, 0, 0, 0);
			}else{
				int leftpadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
				findViewById(R.id.headerbar).setPadding(0, leftpadding, 0, 0);
			}
		}
		// The service is started before binding with flags 0, so it keeps running apart from the
		// binding; a bind without BIND_AUTO_CREATE does not create it.
		Intent playerIntent = new Intent(getApplicationContext(), PlaybackService.class);
		serviceConnection = new PodcastServiceConnection2(this);
		startService(playerIntent);
    	bindService(playerIntent, serviceConnection, 0); 
		
		
		// The accent colour may have changed while this screen was hidden, so the volume text is
		// recoloured only when the colours differ.
		if(this.accentColor!= ThemeColors.accentColor){
			accentColor = ThemeColors.accentColor;
        	volumeText.setTextColor(accentColor);
    	}		
	}
	
	@Override
	public void onPause(){
		super.onPause();	
		if(playbackHelper != null)
			playbackHelper.pause();
		// unbindService throws when the connection is not bound, so that failure is ignored.
		try{
			unbindService(serviceConnection);
			}catch(Exception e){}
	}	
	
	
	@Override
	public void onDestroy(){		
		if(loadTask != null){
			// cancel(true) allows the worker thread to be interrupted, and the reference is then
			// dropped.
			loadTask.cancel(true);
			loadTask = null;
		}		
		firstList.setAdapter(null);
		firstList = null;
		secondList.setAdapter(null);
		secondList = null;
		listClickListener = null;
		listLongClickListener = null;
		mPivot.removeAllViews();
		mPivot = null;
		
		if(playbackHelper != null){
			playbackHelper.release();
			playbackHelper = null;
		}	
		ViewCleaner.recycleView(rootView);
		super.onDestroy();		
	}    
}
