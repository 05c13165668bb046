/*
 * Toggles the current station in the RADIO_FAVOURITES table when the star is clicked. The
 * URL-encoded station URL is the key: if a row with that LINK exists it is deleted, otherwise a
 * new row is inserted. The star button is then updated to match. Failures are printed and leave
 * the star as it was.
 */
package app.obdevan.and.wpmusic;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import java.net.URLEncoder;

final class FavouriteListener implements View.OnClickListener {
	final RadioActivity activity;
	
	FavouriteListener(RadioActivity activity) {
		this.activity=activity;
	}
	public final void onClick(View p1) {
		
		try {
            // Only the row count matters here, and the cursor is closed before any write.
            Cursor cursor = DatabaseHelper.rawQuery("SELECT STATIONNAME FROM RADIO_FAVOURITES WHERE LINK = '" + URLEncoder.encode(activity.stationUrl, "UTF-8") + "'", (String[]) null);
            int cursorCount = cursor.getCount();
            boolean exists = cursorCount > 0;
            cursor.close();
            if (exists) {
                try {
                    DatabaseHelper.deleteRows("RADIO_FAVOURITES", "LINK = '" + URLEncoder.encode(activity.stationUrl, "UTF-8") + "'");
                    activity.starButton.setFavourite(false);
                } catch (Exception f) {
                    f.printStackTrace();
                }

            } else {
                try {
                    ContentValues values = new ContentValues();
                    // All text columns are stored URL-encoded; a null slogan or fallback name is
                    // stored as an empty string.
                    values.put("STATIONNAME", URLEncoder.encode(activity.stationName, "UTF-8"));
                    values.put("SLOGAN", activity.slogan != null ? URLEncoder.encode(activity.slogan, "UTF-8") : "");
                    values.put("GENRE", URLEncoder.encode(activity.genreView.getText().toString(), "UTF-8"));
                    values.put("WEBSITE", activity.fallbackName != null ? URLEncoder.encode(activity.fallbackName, "UTF-8") : "");
                    values.put("LINK", URLEncoder.encode(activity.stationUrl, "UTF-8"));
                    // STATIONTYPE is "LOCAL" when localRadio is set and "NET" otherwise.
                    values.put("STATIONTYPE", activity.localRadio ? "LOCAL" : "NET");
                    DatabaseHelper.insertRow("RADIO_FAVOURITES", values);
                    activity.starButton.setFavourite(true);
                } catch (Exception l) {
                    l.printStackTrace();
                }
            }
        } catch (Exception yo) {
            yo.printStackTrace();
        }

	}
}
