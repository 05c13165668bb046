/*
 * Sets up an artist screen from the launching intent's "artist" extra. onCreate inflates the
 * layout, fills the top control bar fields inherited from MediaActivity and titles the four pivot
 * pages. When the "otherdata_check" preference is on, which is the default, it also starts MyAsync
 * with this activity. Each onResume starts PlaybackService and binds to it through a new
 * ArtistServiceConnection, and onPause unbinds it again. onItemClick hands artistName and the
 * clicked position to playbackService before opening PlayerActivity, and onDestroy detaches
 * adapters and the background before the view tree is released.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.obdevan.customview.FFButton;
import app.obdevan.customview.FRButton;
import app.obdevan.customview.PlayPauseButton;
import com.taltelio.android.wp7ui.widget.WPDigitalClock;
import com.taltelio.android.wp7ui.widget.WPPivotControl;

/**
 * Artist screen with pivot pages for events, songs, bio and similar artists.
 */
public class ArtistMoreSelected extends MediaActivity  implements OnItemClickListener {

    /**List of album titles*/
    ListView albumList;

    /**List of tracks*/
    ListView trackList;
    
    /**Artist Info*/
    ListView bioList;
    
    /**Similar Artists*/
    ListView similarArtistList;
    
    /**Small header showing the name of the selected artist*/
    private TextView headerText;
    
   
    /**Just in case, check if user updates accent color*/
    private int accentColor;
    
    /**Background, may have bitmap*/
    RelativeLayout backgroundLayout;
    
    private WPPivotControl pivotControl;
    
    private SystemBarHelper fullscreenController;
    
    String artistName = "";
    
    /**
     * Records the accent color when the activity is constructed, so onResume can tell that it
     * changed while this screen was away and recolor volumeText.
     */
    public ArtistMoreSelected() {
    	accentColor = ThemeColors.accentColor;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The helper is created once and reused by later onStart calls.
        if (fullscreenController == null)
            fullscreenController = new SystemBarHelper(getApplicationContext());
        // Any exception from the helper or the clock lookup is swallowed, which leaves the bars as
        // they were instead of ending the activity.
        try{
            // If the helper is supported, the "fullscreen_check" preference (default true) either
            // enables it with dim white and hides the layout's own clock, or disables it and
            // leaves the clock's visibility unchanged. If it is unsupported, the layout clock is
            // shown.
            if (fullscreenController.isSupported()) {
                if (prefs.getBoolean(
                        "fullscreen_check", true)) {
                    fullscreenController.enable(ThemeColors.dimWhite);
                    ((WPDigitalClock) findViewById(R.id.statusbar))
                            .setVisibility(View.INVISIBLE);
                } else
                    fullscreenController.disable();
            } else
                ((WPDigitalClock) findViewById(R.id.statusbar))
                        .setVisibility(View.VISIBLE);
        }catch (Exception e)
        {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrollpaneartist_selected);
        pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
        // setHeader returns the control, which allows the chain; indexes 0 to 3 title the pivot
        // pages in order.
        pivotControl.setHeader(0, getString(R.string.events))
        .setHeader(1, getString(R.string.songs))
        .setHeader(2, getString(R.string.bio))
        .setHeader(3, getString(R.string.similar));
        backgroundLayout = (RelativeLayout) findViewById(R.id.background);

        topControlBar = (RelativeLayout) findViewById(R.id.topcontrolbar);
        // The top control bar starts hidden, and the fields assigned after it belong to
        // MediaActivity.
        topControlBar.setVisibility(View.GONE);
        controlsLayout = findViewById(R.id.LinearLayout02);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        playPauseButton = (PlayPauseButton) findViewById(R.id.topbar_play);
        skipForwardButton = (FFButton) findViewById(R.id.topbar_skipf);
        skipBackButton = (FRButton) findViewById(R.id.topbar_skipb);
        trackProgress = (TextView) findViewById(R.id.topbar_trackprog);
        // With no ellipsize mode, progress text that is too long is cut off without an ellipsis.
        trackProgress.setEllipsize(null);
        trackTitle = (TextView) findViewById(R.id.topbar_tracktitle);
        trackTitle.setTypeface(Fonts.title);
        volumeText = (TextView) findViewById(R.id.topbar_volumetext);
        volumeText.setTypeface(Fonts.volume);
        volumeText.setTextColor(ThemeColors.accentColor);
        headerText = (TextView) findViewById(R.id.TextView_small_header);
        headerText.setTypeface(Fonts.header);

        // The launching intent must carry a non-null "artist" extra. It is kept for enqueueArtist and
        // shown upper-cased in the header.
        artistName = getIntent().getExtras().getString("artist");
        headerText.setText(artistName.toUpperCase());
        albumList = (ListView) findViewById(R.id.ListView_listviewalbums);
        trackList = (ListView) findViewById(R.id.ListView_listview);
        bioList = (ListView) findViewById(R.id.bio_here);
        bioList.setSelector(R.drawable.nothumb);
        bioList.setDividerHeight(0);
        // Only on Ice Cream Sandwich and later. The three lists get no overscroll glow and a
        // friction of 0.003, below the platform default, so flings travel farther. The
        // similar-artist list is not included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            bioList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            bioList.setFriction(0.003F);
            trackList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            trackList.setFriction(0.003F);
            albumList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            albumList.setFriction(0.003F);
        }
        if(prefs.getBoolean("otherdata_check", true)) {
        	MyAsync mA = new MyAsync(this);
        	mA.execute();
        }
        similarArtistList = (ListView) findViewById(R.id.ListView_similarartists);
        similarArtistList.setSelector(R.drawable.nothumb);
        similarArtistList.setDividerHeight(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        final Intent startIntent = new Intent(getApplicationContext(),
                PlaybackService.class);
        // A fresh connection is made on every resume, and onPause unbinds whichever one
        // serviceConnection holds at that point.
        serviceConnection = new ArtistServiceConnection(ArtistMoreSelected.this);

        // Binding with flags 0 does not create the service, so this startService call is what gets
        // it running. It also keeps the service alive after the unbind.
        startService(startIntent);
        bindService(startIntent, serviceConnection, 0);
        // Each branch sets one window flag and clears its opposite. Fullscreen mode shows the
        // LinearLayout02 controls, and non-fullscreen mode removes them from the layout.
        if (prefs.getBoolean("fullscreen_check",
                true)) {
            ((LinearLayout) findViewById(R.id.LinearLayout02))
                    .setVisibility(View.VISIBLE);
            getWindow().addFlags(
                    LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(
                    LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            ((LinearLayout) findViewById(R.id.LinearLayout02))
                    .setVisibility(View.GONE);
            getWindow().addFlags(
                    LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(
                    LayoutParams.FLAG_FULLSCREEN);
        }
        // Reapplies the accent only when it differs from the value last recorded.
        if (accentColor != ThemeColors.accentColor) {
        	accentColor = ThemeColors.accentColor;
        	volumeText.setTextColor(accentColor);
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        try{
            // Unbinding a connection that is not bound throws IllegalArgumentException. That and
            // any other failure are ignored here.
            unbindService(serviceConnection);
        }catch (Exception e)
        {}
    }

    @Override
    public void onDestroy() {
        backgroundLayout.removeCallbacks(null);
        // The background drawable and all four list adapters are dropped before
        // ViewCleanup.release gets the layout, and super.onDestroy runs last.
        backgroundLayout.setBackgroundResource(0);
        albumList.setAdapter(null);
        trackList.setAdapter(null);
        similarArtistList.setAdapter(null);
        bioList.setAdapter(null);
        ViewCleanup.release(backgroundLayout);
        super.onDestroy();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    	
        Intent playIntent = new Intent(getApplicationContext(),
                PlayerActivity.class);
        // Only IllegalArgumentException and IllegalStateException are ignored. Anything else,
        // including a NullPointerException when playbackService is still null because the service
        // has not connected, propagates and skips startActivity.
        try {
            // position is passed as the index within this artist's songs. The player screen opens
            // even when enqueueArtist throws.
            playbackService.enqueueArtist(artistName, position);
        }catch (IllegalArgumentException | IllegalStateException e) {
        }
        startActivity(playIntent);
    }
}
