/*
 * Wraps the events web service, which answers in XML. Every request goes through get, which joins
 * the base address with a path and query and parses the reply with jsoup's XML parser. The other
 * methods each build one path and return either a whole result page, wrapped in FeedPage, or the
 * selected elements.
 */
package app.obdevan.and.wpmusic;

import java.io.IOException;
import java.net.URLEncoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

/** Client of the events service (XML answers): metro-area calendars, artist calendars, events, locations. */
final class EventApi {
	private static final String BASE = "http://api.songkick.com/api/3.0/";

	static Document get(String path) throws IOException {
		// ignoreContentType lets jsoup accept the XML reply whatever content type it carries, and
		// the XML parser keeps the service's element names as they are.
		return Jsoup.connect(BASE + path).ignoreContentType(true).parser(Parser.xmlParser()).get();
	}

	/** Page (from 1) of 50 upcoming events in a metro area. */
	FeedPage fetchPage(String metroAreaId, int page) throws IOException {
		// Unlike the static helpers, this is an instance method; the page number goes straight
		// into the query.
		return new FeedPage(get("metro_areas/" + metroAreaId + "/calendar.xml?per_page=50&page=" + page));
	}

	static FeedPage fetchArtistEvents(String artistId) throws IOException {
		return new FeedPage(get("artists/" + artistId + "/calendar.xml"));
	}

	/** The id of the first artist whose name matches, "" with none. */
	static String findArtistId(String name) throws IOException {
		// The name is URL-encoded for the query; attr returns the id of the first matching artist
		// element that has one, which gives the empty result when there are no matches.
		return get("search/artists.xml?query=" + URLEncoder.encode(name, "UTF-8")).select("results > artist").attr("id");
	}

	/** The event element of one event, with its venue, location and performances. */
	Elements fetchEvent(String eventId) throws IOException {
		return get("events/" + eventId + ".xml").select("event");
	}

	/** Locations (each with its metroArea) whose city matches the query; with none, those near this device. */
	Elements searchLocations(String query) throws IOException {
		// A null query asks the service to locate by the caller's IP; any other query is
		// URL-encoded.
		return get("search/locations.xml?" + (query == null ? "location=clientip" : "query=" + URLEncoder.encode(query, "UTF-8")))
				.select("location");
	}
}
