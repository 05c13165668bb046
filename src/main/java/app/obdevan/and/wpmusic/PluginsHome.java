/*
 * Shows a list of plugins and starts the screen chosen from it. onCreate inflates the shared genre
 * layout and fills the inherited top bar fields. It then adds a large title into the top scroll
 * strip, attaches a PluginsAdapter and registers this activity as the list's click listener. The
 * play, skip-forward and skip-back buttons get listeners built with this activity. onResume starts
 * and binds PlaybackService through a new PluginsServiceConnection and onPause unbinds it, while
 * onDestroy releases adapter resources and recycles the background view.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.FFButton;
import app.obdevan.customview.FRButton;
import app.obdevan.customview.PlayPauseButton;
import com.taltelio.android.wp7ui.widget.WPDigitalClock;

public class PluginsHome extends MediaActivity implements OnItemClickListener {

	
	
	private ListView pluginList;

	private TextView headerText, pluginTitleView;
	
	private LinearLayout topScrollLayout;
	
	private PluginsAdapter pluginAdapter;
	
	private int accentColor;
	
	private StatusBarHelper fullscreenController;
	
	/**
	 * Records the accent color at construction so onResume can detect a later change and recolor
	 * volumeText.
	 */
	public PluginsHome() {
		accentColor = ThemeColors.accentColor;
	}
	/**
	 * Overrides Activity.onStart. The helper is created once, and when its bar is enabled the
	 * "fullscreen_check" preference (default true) chooses between integrating it with dim white
	 * and hiding the layout clock, or restoring it. Otherwise the layout clock is shown.
	 */
	protected void onStart() {
        super.onStart();
        if (fullscreenController == null)
            fullscreenController = new StatusBarHelper(getApplicationContext());
        // Any exception here is swallowed so that a status bar failure does not end the activity.
        try {
        	if (fullscreenController.isBarEnabled()) {
        		if (prefs.getBoolean(
        				"fullscreen_check", true)) {
        			fullscreenController.integrate(ThemeColors.dimWhite);
        			((WPDigitalClock) findViewById(R.id.statusbar))
        			.setVisibility(View.INVISIBLE);
        		} else
        			fullscreenController.restore();
        	} else
            ((WPDigitalClock) findViewById(R.id.statusbar))
                    .setVisibility(View.VISIBLE);
        } catch (Exception e)
        {}

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.genreselectedbase);
        topScrollLayout = (LinearLayout) findViewById(R.id.top_scrollbar);
        topControlBar = (RelativeLayout) findViewById(R.id.topcontrolbar);
        topControlBar.setVisibility(View.GONE);
        controlsLayout = findViewById(R.id.LinearLayout02);
        playPauseButton = (PlayPauseButton) findViewById(R.id.topbar_play);
        skipForwardButton = (FFButton) findViewById(R.id.topbar_skipf);
        skipBackButton = (FRButton) findViewById(R.id.topbar_skipb);
        trackProgress = (TextView) findViewById(R.id.topbar_trackprog);
        trackProgress.setEllipsize(null);
        trackTitle = (TextView) findViewById(R.id.topbar_tracktitle);
        trackTitle.setTypeface(Fonts.title);
        volumeText = (TextView) findViewById(R.id.topbar_volumetext);
        volumeText.setTypeface(Fonts.volume);
        volumeText.setTextColor(ThemeColors.accentColor);
        pluginList = (ListView) findViewById(R.id.ListView01);
        // A fading edge length of zero removes the fade at the list's top and bottom.
        pluginList.setFadingEdgeLength(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            pluginList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            pluginList.setFriction(0.003F);
            // On Ice Cream Sandwich and later, the top control bar is also drawn with a software
            // layer.
            topControlBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        headerText = (TextView) findViewById(R.id.TextView_small_header);

        headerText.setTypeface(Fonts.header);
        // The title view is built in code. It is single-line with no ellipsis, white, 49 dip tall
        // text, with 25 px of bottom padding, and is appended to the top scroll layout.
        pluginTitleView = new TextView(getApplicationContext());
        pluginTitleView.setText(R.string.plugins);
        pluginTitleView.setTypeface(Fonts.title);
        pluginTitleView.setEllipsize(null);
        pluginTitleView.setSingleLine(true);

        pluginTitleView.setPadding(0, 0, 0, 25);
        pluginTitleView.setTextColor(Color.WHITE);
        pluginTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                49);
        topScrollLayout.addView(pluginTitleView);
        // The small header shows the same "plugins" string upper-cased.
        headerText.setText(getString(R.string.plugins).toUpperCase());
        // Each transport button gets its own listener object that holds this activity.
        playPauseButton.setOnClickListener(new PluginsPlayClickListener(this));

        // Set listener to the next button
        skipForwardButton.setOnClickListener(new PluginsSkipForwardClickListener(this));

        skipBackButton.setOnClickListener(new PluginsSkipBackClickListener(this));
        
        pluginAdapter = new PluginsAdapter(PluginsHome.this);
        // This local copy refers to the same ListView as the field, so the setup below applies to
        // the field's list.
        ListView pluginList = this.pluginList;
        pluginList.setAdapter(pluginAdapter);
        pluginList.setDividerHeight(0);
        pluginList.setOnItemClickListener(this);
        pluginList.setSelector(R.drawable.nothumb);
    }

    @Override
    public void onResume() {
        super.onResume();
        final Intent startIntent = new Intent(this, PlaybackService.class);
        // A new connection is made on every resume, and onPause unbinds the one held at that time.
        serviceConnection = new PluginsServiceConnection(this);
        // Binding with flags 0 does not create the service, so it is started first.
        startService(startIntent);
        bindService(startIntent, serviceConnection, 0);
        // Fullscreen mode shows the LinearLayout02 controls and sets FLAG_FULLSCREEN; otherwise
        // the controls are removed and fullscreen is forced off.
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
        // Recolors the volume text only if the accent changed since it was last recorded.
        if (accentColor != ThemeColors.accentColor) {
        	accentColor = ThemeColors.accentColor;
        	volumeText.setTextColor(accentColor);
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        try{
            // Exceptions from unbinding, such as a connection that is not bound, are ignored.
            unbindService(serviceConnection);
        }catch (Exception e)
        {}
    }

    @Override
    public void onDestroy() {

        // releaseAll is static, and it runs only if onCreate created an adapter. The adapter and
        // title references are then cleared, and the background is recycled before
        // super.onDestroy.
        if (pluginAdapter != null)
        	PluginsAdapter.releaseAll();
        pluginList.setAdapter(null);
        pluginAdapter = null;
        pluginTitleView = null;
        ViewCleaner.recycleView(findViewById(R.id.LinearLayout_background));
        super.onDestroy();

    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only row 0 opens SCloudHome. Every other position opens FMA_CuratorList, so rows 1 and 5
		// lead to the same screen.
		if (position == 0) {
			startActivity(new Intent(getApplicationContext(), SCloudHome.class));
		} else {
			startActivity(new Intent(getApplicationContext(), FMA_CuratorList.class));
		}
	}
}
