/*
 * Top-menu callback that sets or clears the menu button's highlighted flag on show and hide;
 * invalidate redraws the button so the colour change appears at once.
 */
package app.obdevan.and.wpmusic;

/**
 * Lights the menu button in the accent colour while the top menu is open.
 */
final class TopMenuListener implements TopMenuCallback {
	final MediaActivity activity;

	TopMenuListener(MediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onShown() {
		activity.topMenuButton.highlighted = true;
		activity.topMenuButton.invalidate();
	}

	@Override
	public final void onHidden() {
		activity.topMenuButton.highlighted = false;
		activity.topMenuButton.invalidate();
	}
}
