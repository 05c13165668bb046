/*
 * Requests artist, album or track chart data from a web API and returns the parsed JSON. The
 * constructor fixes the API key and JSON format in each base URL, and each chart method adds
 * optional paging before the shared fetch method reads and parses the response.
 */
package app.obdevan.and.wpmusic;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONObject;

public class EMusicClient {

	private String arturlbase = "http://api.emusic.com/artist/charts?apiKey=";
	private String alburlbase = "http://api.emusic.com/album/charts?apiKey=";
	private String trkurlbase = "http://api.emusic.com/track/charts?apiKey=";
	
	/**
	 * The key is appended once, so key "k" gives a base ending "apiKey=k&format=json".
	 */
	EMusicClient(String apikey)
	{
	arturlbase = arturlbase.concat(apikey).concat("&format=json");
	alburlbase = alburlbase.concat(apikey).concat("&format=json");
	trkurlbase = trkurlbase.concat(apikey).concat("&format=json");
	}
	
	public JSONObject getTop40ArtistChart(int perpage, int page) throws Exception
	{
		String url = arturlbase;
		// A zero leaves that parameter out: perpage 20 with page 0 adds only "&perPage=20".
		if(perpage != 0 )
			url = url.concat("&perPage=" + perpage);
		if(page != 0 )
			url = url.concat("&page=" + page);
		return getJSONObjectObject(url);
	}
	
	public JSONObject getTop40TrackChart(int perpage, int page) throws Exception
	{
		String url = trkurlbase;
		if(perpage != 0 )
			url = url.concat("&perPage=" + perpage);
		if(page != 0 )
			url = url.concat("&page=" + page);
		return getJSONObjectObject(url);
	}
	
	public JSONObject getTop40AlbumsChart(int perpage, int page) throws Exception
	{
		String url = alburlbase;
		if(perpage != 0 )
			url = url.concat("&perPage=" + perpage);
		if(page != 0 )
			url = url.concat("&page=" + page);
		return getJSONObjectObject(url);
	}
	
	/**
	 * Reads the whole body as UTF-8, trimming each line and joining them without newlines, then
	 * parses it. The reader is closed in finally even when reading throws, and text that is not a
	 * JSON object fails with JSONException.
	 */
	JSONObject getJSONObjectObject(String urlString) throws Exception 
	{
	    BufferedReader reader = null;
	    StringBuilder builder = new StringBuilder();
	    try {
	        URL url = new URL(urlString);
	        reader = new BufferedReader(
	                new InputStreamReader(url.openStream(), "UTF-8"));
	        for (String line; (line = reader.readLine()) != null;) 
	            builder.append(line.trim());
	    } finally {
	        if (reader != null) 
	        	reader.close();
	    }
	    return new JSONObject(builder.toString());
	}
}
