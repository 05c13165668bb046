/*
 * Declares the playback controls and now-playing queries that PlaybackServiceStub dispatches from
 * incoming binder transaction codes.
 */
package app.obdevan.and.wpmusic;

import android.os.IInterface;

public interface PlaybackServiceApi extends IInterface {

	void stop();

	void previous();

	void next();

	void play();

	void pause();

	boolean isPlaying();

	String getTrackName();

	long[] getQueue();

	int getQueuePosition();

	String getArtistName();

	String getAlbumName();

	long getAlbumId();

}
