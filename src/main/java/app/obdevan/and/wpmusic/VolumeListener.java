/*
 * Implementers receive each volume change as a single int value.
 */
package app.obdevan.and.wpmusic;

/** Told the new music volume. */
interface VolumeListener {
	void onVolumeChanged(int value);
}
