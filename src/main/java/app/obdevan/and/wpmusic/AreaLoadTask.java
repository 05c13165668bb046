/*
 * Runs the picker's location search off the main thread. onPreExecute shows the loading bar and
 * progress layout, and doInBackground calls the event API with the picker's current search term.
 * onPostExecute stores the result, swaps in a new results adapter and hides both indicators.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;
import android.view.View;

import org.jsoup.select.Elements;

/** Finds the metro areas for the picker's search term (none: those near the device) and lists them. */
final class AreaLoadTask extends AsyncTask<Void, Void, Elements> {
	final SKMetroAreaPicker picker;

	AreaLoadTask(SKMetroAreaPicker picker) {
		this.picker = picker;
	}

	@Override
	protected void onPreExecute() {
		picker.loadingBar.setVisibility(View.VISIBLE);
		picker.progressLayout.show();
	}

	@Override
	protected Elements doInBackground(Void... v) {
		try {
			return picker.eventApi.searchLocations(picker.searchTerm);
		} catch (Exception e) {
			// Any failure becomes null, which the results adapter shows as a connection error
			// rather than as no results.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Elements areas) {
		picker.areaElements = areas;
		picker.resultsAdapter = new AreaResultsAdapter(picker);
		picker.resultsList.setAdapter(picker.resultsAdapter);
		picker.loadingBar.setVisibility(View.GONE);
		picker.progressLayout.hide();
	}
}
