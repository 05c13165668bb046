/*
 * A single-row adapter that shows a centred hint in the picker's result list. The hint is an
 * optional message followed by search tips, shown on the searchbuttonrow layout with its big
 * button hidden.
 */
package app.obdevan.and.wpmusic;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class SearchHintAdapter extends BaseAdapter {
    final PodcastSearchResultsPicker picker;
    String message;

    public SearchHintAdapter(PodcastSearchResultsPicker pPicker, String pMessage) {
        picker = pPicker;
        message = pMessage;
    }

    @Override
    public final int getCount() {
        // There is always exactly one row, whether or not a message is set.
        return 1;
    }

    @Override
    public final Object getItem(int position) {
        // The row has no data behind it, so an empty string is returned.
        return "";
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v;
        SearchHintViewHolder holder;
        // Text styling is applied only when a row is inflated; recycled rows keep it through the
        // holder.
        if(convertView == null) {
            v = picker.getLayoutInflater().inflate(R.layout.searchbuttonrow, parent, false);
            holder = new SearchHintViewHolder(this);
            holder.text = (TextView)v.findViewById(R.id.text1);
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            holder.text.setTypeface(FontManager.regularTypeface);
            holder.text.setTextColor(ThemeColors.faintWhite);
            holder.text.setGravity(Gravity.CENTER);
            v.findViewById(R.id.searchbuttonbig).setVisibility(View.GONE);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (SearchHintViewHolder)v.getTag();
        }
        // A null message shows the tips after one newline. Otherwise the message comes first, then
        // a blank line, then the tips. Example: "No results found\n\nTry searching…".
        if(message == null)
            holder.text.setText("\nTry searching using keywords i.e: \"BBC\" or " +
                    "paste a url from the browser i.e: \"http:\\\\mypodcasturl.xml\"");
        else
            holder.text.setText(message + "\n\nTry searching using keywords i.e: \"BBC\" or " +
                "paste a url from the browser i.e: \"http:\\\\mypodcasturl.xml\"");
        return v;
    }
}
