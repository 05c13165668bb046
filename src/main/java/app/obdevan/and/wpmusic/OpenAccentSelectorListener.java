package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

final class OpenAccentSelectorListener implements View.OnClickListener {
  final SettingsActivity L;
  OpenAccentSelectorListener(SettingsActivity m) {
    super();
    L = m;
  }
  
  
  public final void onClick(View v) {
    
    // Request code 100. onActivityResult must check the same code to tell this result apart.
    L.startActivityForResult(new Intent(L.getApplicationContext(), AccentSelector.class),
              100);
  }
  
}
