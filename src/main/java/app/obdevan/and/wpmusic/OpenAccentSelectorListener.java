/*
 * Opens the accent selector expecting a result; request code 100 is what the settings screen
 * receives back in its result callback.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

final class OpenAccentSelectorListener implements View.OnClickListener {
  final SettingsActivity settings;
  OpenAccentSelectorListener(SettingsActivity settings) {
    super();
    this.settings = settings;
  }
  
  
  public final void onClick(View v) {
    
    settings.startActivityForResult(new Intent(settings.getApplicationContext(), AccentSelector.class),
              100);
  }
  
}
