/*
 * Explains custom fonts in a help dialog on a long click. It uses the fonts folder on external
 * storage when that storage is mounted, otherwise the app cache folder, and creates the folder if
 * missing. It then builds an HTML message naming the three expected font files, their roles, their
 * full paths and whether each file exists. Returning true consumes the long click, so no normal
 * click follows.
 */
package app.obdevan.and.wpmusic;

import android.os.Environment;
import android.text.Html;
import android.view.View;

import com.taltelio.android.wp7ui.widget.WPDialog;

import java.io.File;

final class FontInfoLongClickListener implements View.OnLongClickListener {

  final SettingsActivity settings;
  FontInfoLongClickListener(SettingsActivity settings) {
    super();
    this.settings = settings;
  }
  
  
  public final boolean onLongClick(View b) {
    final WPDialog help = new WPDialog(settings, settings.prefs.getBoolean("fullscreen_check", true));
    help.setTitle(settings.getString(R.string.custom_fonts).toUpperCase());
        
    File loc;
    
    // MEDIA_MOUNTED means readable and writable external storage; any other state, such as
    // read-only or removed, falls back to the cache directory.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      loc = new File(Environment.getExternalStorageDirectory(),"/data/zplayer/fonts");
    else
      loc = settings.getCacheDir();
    
    // The mkdirs result is not checked; if creation fails, the existence checks below report each
    // font as not found.
    if (!loc.exists())
      loc.mkdirs();
    
    final StringBuilder sb = new StringBuilder();
    
    final String hf = "HP.ttf";
    final String hr ="RP.ttf";
    final String hb = "BP.ttf";
    

    sb.append("ZPlayer uses 3 Font Typefaces throughout the application:");
    sb.append("<br>" + "<br>" + hb + "<font color=\"grey\">" + " - Bold (headers)" + "</font>");
    sb.append("<br>" + hr + "<font color=\"grey\">" + " - Regular (main-text)" + "</font>");
    sb.append("<br>" + hf + "<font color=\"grey\">" + " - Hairline (Thin/Light text)" + "</font>");
    
    sb.append("<br>");
    
    sb.append("<br>" + "<font color=\"grey\">" + "Fonts Directory:" + "</font>" + "/data/zplayer/fonts" + "<br>");
    // Concatenating a File with a string uses its path, giving loc's path, a slash and the file
    // name.
    final String hpf = loc + "/" + hf;
    sb.append("<br>" + "<font color=\"grey\">" + "HP Font: " + "</font>" + hpf + "<br>");
    
    try {
    if (new File(hpf).exists())
      sb.append("Font Found");
    else
      sb.append("Not Found - Please place " + hf + " in the font directory");
    } catch (Exception e) { sb.append(e.getMessage()); }
    
    final String hpr = loc + "/" + hr;
    sb.append("<br>" + "<font color=\"grey\">" + "RP Font: " + "</font>" + hpr + "<br>");
    
    try {
      if (new File(hpr).exists())
        sb.append("Font Found");
      else
         sb.append("Not Found - Please place " + hr + " in the font directory");
    } catch (Exception e) { }
    
    final String hpb = loc + "/" + hb;
    sb.append("<br>" + "<font color=\"grey\">" + "BP Font: " + "</font>" + hpb + "<br>");
    
    try {
      if (new File(hpb).exists())
        sb.append("Font Found");
      else
        sb.append("Not Found - Please place " + hb + " in the font directory");
    } catch (Exception e) { }
    
    sb.append("<br>" + "<br>");
    
    sb.append("<font color=\"grey\">");
    
    sb.append("Note that not all fonts contain the full range of glyphs. Characters which do not have an associated glyph, will be drawn using the system default font.");
    
    sb.append("</font>");
    
    // Html.fromHtml turns the br and font tags into line breaks and grey spans.
    help.setMessage(Html.fromHtml(sb.toString()));
    
    settings.getString(R.string.font_location);
    
    help.setCanceledOnTouchOutside(true);
    help.setPositiveButton(R.string.close, new DismissDialogListener(this, help));
    help.show();
    return true;
  }
  
}
