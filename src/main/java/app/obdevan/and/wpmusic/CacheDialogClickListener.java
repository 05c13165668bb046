/*
 * Builds and shows the image-cache dialog when its view is clicked. The dialog holds a vertical
 * layout with a thin progress bar and an explanatory text, plus Clear and Close buttons. The same
 * text view and progress bar are handed to two tasks. One task fills in cache statistics as soon
 * as the dialog appears, and the other deletes cache files when Clear is pressed.
 */
package app.obdevan.and.wpmusic;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class CacheDialogClickListener implements View.OnClickListener {
  final SettingsActivity settings;
  CacheDialogClickListener(SettingsActivity settings) {
    super();
    this.settings = settings;
  }
  
  
  public final void onClick(View b) {
    final WPDialog al;
    
    // The second argument follows the fullscreen_check preference and is true when that preference
    // was never set.
    al = new WPDialog(settings, settings.prefs.getBoolean("fullscreen_check", true));
    
    al.setTitle(settings.getString(R.string.image_cache).toUpperCase());
    
    final LinearLayout li2 = new LinearLayout(settings.getApplicationContext());
    li2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    li2.setOrientation(LinearLayout.VERTICAL);
    
    final ProgL progressBar = new ProgL(settings.getApplicationContext());
    
    // 6 dip converted to pixels for this display, for example 12 px at density 2.0; the same value
    // is the bar height and the text's top padding.
    final int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, settings.getResources().getDisplayMetrics());
    
    progressBar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, px));
    li2.addView(progressBar);
    progressBar.hide();
    
    final TextView title = new TextView(settings.getApplicationContext());
    
    title.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    
    title.setTypeface(FontManager.regularTypeface);
    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
    title.setTextColor(ThemeColors.dimWhite);
    title.setText(R.string.clearcacheexpl);
    
    title.setPadding(0, px, 0, 0);
    
    li2.addView(title);
    
    al.setContent(li2);
    
    final ClearCacheTask clearTask = new ClearCacheTask(this, al, title, progressBar);
    
    final CacheInfoTask infoTask = new CacheInfoTask(this, title, progressBar);
    
    al.setPositiveButton(R.string.clear, new ClearCacheClickListener(this, clearTask));
    
    al.setNegativeButton(R.string.close, new DismissClickListener(this, al));
    
   al.show();
   // Started after show so the dialog is already visible while statistics are gathered; an
   // AsyncTask runs only once, so each click builds fresh tasks.
   infoTask.execute();
  }
  
}
