/*
 * The binder PlaybackService returns, a ServiceBinder around the service. The connections cast
 * what they receive to this type to reach the service.
 */
package app.obdevan.and.wpmusic;

/** The binder PlaybackService hands out; a ServiceBinder, so both casts of the screens work. */
public final class PlaybackBinder extends ServiceBinder {
	PlaybackBinder(PlaybackService service) {
		super(service);
	}
}
