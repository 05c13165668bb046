/*
 * Shows a four-column grid of accent tiles built by AccentGridAdapter, and stays open until a
 * tile's click finishes it with RESULT_OK.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

/** Picks the accent colour from a grid of tiles; returns to the caller once one is chosen. */
public final class AccentSelector extends Activity {
	AccentClickListener clickListener;
	int tileSize;

	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		// A fifth of the screen width in pixels, e.g. 1080 px gives 216.
		tileSize = getResources().getDisplayMetrics().widthPixels / 5;
		final GridView grid = new GridView(this);
		grid.setNumColumns(4);
		grid.setAdapter(new AccentGridAdapter(this));
		setContentView(grid);
	}
}
