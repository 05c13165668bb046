/*
 * Runs in the background with the stream URL as its only parameter. It copies four icy response
 * headers into info and, if a genre came back, reads that genre's directory page for station rows
 * other than the one playing. onPostExecute writes the results into the radio screen's views and
 * fields. When related stations were found, it stores the list as relatedView's tag and shows that
 * view.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;
import android.view.View;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Reads the station's genre, slogan, website and bitrate from its stream's icy headers, and its
 * related stations (others of the genre) from the directory; shows them on the radio screen.
 */
final class StationInfoTask extends AsyncTask<String, Void, String[]> {
	final RadioActivity activity;
	private final ArrayList<StationEntry> related = new ArrayList<StationEntry>();

	StationInfoTask(RadioActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String[] doInBackground(String... url) {
		// The slots hold genre, description, url and bitrate in that order; a header missing from
		// the response stays null.
		String[] info = new String[4];
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url[0]).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			String[] keys = {"icy-genre", "icy-description", "icy-url", "icy-br"};
			for (int i = 0; i < keys.length; i++)
				info[i] = conn.getHeaderField(keys[i]);
			conn.disconnect();
			if (info[0] != null) {
				// Spaces become %20, so genre "Classic Rock" gives the path ending
				// /radio/Classic%20Rock.
				String path = RadioStationPicker.DIRECTORY + "/radio/" + info[0].replaceAll(" ", "%20");
				for (Element row : Jsoup.connect(path).timeout(8000).get().select("tr.station")) {
					StationEntry e = new StationEntry();
					e.name = row.select("a.name").text();
					e.url = row.select("a.name").attr("abs:href");
					// Rows whose name equals the current station's name are left out.
					if (!e.name.equals(activity.stationName))
						related.add(e);
				}
			}
		} catch (Exception e) {
		}
		return info;
	}

	@Override
	protected void onPostExecute(String[] info) {
		if (info[0] != null)
			activity.genreView.setText(info[0]);
		activity.fallbackSlogan = info[1];
		activity.fallbackName = info[2];
		if (info[1] != null)
			activity.slogan = info[1];
		// Bitrate "128" with description "Jazz all day" shows as "128 kbps  Jazz all day"; with
		// neither header the text is empty.
		activity.channelInfoView.setText((info[3] != null ? info[3] + " kbps  " : "") + (info[1] != null ? info[1] : ""));
		if (!related.isEmpty()) {
			activity.relatedView.setTag(related);
			activity.relatedView.setVisibility(View.VISIBLE);
		}
	}
}
