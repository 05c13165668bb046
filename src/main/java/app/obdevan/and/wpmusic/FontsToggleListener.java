/*
 * Saves the custom-fonts switch under fonts_check, then resets the loaded flag and calls loadFonts
 * again with the new setting already stored.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.ToggleListener;

final class FontsToggleListener implements ToggleListener {
  
  final SettingsActivity settings;
  FontsToggleListener(SettingsActivity settings) {
    super();
    this.settings = settings;
  }
  
  @Override
  public final void onToggle(boolean pref) {
    settings.prefs.edit().putBoolean("fonts_check", pref).commit();
    FontManager.fontsLoaded = false;
    FontManager.loadFonts(settings.getApplicationContext());
  }
}
