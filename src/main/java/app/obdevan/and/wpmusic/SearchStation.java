/*
 * Holds one search result's name, bitrate, addresses and current track; SearchStationUrlTask
 * fetches the playlist from link.
 */
package app.obdevan.and.wpmusic;

final class SearchStation {
	final RadioStationSearchPicker picker;
	SearchStation(final RadioStationSearchPicker picker) { this.picker = picker; }
	String name;
	String bitrate;
	String url;
	String link;
	String nowPlaying;
}
