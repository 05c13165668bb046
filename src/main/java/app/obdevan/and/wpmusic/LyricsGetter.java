package app.obdevan.and.wpmusic;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

public class LyricsGetter {
	String agent;
	 
	/** The folder of saved lyrics, one "Artist####Song.zpl" file a song. */
	static java.io.File lyricsDir() {
		return new java.io.File(android.os.Environment.getExternalStorageDirectory(), "/data/zplayer/lyrics");
	}

	public LyricsGetter(String agent) {
	this.agent = agent; 
	}

	/**
	 * Searches by artist; each response line holds id, track and artist separated by backslashes.
	 * Only an exact, case-sensitive match of track and artist counts. Without one the result is
	 * "No lyrics found."
	 */
	String search(String artist,String track) throws Exception {
    String sid = "";

    //Form the URL String for Search Service
    String s = "http://webservices.lyrdb.com/lookup.php?q=".concat(URLEncoder.encode(artist, "UTF-8")).concat("&for=artist&agent=").concat(agent);

    URL url = new URL(s);
    String[] d; //To store each block of the response
    String n; //to hold clean data
    StringBuilder ret = new StringBuilder(); 

    //Form reader for the Connection Stream
    BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(),"UTF-8"));

    // Run till the end of the stream
    while ((n = reader.readLine()) != null) {
            //Split by the backslash delimiter
            d = n.split("\\\\");

            //Check to see if match track to artist is found. Otherwise just continue.
            if (d.length < 3) continue;
            if (d[1].equals(track) && d[2].equals(artist)) {sid = sid + d[0]; break;}
    }

    //If a match was found
    if (sid.length() >= 6)
    {

    	// Form url for the GET webservice with the song id as argument
    	s = "http://webservices.lyrdb.com/getlyr.php?q=".concat(sid);

    	url = new URL(s);
    	reader = new BufferedReader(new InputStreamReader(url.openStream(),"UTF-8"));

    	//Append the lines into a stringbuilder
    	while ((n = reader.readLine()) != null) ret.append(n + "\n"); 

    }
    else {
    	ret.setLength(0);
    	ret.append("No lyrics found."); //Nothing found.

    }

    //Return string
    return ret.toString();

	}
}
