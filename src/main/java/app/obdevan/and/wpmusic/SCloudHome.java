package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;

import java.util.ArrayList;

/** Cloud-music home: lists the service's tracks (SC_Client). */
public class SCloudHome extends Activity {

	final ArrayList<String> titles = new ArrayList<String>();
	JSONArray tracks = new JSONArray();
	ArrayAdapter<String> adapter;
	TextView status;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scloud_home);
		status = (TextView) findViewById(R.id.TextView_small_header);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles);
		((ListView) findViewById(R.id.ListView01)).setAdapter(adapter);
		new TracksTask().execute();
	}

	class TracksTask extends AsyncTask<Void, Void, JSONArray> {
		@Override
		protected JSONArray doInBackground(Void... v) {
			try {
				return new SC_Client().getTracks(50, 0).getObject();
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			if (result == null || result.length() == 0) {
				status.setText(result == null ? R.string.connection_error : R.string.no_results_found);
				return;
			}
			tracks = result;
			for (int i = 0; i < result.length(); i++)
				titles.add(result.optJSONObject(i).optString("title"));
			adapter.notifyDataSetChanged();
		}
	}
}
