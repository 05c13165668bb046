/*
 * Starts the metro-area picker activity on click, without expecting a result, using the settings
 * activity as the launching context.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

final class OpenMetroAreaPickerListener implements View.OnClickListener {
  final SettingsActivity settings;
  OpenMetroAreaPickerListener(SettingsActivity settings) {
    super();
    this.settings = settings;
  }

  @Override
  public final void onClick(View b) {
    final Intent in = new Intent(settings, SKMetroAreaPicker.class);
    settings.startActivity(in);
  }
  
}
