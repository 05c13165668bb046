/*
 * Shows the picker's JSON search results as podcast rows. When searchState is 0 it reports a
 * single "no results" row. Otherwise there is one row per result, showing the artist name, the
 * track count as episodes, the collection name, and artwork loaded through picker.artworkLoader.
 * Rows are recycled through a PodcastRowViewHolder stored as the view's tag.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

final class PodcastResultAdapter extends BaseAdapter {
    final PodcastSearchResultsPicker picker;
    private final String smallSizeSuffix;
    private final String largeSizeSuffix;

    PodcastResultAdapter(PodcastSearchResultsPicker pPicker) {
        picker = pPicker;
        smallSizeSuffix = "450x450-75";
        largeSizeSuffix = "600x600-75";
    }

    @Override
    public final int getCount() {
        // A searchState of 0 means no results, so one placeholder row is reported instead of
        // reading searchResults.
        return picker.searchState == 0 ? 1 : picker.searchResults.length();
    }

    @Override
    public final Object getItem(int pos) {
        // No item object is exposed; getView reads each row's data from picker.searchResults by
        // position.
        return null;
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        View v;
        PodcastRowViewHolder holder;
        // Fonts and colours are set only when a row is inflated; recycled rows keep them through
        // the holder.
        if(convertView == null) {
            v = picker.getLayoutInflater().inflate(R.layout.podcast_row, parent, false);
            holder = new PodcastRowViewHolder(this);
            holder.artist = (TextView)v.findViewById(R.id.TextView_rowartist);
            holder.artist.setTypeface(FontManager.regularTypeface);
            holder.artist.setTextColor(ThemeColors.dimWhite);
            holder.song = (TextView)v.findViewById(R.id.TextView_rowsong);
            holder.song.setTypeface(FontManager.regularTypeface);
            holder.genre = (TextView)v.findViewById(R.id.TextView_rowgenre);
            holder.genre.setTypeface(FontManager.boldTypeface);
            holder.genre.setTextColor(ThemeColors.accentColor);
            holder.artwork = v.findViewById(R.id.ImageView_album);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (PodcastRowViewHolder)v.getTag();
        }

        // Both branches set visibility explicitly, because a recycled view may come back hidden or
        // shown from an earlier use.
        if(picker.searchState == 0) {
            holder.artist.setVisibility(View.GONE);
            holder.artwork.setVisibility(View.GONE);
            holder.song.setText(R.string.no_results_found);
        } else {
            holder.artist.setVisibility(View.VISIBLE);
            holder.artwork.setVisibility(View.VISIBLE);
            try{
                JSONObject obj = picker.searchResults.getJSONObject(pos);
                holder.song.setText(obj.getString("artistName"));
                holder.genre.setText(obj.getString("trackCount") + " "+picker.getString(R.string.episodes));
                holder.artist.setText(obj.getString("collectionName"));
                // The feed URL is attached to the artist view as its tag.
                holder.artist.setTag(obj.getString("feedUrl"));
                try {
                    String artUrl = obj.getString("artworkUrl600");
                    // Example: ".../600x600-75.jpg" becomes ".../450x450-75.jpg". URLs without
                    // that token pass through unchanged.
                    artUrl = artUrl.replace(largeSizeSuffix, smallSizeSuffix);
                    picker.artworkLoader.setArtwork(artUrl, holder.artwork);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }catch(Exception ex) {
                
            }
            // The row's view id is set to its position in the results.
            v.setId(pos);
        }
        return v;
    }
}
