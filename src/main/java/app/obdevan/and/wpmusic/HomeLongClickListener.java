/*
 * A long press starts the launcher activity and returns true, so the press is consumed and no
 * click follows.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

/**
 * A long press on a home row opens the launcher overlay.
 */
final class HomeLongClickListener implements View.OnLongClickListener {
	final MainHome home;

	HomeLongClickListener(MainHome home) {
		this.home = home;
	}

	@Override
	public final boolean onLongClick(View v) {
		home.startActivity(new Intent(home, MiniLauncher.class));
		return true;
	}
}
