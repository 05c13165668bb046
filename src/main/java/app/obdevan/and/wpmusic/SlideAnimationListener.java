/*
 * Starts the settings activity's animationEndTask when a slide animation finishes; the start and
 * repeat callbacks do nothing.
 */
package app.obdevan.and.wpmusic;

import android.view.animation.Animation;

final class SlideAnimationListener implements Animation.AnimationListener {
	final SettingsActivity	settings;
	SlideAnimationListener(final SettingsActivity settings) { this.settings = settings; }
	@Override
	public final void onAnimationEnd(final Animation animation) {
		// Called only once the animation has ended, so the task runs after the slide is complete.
		settings.animationEndTask.start();
	}
	@Override
	public final void onAnimationRepeat(final Animation animation) {
		
	}
	@Override
	public final void onAnimationStart(final Animation animation) {
		
	}
	
}
