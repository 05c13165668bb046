/*
 * Shows a dialog listing the names of related stations, which are stored as an ArrayList of
 * StationEntry in the clicked view's tag. A view with no tag does nothing. A tag that is not an
 * ArrayList fails the cast, and the error is printed.
 */
package app.obdevan.and.wpmusic;

import android.os.Build;
import android.view.View;

import java.util.ArrayList;

import app.obdevan.customview.CustomAlertDialog;

final class RelatedStationsListener implements View.OnClickListener {

    final RadioActivity activity;

    RelatedStationsListener(RadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View p1) {
        Object relatedTag = p1.getTag();
        try {
            if (relatedTag != null) {
                ArrayList<StationEntry> relatedList = (ArrayList<StationEntry>) p1.getTag();
                CustomAlertDialog alert;
                // Before Honeycomb the one-argument constructor is used; newer releases use the
                // variant that takes a byte.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    alert = new CustomAlertDialog(activity);
                } else {
                    alert = new CustomAlertDialog(activity, (byte) 0);
                }

                alert.setTitle(R.string.related_stations);

                String[] sl = new String[relatedList.size()];
                for (int i = 0; i < relatedList.size(); i++)
                    sl[i] = relatedList.get(i).name;
                // The names are set as items with no click listener.
                alert.setItems(sl, null);
                alert.show();
            }
        } catch (Exception sfk) {
            sfk.printStackTrace();
        }
    }
}
