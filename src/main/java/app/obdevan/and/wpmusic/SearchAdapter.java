/*
 * Feeds search results from the activity's track cursor into a list, one recycled row per cursor
 * position. Each row shows the title on its first line and artist plus album on its second. The
 * first occurrence of the query in each text is wrapped in the activity's highlight tag and a
 * closing font tag. The row then asks the search helper to load artwork keyed by the id in cursor
 * column 2. The row count follows the cursor, or is zero when there is no cursor.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class SearchAdapter extends BaseAdapter {
  
  final SearchActivity activity;

  private SearchAdapter(SearchActivity activity) {
    this.activity = activity;
  }

  SearchAdapter(SearchActivity activity, byte unused) {
    this(activity);
  }
  
  /**
   * White at alpha 80 of 255, about 31 percent opacity, used for titles when a non-title search
   * has a query.
   */
  final int dimTextColor = Color.argb(80, 255, 255, 255);
  
  public final View getView(int pos, View cv, ViewGroup p) {
    RowHolder2 ha;
    View v = cv;
    // Only a new row inflates its layout and looks up its views; recycled rows reuse the holder
    // saved in the view's tag.
    if (cv == null) {
      final LayoutInflater in = activity.getLayoutInflater();
      v = in.inflate(R.layout.row_artists3, p, false);
      ha = new RowHolder2(this, (byte) 0);

      ha.text = (TextView) v.findViewById(R.id.row1);
      ha.text.setTypeface(FontManager.regularTypeface);
      ha.text2 = (TextView) v.findViewById(R.id.row2);
     ha.text2.setTypeface(FontManager.boldTypeface);
     ha.text2.setTextColor(ThemeColors.accentColor);
      ha.art = v.findViewById(R.id.img);
      
      v.setTag(ha);
      
    } else {
    
      ha = (RowHolder2) v.getTag();
    }     

    ha.text.setTextColor(((!activity.searchingTitles) && (activity.searchQuery.length() > 0)) ? dimTextColor : Color.WHITE);
    
    try {
      
      activity.trackCursor.moveToPosition(pos);
    
      // the matched part of each text is wrapped in the highlight tag
      try {
      
        String tex = activity.trackCursor.getString(0);
    
        // indexOf runs on lower-cased text, so searchQuery must already be lower case to match; a
        // miss gives -1, substring throws, and the catch shows the plain title.
        int index = tex.toLowerCase().indexOf(activity.searchQuery);
        // Example: title "Hello World" with query "wor" gives index 6, so the text becomes "Hello
        // ", the tag, "Wor", "</font>", then "ld".
        tex=tex.substring(0, index) + activity.highlightOpenTag + tex.substring(index, activity.searchQuery.length() + index) + "</font>" + tex.substring(index + activity.searchQuery.length(), tex.length());
            
        ha.text.setText(Html.fromHtml(tex));
      } catch (Exception m) {
        ha.text.setText(activity.trackCursor.getString(0));
      }
      
      String albumName= "";
      try {
        try {
          albumName = activity.trackCursor.getString(4);
      
          int index = albumName.toLowerCase().indexOf(activity.searchQuery);
          albumName=albumName.substring(0, index) + activity.highlightOpenTag + albumName.substring(index, activity.searchQuery.length() + index) + "</font>" + albumName.substring(index + activity.searchQuery.length(), albumName.length());
        } catch (Exception m) {
          // On a miss the album falls back to plain text inside the inner catch, so the artist
          // step below still runs.
          albumName = activity.trackCursor.getString(4);
        }
        
        String artistName= activity.trackCursor.getString(1);
      
        int index2 = artistName.toLowerCase().indexOf(activity.searchQuery);
        artistName=artistName.substring(0, index2) + activity.highlightOpenTag + artistName.substring(index2, activity.searchQuery.length() + index2) + "</font>" + artistName.substring(index2 + activity.searchQuery.length(), artistName.length());
        
        ha.text2.setText(Html.fromHtml(artistName + ", " + albumName));
      } catch (Exception m) {
        // An artist miss still uses albumName as it stands, highlighted or plain, and only the
        // artist is left unhighlighted.
        ha.text2.setText(Html.fromHtml((activity.trackCursor.getString(1)) + ", " + albumName));
      }
      
      int id = activity.trackCursor.getInt(2);
      final View list = ha.art;
      final int iconSize = activity.iconSizePx;
      list.setTag(id);
        
      activity.searchHelper.setArtwork(id, list, iconSize);

    } catch (Exception e) {
      // Any other failure redraws the row without highlights from columns 0, 1 and 4 and still
      // requests the artwork.
      e.printStackTrace();
      activity.trackCursor.moveToPosition(pos);
      ha.text.setText(activity.trackCursor.getString(0));        
      ha.text2.setText(activity.trackCursor.getString(1) + ", " + activity.trackCursor.getString(4));
      
      int id = activity.trackCursor.getInt(2);
      final View list = ha.art;
      final int iconSize = activity.iconSizePx;
      list.setTag(id);
        
      activity.searchHelper.setArtwork(id, list, iconSize);
    }
    
    return v;
  }

  
  public final int getCount() {
    return (activity.trackCursor != null) ? activity.trackCursor.getCount() : 0;
  }
 
  public final long getItemId(int p) {
    // Every position reports id 0 and a null item, so callers must read the cursor by position
    // instead.
    return 0;
  }

  
  public final Object getItem(int p) {
    return null;
  }
  
}
