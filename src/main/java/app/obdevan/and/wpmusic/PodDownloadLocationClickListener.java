/*
 * Saves the podcast download location picked in a single-choice dialog. It stores the index under
 * pod_down_loc, shows the label from MediaUtils.downloadDirs at that index, and records the index
 * on the activity.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

final class PodDownloadLocationClickListener implements DialogInterface.OnClickListener {
	
	/** The PodcastLocationClickListener. */
	final PodcastLocationClickListener	parent;
	/**
	 * Instantiates a new PodDownloadLocationClickListener.
	 * 
	 * @param play
	 *            the PodcastLocationClickListener
	 */
	PodDownloadLocationClickListener(final PodcastLocationClickListener play) { this.parent = play; }
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int) */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Only the index is stored, so a saved value keeps its meaning only while the order of
		// MediaUtils.downloadDirs stays the same.
		this.parent.settings.preferences.edit().putInt("pod_down_loc", which).commit();
		this.parent.settings.podcastLocationText.setText(MediaUtils.downloadDirs[which]);
		this.parent.settings.podcastLocationIndex = which;
		// Dismissing here closes the dialog on the first pick.
		dialog.dismiss();
	}
}
