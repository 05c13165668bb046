/*
 * Lists cloud tracks fetched by SC_Client and plays a tapped one through PlaybackService.
 * TracksTask loads the JSON array off the UI thread, then fills titles and replaces tracks on the
 * UI thread. The service is started and bound in onCreate and unbound in onDestroy. A tap reads
 * tracks at the same index as titles, so the two lists must stay aligned.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;

import java.util.ArrayList;

/** Cloud-music home: lists the service's tracks (SC_Client); a tapped track streams in PlaybackService. */
public class SCloudHome extends Activity implements ServiceConnection, AdapterView.OnItemClickListener {

	/**
	 * Entry i is the title of tracks entry i, which is what lets a tap position index tracks.
	 */
	final ArrayList<String> titles = new ArrayList<String>();
	/**
	 * Starts empty, so a tap before loading finds no track and does nothing.
	 */
	JSONArray tracks = new JSONArray();
	ArrayAdapter<String> adapter;
	TextView status;
	PlaybackService playbackService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scloud_home);
		status = (TextView) findViewById(R.id.TextView_small_header);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles);
		ListView list = (ListView) findViewById(R.id.ListView01);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		new TracksTask().execute();
		Intent service = new Intent(this, PlaybackService.class);
		startService(service);
		// The service is started first because a bind with flags 0 would not create it.
		bindService(service, this, 0);
	}

	@Override
	public void onDestroy() {
		unbindService(this);
		super.onDestroy();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		playbackService = ((ServiceBinder) binder).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		playbackService = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// optJSONObject returns null for a position out of range, which the check below catches.
		org.json.JSONObject track = tracks.optJSONObject(position);
		// While the service is not bound, the tap is ignored.
		if (playbackService != null && track != null)
			playbackService.playStream(new SC_Client().getStreamUrl(track.optString("stream_url")), track.optString("title"));
	}

	class TracksTask extends AsyncTask<Void, Void, JSONArray> {
		@Override
		protected JSONArray doInBackground(Void... v) {
			try {
				return new SC_Client().getTracks(50, 0).getObject();
			} catch (Exception e) {
				// Any exception becomes null, which onPostExecute reports as a connection error.
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			if (result == null || result.length() == 0) {
				// null means the fetch failed, while an empty array means it succeeded with
				// nothing to show.
				status.setText(result == null ? R.string.connection_error : R.string.no_results_found);
				return;
			}
			// tracks is replaced only by a non-empty result, and the titles are appended in the
			// same order.
			tracks = result;
			for (int i = 0; i < result.length(); i++)
				titles.add(result.optJSONObject(i).optString("title"));
			adapter.notifyDataSetChanged();
		}
	}
}
