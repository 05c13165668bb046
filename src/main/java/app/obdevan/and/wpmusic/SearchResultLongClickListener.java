/*
 * Opens a WPDialog describing the podcast when a search result is long-pressed. Its button
 * subscribes or unsubscribes, depending on MediaUtils.isPodcastSaved. The content reuses the
 * podcast_row layout plus an extra text view filled with HTML: episode count, genre and a
 * description. The description comes from the PODCASTMETA cache when a row exists; otherwise
 * DescriptionLoader fetches it on a background thread and later replaces the text through
 * DescriptionUiUpdater.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPDialog;

import java.net.URLDecoder;

final class SearchResultLongClickListener implements AdapterView.OnItemLongClickListener {
    final PodcastSearchResultsPicker picker;
    
    SearchResultLongClickListener(PodcastSearchResultsPicker pickerInstance) {
        picker = pickerInstance;
    }
    
    @Override
    public final boolean onItemLongClick(AdapterView av, View v, int pos,
            long id) {
        boolean handled = false;
        // When searchState is 0 only the placeholder row exists, so the long press returns false
        // and no dialog opens.
        if (picker.searchState != 0) {
            // The indices used below are: 0 title, 1 feed link, 2 artwork URL, 3 the text shown in
            // the artist view, 4 genre, 5 episode count.
            final String[] info = picker.getPodcastInfo(pos);
            WPDialog dialog = new WPDialog(picker, picker.fullscreenEnabled);
            dialog.setTitle(info[0].toUpperCase());
            dialog.setCanceledOnTouchOutside(true);
            final boolean remove = MediaUtils.isPodcastSaved(picker.getApplicationContext(), info[1]);
            dialog.setPositiveButton(remove ? R.string.unsubscribe
                    : R.string.subscribe, 
                            new SubscribeDialogListener(this, remove, info));
            dialog.setNegativeButton(R.string.cancel,
                    new CancelDialogListener(this));
            View view = View.inflate(picker.getApplicationContext(),
                    R.layout.podcast_row, null);
            
            TextView artist = (TextView)view.findViewById(R.id.TextView_rowartist);
            TextView title = (TextView)view.findViewById(R.id.TextView_rowsong);
            title.setTypeface(FontManager.regularTypeface);
            artist.setTypeface(FontManager.regularTypeface);
            artist.setTextColor(ThemeColors.dimWhite);
            title.setText(info[0]);
            artist.setText(info[3]);
            ImageView img = (ImageView)view.findViewById(R.id.ImageView_album);
            // Artwork is loaded only for URLs containing "http"; otherwise the image view is
            // hidden.
            if(info[2] != null && info[2].contains("http")) {
                try {
                    picker.thumbnailLoader.setArtwork(info[2], img);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                 
            } else {
                img.setVisibility(View.GONE);
            }
            
            TextView txt = new TextView(picker.getApplicationContext());
            txt.setPadding(0, 25, 0, 10);
            txt.setTypeface(FontManager.regularTypeface);
            txt.setSingleLine(false);
            txt.setTextColor(Color.WHITE);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            LinearLayout layout = (LinearLayout)view;
            layout.addView(txt);
            StringBuilder sb = new StringBuilder();
            try {
                sb.append("<font color=\"").append("grey").append("\">")
                .append(picker.getString(R.string.episodes).toUpperCase())
                .append(": ").append("</font>").append(info[5]).append("<br>");
                sb.append("<font color=\"").append("grey").append("\">")
                .append(picker.getString(R.string.genre).toUpperCase())
                .append(": ").append("</font>").append(info[4]);
                boolean found = false;
                Cursor cr = DatabaseHelper.rawQuery("SELECT DESC FROM PODCASTMETA WHERE LINK = ?", 
                    new String[] { info[1] });
                // found becomes true even when the cached DESC is empty, so an empty cached
                // description is not fetched again.
                if(cr.moveToFirst()) {
                    found = true;
                    sb.append("<br><br>");
                    if(cr.getString(0) != null && cr.getString(0).length() > 0)
                        sb.append(URLDecoder.decode(cr.getString(0), "UTF-8"));
                }
                cr.close();
                
                // No cached description: load it from the feed in the background.
                if(!found) {
                    // The loader builds on the text already in sb, which is complete at this
                    // point, and appends the fetched summary to a copy of it.
                    Thread refresher = new Thread(new DescriptionLoader(this, info, sb, txt));
                    refresher.start();
                }
            } catch (Exception ez) {
                ez.printStackTrace();
            }
            // The text is shown at once; a running DescriptionLoader may replace it later with the
            // fetched summary added.
            txt.setText(Html.fromHtml(sb.toString()));
            dialog.setContent(view);
            
            ((Vibrator)picker.getSystemService(Context.VIBRATOR_SERVICE))
                .vibrate(8);
            try{
                dialog.show();
            } catch(Exception ex) {
                
            }
            // Returning true consumes the long press, so no ordinary item click follows it.
            handled = true;
        }
        return handled;
    }
}
