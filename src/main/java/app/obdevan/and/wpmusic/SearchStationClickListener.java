/*
 * Reacts to a tap in the search result list by covering the screen with a fullscreen translucent
 * dialog that shows a loading label above a progress bar. It stops current playback for one source
 * type, then starts a SearchStationUrlTask for the tapped position. That task later closes the
 * dialog and either starts the stream or reports an error. A task still running from an earlier
 * tap is cancelled first, so a cancelled task skips onPostExecute and only the newest tap can
 * start playback.
 */
package app.obdevan.and.wpmusic;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SearchStationClickListener implements OnItemClickListener {
	final RadioStationSearchPicker picker;
	SearchStationClickListener(final RadioStationSearchPicker picker) { this.picker = picker; }

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		picker.dialog = new Dialog(picker, android.R.style.Theme_Translucent_NoTitleBar);
		picker.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		LinearLayout bar = new LinearLayout(picker.getApplicationContext());
		TextView w = new TextView(picker.getApplicationContext());
		w.setText(picker.getString(R.string.loading));
		w.setTypeface(FontManager.regularTypeface);
		w.setTextColor(Color.WHITE);
		w.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		w.setLayoutParams(p);
		bar.setLayoutParams(new ViewGroup.LayoutParams ( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ));
		// An alpha of 220 out of 255 makes the black layer about 86 percent opaque, so the list
		// behind it is dimmed but still faintly visible.
		bar.setBackgroundColor(Color.argb(220, 0, 0, 0));
		bar.setGravity(Gravity.CENTER);
		bar.setOrientation(LinearLayout.VERTICAL);
		DisplayMetrics metrics = picker.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		ProgL progress = new ProgL(picker.getApplicationContext());
		progress.setDotColor(ThemeColors.accentColor);
		// These parameters are raw pixels, so the bar spans the full screen width and is 20 pixels
		// tall whatever the screen density.
		ViewGroup.LayoutParams g = new ViewGroup.LayoutParams(width, 20);
		progress.setLayoutParams(g);
		bar.addView(w);
		bar.addView(progress);
		picker.dialog.setContentView(bar);
		// Playback is stopped here only when the source type is 2 and something is playing; in any
		// other case the task stops playback later, just before it starts the new stream.
		if(PlaybackService.getSourceType() == 2 &&
				picker.playbackService.isPlayingNow())
			picker.playbackService.stop();
		picker.dialog.show();		
		if(picker.urlTask != null)
			picker.urlTask.cancel(true);
		picker.urlTask = new SearchStationUrlTask(picker);
		// The thread pool executor lets this fetch run alongside other AsyncTasks instead of
		// waiting in the default serial queue.
		picker.urlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position);
	}
}
