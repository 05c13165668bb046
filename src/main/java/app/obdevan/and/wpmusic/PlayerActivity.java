package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.os.Bundle;

/**
 * The now-playing screen.
 */
public class PlayerActivity extends Activity {
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.now_playing);
	}
}
