/*
 * Click handler that starts the activity named by the view's tag with the app package put in
 * front; e.g. the tag MoreActivity opens app.obdevan.and.wpmusic.MoreActivity.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

/**
 * Opens the screen whose class name a home row carries as its tag.
 */
final class DefaultClickListener implements View.OnClickListener {
	final MainHome home;

	DefaultClickListener(MainHome home) {
		this.home = home;
	}

	@Override
	public final void onClick(View v) {
		home.startActivity(new Intent().setClassName(home, "app.obdevan.and.wpmusic." + v.getTag()));
	}
}
