/*
 * Toggles whether the current artist and track are tagged in the RADIO_TAGS table. The tag view's
 * R.string.tag_track tag holds a Boolean state. When it is true, a click deletes the matching rows
 * and clears the state. When it is false, a click inserts a timestamped row unless an identical
 * one exists, then sets the state. Text columns are compared and stored URL-encoded, and the
 * view's colour changes only when the database reports a change.
 */
package app.obdevan.and.wpmusic;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import java.net.URLEncoder;

final class TrackTagListener implements View.OnClickListener {

    final RadioActivity activity;

    TrackTagListener(RadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View p1) {
        // The view must already carry a Boolean under this key; unboxing a missing tag throws
        // outside the try blocks.
        boolean tagState = (Boolean) activity.tagTrackView.getTag(R.string.tag_track);
        if (tagState) {
            try {
                // The delete uses activity.trackTag, while the insert branch reads the TrackTag
                // from the clicked view's own tag.
                int changes = DatabaseHelper.deleteRows("RADIO_TAGS", "ARTISTNAME ='" + URLEncoder.encode(activity.trackTag.artist, "UTF-8") + "' AND TRACKNAME = '" + URLEncoder.encode(activity.trackTag.track, "UTF-8") + "'");
                // The state flips only when at least one row was deleted, so a click with no
                // matching row leaves the view unchanged.
                if (changes > 0) {
                    boolean b = false;
                    activity.tagTrackView.setTag(R.string.tag_track, b);
                    activity.tagTrackView.setTextColor(ThemeColors.faintWhite);
                }
            } catch (Exception crap) {
                crap.printStackTrace();

            }
        } else {

            try {
                TrackTag trackTag = (TrackTag) p1.getTag();
                Cursor cursor = DatabaseHelper.rawQuery(
                        "SELECT ARTISTNAME, TRACKNAME FROM RADIO_TAGS WHERE ARTISTNAME ='" + URLEncoder.encode(trackTag.artist, "UTF-8") + "' AND TRACKNAME = '" + URLEncoder.encode(trackTag.track, "UTF-8") + "'", (String[]) null);
                int cursorCount = cursor.getCount();
                boolean exists = cursorCount > 0;
                cursor.close();
                // If the pair already exists, nothing is inserted and the state stays false.
                if (!exists) {
                    ContentValues values = new ContentValues();
                    values.put("ARTISTNAME", URLEncoder.encode(trackTag.artist, "UTF-8"));
                    values.put("TRACKNAME", URLEncoder.encode(trackTag.track, "UTF-8"));
                    values.put("TIMESTAMP", System.currentTimeMillis());

                    long rowInserted = DatabaseHelper.insertRow("RADIO_TAGS", values);
                    // A result of -1 is treated as a failed insert and leaves the state and colour
                    // unchanged.
                    if (rowInserted != -1) {
                        activity.tagTrackView.setTag(R.string.tag_track, true);
                        activity.tagTrackView.setTextColor(ThemeColors.getTranslucentAccent());
                    }

                }
            } catch (Exception uhm) {
                uhm.printStackTrace();
            }


        }
    }
}
