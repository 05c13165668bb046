/*
 * Base for chart loads: doInBackground creates the shared client once and calls the subclass's
 * load, then onPostExecute passes the array to show on the UI thread and hides the loading bar.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

import org.json.JSONArray;

/** Loads one chart page off the UI thread; a failure hands null to show. */
abstract class ChartTask extends AsyncTask<Void, Void, JSONArray> {
	/** One client, reused by every chart task. */
	private static EMusicClient client;
	final MoreActivity activity;

	ChartTask(MoreActivity activity) {
		this.activity = activity;
	}

	abstract JSONArray load(EMusicClient client) throws Exception;

	abstract void show(JSONArray chart);

	@Override
	protected JSONArray doInBackground(Void... v) {
		try {
			// The lock is on the class, so two tasks running at once still create only one client.
			synchronized (ChartTask.class) {
				if (client == null)
					client = new EMusicClient("YOUR_EMUSIC_API_KEY");
			}
			return load(client);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONArray chart) {
		show(chart);
		// This runs after show whatever the result, so the bar also hides after a failure.
		activity.hideLoadingBarWhenLoaded();
	}
}
