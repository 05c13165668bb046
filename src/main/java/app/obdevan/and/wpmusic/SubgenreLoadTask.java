/*
 * Downloads a subgenre listing in the background with jsoup and selects the elements whose name
 * attribute equals the given genre. Their text is split on ", " into names. On the UI thread, a
 * result with at least two names shows the genres header and fills the subgenre list; any other
 * result leaves the picker unchanged.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

final class SubgenreLoadTask extends AsyncTask<String, Integer, String[]> {
	final RadioStationPicker picker;
	private final String url;
	SubgenreLoadTask(final RadioStationPicker picker) { 
		this.picker = picker;
		url = "http://music-app.example/zplayer/radiosubgenres.txt";
	}

	@Override
	protected String[] doInBackground(String... params) {
		try {
			Document doc = Jsoup.connect("http://music-app.example/zplayer/radiosubgenres.txt").
					timeout(8000).ignoreContentType(true).get();
			// The genre goes into the selector unquoted. For example, "Rock" gives "[name=Rock]",
			// and the text "Hard Rock, Soft Rock" then becomes two names.
			Elements div = doc.select("[name=" + params[0] + "]"); 
			if(div.hasText())
				return div.text().split(", ");
		}
		catch(Exception e) { }
		return null;
	}

	@Override
	protected final void onPostExecute(final String[] genres) {
			super.onPostExecute(genres);
			// A null result or a single name shows neither the header nor the list.
			if (genres != null && genres.length > 1) {
				picker.header.setHeaderText(R.string.genres);
				picker.header.showHeader(); 
				picker.subgenreAdapter = new SubgenreAdapter(picker, genres); 
				picker.subgenreList.setAdapter(picker.subgenreAdapter);
			}
	}
}
