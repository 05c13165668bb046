/*
 * Binder base for the playback service: subclasses supply the PlaybackServiceApi methods, and
 * onTransact maps each transaction code from 1 to 12 to one of them, writing a no-exception marker
 * and then any result into the reply. The constructor attaches this object under the descriptor
 * string, so a caller in the same process can get it back as a local interface. Each numbered call
 * first checks that the request carries the same descriptor.
 */
package app.obdevan.and.wpmusic;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PlaybackServiceStub extends Binder implements PlaybackServiceApi {

	public PlaybackServiceStub() {
		attachInterface(this, "app.obdevan.and.wpmusic.IMediaPlaybackService");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
		boolean result = true;
		switch (code) {
		// Answers the interface query with the descriptor without calling any method.
		case INTERFACE_TRANSACTION: {
			reply.writeString("app.obdevan.and.wpmusic.IMediaPlaybackService");
			break;
		}
		// Codes must match the caller's numbering: 1 isPlaying, 2 stop, 3 pause, 4 play, 5
		// previous, 6 next, then 7 to 12 the track name, album name, album id, artist name, queue
		// and queue position.
		case 1: {
			data.enforceInterface("app.obdevan.and.wpmusic.IMediaPlaybackService");
			final boolean _result = isPlaying();
			reply.writeNoException();
			// The boolean is sent as an int, 1 for true and 0 for false.
			reply.writeInt((_result) ? 1 : 0);
			break;
		}
		case 2: {
			data.enforceInterface("app.obdevan.and.wpmusic.IMediaPlaybackService");
			stop();
			reply.writeNoException();
			break;
		}
		case 3: {
			data.enforceInterface("app.obdevan.and.wpmusic.IMediaPlaybackService");
			pause();
			reply.writeNoException();
			break;
		}
		case 4: {
			data.enforceInterface("app.obdevan.and.wpmusic.IMediaPlaybackService");
			play();
			reply.writeNoException();
			break;
		}
		case 5: {
			data.enforceInterface("app.obdevan.and.wpmusic.IMediaPlaybackService");
			previous();
			reply.writeNoException();
			break;
		}
		case 6: {
			data.enforceInterface("app.obdevan.and.wpmusic.IMediaPlaybackService");
			next();
			reply.writeNoException();
			break;
		}
		case 7: {
			data.enforceInterface("app.obdevan.and.wpmusic.IMediaPlaybackService");
			final String _result1 = getTrackName();
			reply.writeNoException();
			reply.writeString(_result1);
			break;
		}
		case 8: {
			data.enforceInterface("app.obdevan.and.wpmusic.IMediaPlaybackService");
			final String _result2 = getAlbumName();
			reply.writeNoException();
			reply.writeString(_result2);
			break;
		}
		case 9: {
			data.enforceInterface("app.obdevan.and.wpmusic.IMediaPlaybackService");
			final long _result3 = getAlbumId();
			reply.writeNoException();
			reply.writeLong(_result3);
			break;
		}
		case 10: {
			data.enforceInterface("app.obdevan.and.wpmusic.IMediaPlaybackService");
			final String _result4 = getArtistName();
			reply.writeNoException();
			reply.writeString(_result4);
			break;
		}
		case 11: {
			data.enforceInterface("app.obdevan.and.wpmusic.IMediaPlaybackService");
			final long[] _result5 = getQueue();
			reply.writeNoException();
			reply.writeLongArray(_result5);
			break;
		}
		case 12: {
			data.enforceInterface("app.obdevan.and.wpmusic.IMediaPlaybackService");
			final int _result6 = getQueuePosition();
			reply.writeNoException();
			reply.writeInt(_result6);
			break;
		}
		// Unknown codes go to Binder, and its result is returned.
		default: {
			result = super.onTransact(code, data, reply, flags);
			break;
		}
		}
		return result;
	}

}
