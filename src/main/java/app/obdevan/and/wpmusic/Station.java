/*
 * Holds one listed station's name, bitrate, addresses and current track; StationUrlTask fetches
 * the playlist from url.
 */
package app.obdevan.and.wpmusic;

final class Station {
	final RadioStationPicker picker;
	Station(final RadioStationPicker picker) { this.picker = picker; }
	String name;
	String url;
	String bitrate;
	String link;
	String nowPlaying;
}
