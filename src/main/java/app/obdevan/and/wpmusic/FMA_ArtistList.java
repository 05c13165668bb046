/*
 * Shows a two-column grid of artists through a CuratorAdapter, starting an ArtistLoadTask for page
 * 1 in onCreate and attaching an ArtistScrollListener to the grid. Each resume binds the playback
 * service and applies the fullscreen_check preference, fullscreen by default. Each pause unbinds,
 * cancels the adapter's loading and cancels pauseTimer.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

public class FMA_ArtistList extends MediaActivity {
	private GridView artistGrid;
	ProgL loadingBar;
	
	  private final int pageSize = 30;
	  final FeaturedCache memoryCache = new FeaturedCache();
	  private final int prefetchCount = 5;
	  int page = 1, nextPage = 1, firstVisible = 0;
	  boolean hasMore = true;
	  private int textColor = ThemeColors.accentColor;
	  CuratorAdapter artistAdapter;
	 
	@Override
	public void onCreate(final Bundle b){
		super.onCreate(b);
		this.setContentView(R.layout.artistgallerybase);
		super.bindTopBar();
		artistGrid = (GridView) findViewById(R.id.ListView_curators);
		// Overscroll and friction are set only on API 14 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			artistGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
			artistGrid.setFriction(.00250f);
		}
		
		loadingBar =(ProgL)this.findViewById(R.id.loadingbar1);
		super.setupListeners();
		artistAdapter = new CuratorAdapter(this, artistGrid);
		artistGrid.setAdapter(artistAdapter);
		artistGrid.setSelector(R.drawable.nothumb);
		artistGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		artistGrid.setGravity(Gravity.CENTER);
		// These spacing values are raw pixels, not dp.
		artistGrid.setVerticalSpacing(4);
		artistGrid.setHorizontalSpacing(4);
		artistGrid.setNumColumns(2);
		artistGrid.setOnScrollListener(new ArtistScrollListener(this));
		new ArtistLoadTask(this).execute(page);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		final Intent serviceIntent = new Intent(this, PlaybackService.class);
		serviceConnection = new PluginsServiceConnection(this);
		startService(serviceIntent);
		bindService(serviceIntent, serviceConnection, 0);

		
		// One of the two window flags is set and the other cleared, so changing the preference
		// between visits switches the mode on the next resume.
		if(prefs.getBoolean("fullscreen_check", true)){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		else{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if(textColor != ThemeColors.accentColor){
			textColor = ThemeColors.accentColor;
			volumeText.setTextColor(textColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			unbindService(serviceConnection);
		} catch (Exception x) {

		}
		if(artistAdapter != null)
			artistAdapter.cancelLoading();
		// pauseTimer is declared outside this class and is not created here.
		pauseTimer.cancel();

	}

	@Override
	public void onDestroy() {

		if (artistAdapter != null)
			artistAdapter.release();
		// The adapter is released before it is detached from the grid, and the view tree under
		// ghjt is recycled afterwards.
		artistGrid.setAdapter(null);
		artistAdapter = null;
		ViewCleaner.recycleView(this.findViewById(R.id.ghjt));
		super.onDestroy();
	}
	
}
