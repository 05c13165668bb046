/*
 * Runs on a background thread to load the podcast feed at itemInfo[1]. It appends the feed's
 * summary to the dialog text already built, after a blank line, and hands the result to
 * DescriptionUiUpdater on the picker's UI thread. Any failure is printed and the shown text stays
 * as it was.
 */
package app.obdevan.and.wpmusic;

import android.widget.TextView;

final class DescriptionLoader implements Runnable {
    final SearchResultLongClickListener owner;
    private final String[] itemInfo;
    private final StringBuilder builder;
    private final TextView view;

    DescriptionLoader(SearchResultLongClickListener pOwner, String[] pInfo, StringBuilder pBuilder, TextView pView) {
        owner = pOwner;
        itemInfo = pInfo;
        builder = pBuilder;
        view = pView;
    }

    @Override
    public final void run() {
        try {
            PodcastFeedParser parser = new PodcastFeedParser(itemInfo[1]);
            final String desc = parser.loadFeed(false).podcast.summary;
            StringBuilder sb2 = new StringBuilder(builder.toString()).append("<br><br>")
                    .append(desc);
            // An empty summary posts no UI update, so the dialog keeps the text it already shows.
            if (desc.length() > 0) {
                owner.picker.runOnUiThread(new DescriptionUiUpdater(this, view, sb2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
