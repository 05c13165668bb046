/*
 * Runs the picker's podcast search off the UI thread. Then, on the UI thread, it re-enables the
 * search field, hides the loading indicators and installs an adapter. Results are filtered to
 * entries whose wrapperType is "track". If none remain, a SearchHintAdapter shows a no-results
 * message; otherwise PodcastResultAdapter lists them. A null result shows a connection-error toast
 * and closes the picker.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import org.json.JSONArray;
import org.json.JSONObject;

final class PodcastSearchTask extends AsyncTask<Void, Void, JSONArray> {
    final PodcastSearchResultsPicker picker;

    PodcastSearchTask(PodcastSearchResultsPicker pPicker, byte unused) {
        picker = pPicker;
    }

    @Override
    protected final JSONArray doInBackground(Void... args) {
        JSONArray dat = null;
        try {
            dat = picker.searchPodcasts(picker.searchTerm);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dat;
    }

    @Override
    protected final void onPostExecute(JSONArray data) {
        try {
            picker.searchField.setEnabled(true);
            picker.loadingBar.setVisibility(View.GONE);
            picker.progressFrame.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data != null) {
            data = filterTracks(data);
            // searchState holds the count after filtering, and both adapters test it against 0.
            picker.searchState = data.length();
            if (picker.searchState == 0)
                picker.resultsList.setAdapter(new SearchHintAdapter(picker,
                        picker.getString(R.string.no_results_found)));
            else {
                // searchResults is replaced only when some results remain; with zero results the
                // previous array is left in place.
                picker.searchResults = data;
                picker.resultsList.setAdapter(new PodcastResultAdapter(picker));
            }
        } else {
            WPToast.makeText(picker.getApplicationContext(),
                    picker.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
            picker.searchState = 0;
            picker.resultsList.setAdapter(null);
            picker.finish();
        }
    }

    /**
     * Keeps only entries whose wrapperType equals "track", ignoring case. Entries that are not
     * objects or lack the key are dropped. Example: [track, collection, track] gives 2 entries.
     */
    private static JSONArray filterTracks(JSONArray data) {
        try {
            JSONArray arr = new JSONArray();
            for (int i = 0; i < data.length(); i++) {
                try {
                    JSONObject jso = data.getJSONObject(i);
                    if (jso.getString("wrapperType").equalsIgnoreCase("track")) {
                        arr.put(jso);
                    }
                } catch (Exception e) {
                }

            }

            return arr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only reached if an exception escapes the loop, in which case the unfiltered array is
        // returned.
        return data;
    }
}
