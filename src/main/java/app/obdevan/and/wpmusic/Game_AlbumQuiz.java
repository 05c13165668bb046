/*
 * Sets up a single-list screen with both headers showing the same "go" string and styles the list.
 * The playback service is bound on resume through AlbumQuizConnection and unbound on pause, and
 * the theme accent is re-checked each time the screen resumes.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class Game_AlbumQuiz extends MediaActivity {

	private ListView quizList;
	private TextView smallHeader, largeHeader;
	private int accentColor=ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_baseview);

		super.bindTopBar();

		smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldTypeface);
		smallHeader.setText(getString(R.string.go).toUpperCase());

		largeHeader = (TextView) findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.regularTypeface);
		// The small header shows the string in upper case and the large header shows it in lower
		// case.
		largeHeader.setText(getString(R.string.go).toLowerCase());
		
		super.setupListeners();
		
		quizList = (ListView) findViewById(R.id.ListView01);
		quizList.setSelector(R.drawable.nothumb);
		quizList.setFadingEdgeLength(0);
		quizList.setDividerHeight(0);
		quizList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		quizList.setFriction(0.0025f);
	}

	@Override
	public void onResume() {
		super.onResume();
		final Intent intent = new Intent(Game_AlbumQuiz.this,
				PlaybackService.class);
		// A fresh connection is made on each resume because onPause unbinds the previous one.
		serviceConnection = new AlbumQuizConnection(this);
		startService(intent);
		bindService(intent, serviceConnection, 0);
		if(accentColor != ThemeColors.accentColor)
		{
			accentColor=ThemeColors.accentColor;
			volumeText.setTextColor(accentColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		try {
			// unbindService throws when nothing is bound, and that exception is ignored.
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {

		// The list's adapter is cleared before the content views are recycled.
		quizList.setAdapter(null);
		
		MediaUtils.recycleView(findViewById(android.R.id.content));
		
		super.onDestroy();

	}


}
