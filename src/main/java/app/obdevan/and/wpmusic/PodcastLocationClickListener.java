/*
 * Shows a single-choice dialog of the podcast download folders from MediaUtils.downloadDirs, with
 * the current podcastLocationIndex preselected. Picking an item is handled by the
 * download-location listener.
 */
package app.obdevan.and.wpmusic;

import android.os.Build;
import android.view.View;

import app.obdevan.customview.CustomAlertDialog;

final class PodcastLocationClickListener implements View.OnClickListener {

  final SettingsActivity settings;
  PodcastLocationClickListener(SettingsActivity settings) {
    super();
    this.settings = settings;
  }
  
  
  public final void onClick(View b) {
    final CustomAlertDialog al;
    // Below Honeycomb the one-argument constructor is used, otherwise the byte variant.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
      al = new CustomAlertDialog(settings);
    else
      al = new CustomAlertDialog(settings, (byte) 0);
    
    al.setSingleChoiceItems(MediaUtils.downloadDirs, settings.podcastLocationIndex, new PodDownloadLocationClickListener(this));
    al.setTitle(R.string.podcast_download_location);
    
    al.show();

  }
  
}
