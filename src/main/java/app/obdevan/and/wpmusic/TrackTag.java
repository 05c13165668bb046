/*
 * Holds the current song's artist and track strings together with their radio screen.
 */
package app.obdevan.and.wpmusic;

/**
 * The artist and track of the radio station's current song, as tagged by TrackTagListener.
 */
final class TrackTag {
	final RadioActivity activity;
	String artist, track;

	TrackTag(RadioActivity activity, byte unused) {
		this.activity = activity;
	}
}
