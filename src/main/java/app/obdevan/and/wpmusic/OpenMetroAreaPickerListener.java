package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

final class OpenMetroAreaPickerListener implements View.OnClickListener {
  final SettingsActivity L;
  OpenMetroAreaPickerListener(SettingsActivity m) {
    super();
    L = m;
  }

  @Override
  public final void onClick(View b) {
    // Opens SKMetroAreaPicker from the settings activity. No result is awaited.
    final Intent in = new Intent(L, SKMetroAreaPicker.class);
    L.startActivity(in);
  }
  
}
