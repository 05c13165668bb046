/*
 * Lets a touch cut short the settings screen's running countdown. On a finger-down while it
 * counts, the flag is cleared, the timer is cancelled and its finish callback runs at once.
 */
package app.obdevan.and.wpmusic;

import android.view.MotionEvent;
import android.view.View;

final class CountdownTouchListener implements View.OnTouchListener {
  
  final SettingsActivity settings;
  CountdownTouchListener(SettingsActivity settings) {
    super();
    this.settings = settings;
  }

  @Override
  public final boolean onTouch(View arg0, MotionEvent event) {
    if (settings.countingDown) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {

        settings.countingDown =false;
        settings.countDownTimer.cancel();
        settings.countDownTimer.onFinish();
      }
    }
    return false;
  }
  
}
