/*
 * Wraps one parsed events page, keeping its event elements and the totalEntries attribute of its
 * resultsPage element as text, empty when no such attribute is found.
 */
package app.obdevan.and.wpmusic;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/** One page of an events answer: its event elements and the total count the service reports. */
final class FeedPage {
	final Elements events;
	final String totalCount;

	FeedPage(Document page) {
		events = page.select("event");
		totalCount = page.select("resultsPage").attr("totalEntries");
	}
}
