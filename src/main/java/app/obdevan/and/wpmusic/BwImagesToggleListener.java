/*
 * Persists the black-and-white images switch: each toggle writes the new state under the bw_images
 * preference and commits it synchronously.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.ToggleListener;

final class BwImagesToggleListener implements ToggleListener {
  final SettingsActivity settings;
  BwImagesToggleListener(SettingsActivity settings) {
    super();
    this.settings = settings;
  }
  
  @Override
  public final void onToggle(boolean pref) {
    settings.prefs.edit().putBoolean("bw_images", pref).commit();     
  }
  
}
