/*
 * Service connection for MoreActivity that adds nothing to what PluginsServiceConnection does.
 */
package app.obdevan.and.wpmusic;

final class ChartsServiceConnection extends PluginsServiceConnection {
	ChartsServiceConnection(MoreActivity activity) {
		super(activity);
	}
}
