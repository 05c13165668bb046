/*
 * Builds SoundCloud API request URLs by appending the client id as the first query parameter, and
 * downloads their JSON bodies. getTracks, getGroups and getUsers each add optional limit and
 * offset parameters plus fixed ones, then hand the URL to the JsonResponse constructor. That
 * constructor fetches the body straight away and keeps it as text. getObject or getMaxPages parse
 * that text afterwards.
 */
package app.obdevan.and.wpmusic;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class SC_Client { 

	private final String urlprefix="http://api.soundcloud.com/";
	private final String DATASET="dataset";
	private final String VALUE="value";
	
	private final String SC_KEY="YOUR_SOUNDCLOUD_CLIENT_ID";
	private final String SC_SECRET="YOUR_SOUNDCLOUD_CLIENT_SECRET";
	
	/**
	 * Appends ?client_id= directly, so the given URL must not already carry a query string.
	 */
	public  String getStreamUrl(String streamurl)
	{
		return new StringBuilder().append(streamurl).append("?client_id=").append(SC_KEY).toString();
	}
	public  String getDownloadUrl(String streamurl)
	{
		return new StringBuilder().append(streamurl).append("?client_id=").append(SC_KEY).toString();
	}
	/**
	 * Each of those functions returns the JSON response for this node
	 */
	
	public JsonResponse getTracks(int size, int page) throws Exception
	{
		String urla=urlprefix.concat("tracks").concat("?client_id=").concat(SC_KEY);
		//optionals:
		if (size!=0)
			urla=urla.concat("&limit="+size);
		// Zero leaves limit or offset out so the server defaults apply. Page goes in as an item
		// offset multiplied by size, so size 50 and page 2 give offset=100.
		if (page!=0)
			urla=urla.concat("&offset="+(page*size));
		//filters are not optional:
		urla=urla.concat("&format=json&filter=downloadable&order=hotness");
		return new JsonResponse(urla);
	}
	/**
	 * Follows the same limit and offset rules as getTracks, but adds only format=json, with no
	 * filter or order.
	 */
	public JsonResponse getGroups(int size, int page) throws Exception
	{
		String urla=urlprefix.concat("groups").concat("?client_id=").concat(SC_KEY);
		//optionals:
		if (size!=0)
			urla=urla.concat("&limit="+size);
		if (page!=0)
			urla=urla.concat("&offset="+(page*size));
		urla=urla.concat("&format=json");
		return new JsonResponse(urla);
	}
	public JsonResponse getUsers(int size, int page) throws Exception
	{
		String urla=urlprefix.concat("users").concat("?client_id=").concat(SC_KEY);
		//optionals:
		if (size!=0)
			urla=urla.concat("&limit="+size);
		if (page!=0)
			urla=urla.concat("&offset="+(page*size));
		urla=urla.concat("&format=json");
		return new JsonResponse(urla);
	}
	private Elements getReturnData(String url) throws Exception {
		 org.jsoup.nodes.Document doc = Jsoup.connect(url).timeout(3000).get();
		 Elements ele=doc.getElementsByTag(DATASET);
		 return ele.select(VALUE);
		}
	
	public class JsonResponse
	{
		StringBuilder builder = new StringBuilder();
	
	
	 /**
	  * The constructor reads the whole body, so creating a JsonResponse performs the blocking
	  * request, and I/O errors propagate out of it. The finally block closes the reader whether
	  * the read succeeds or fails.
	  */
	 JsonResponse(String url) throws Exception {
		// The client id is masked with asterisks before the URL is logged.
		Log.i("SC_Client","Fetching: " + String.valueOf(url).replace(SC_KEY, "***"));
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new URL(url)
			.openStream(), "UTF-8"));
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				// Each line is trimmed and appended without a newline, so lines are joined
				// directly and whitespace at line edges is dropped.
				builder.append(line.trim());
			}
		} finally {
			if (reader != null)
				reader.close();
		}
	}
	
	public JSONArray getObject() throws JSONException
	{
		// Every ":null" is rewritten as an empty string, so later string reads get "" instead of
		// JSON null. The rewrite is textual, so a string value containing ":null" changes too.
		return new JSONArray(builder.toString().replaceAll(":null",":\"\""));
	}
	/**
	 * Parses the unmodified text and returns the length of the top-level array, which is the
	 * number of items in this response.
	 */
	public int getMaxPages() throws JSONException
	{
		JSONArray j;
		j=new JSONArray(builder.toString());
		return j.length();
	}
	
}
	/**
	 * Only builds the XML tracks URL with the client id; nothing is fetched.
	 */
	String getAllTracks()
	{
		return urlprefix.concat("tracks").concat(".xml?client_id=").concat(SC_KEY);
	}
}
