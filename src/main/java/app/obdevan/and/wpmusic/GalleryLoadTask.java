/*
 * Fetches album cover art for the gallery's artist and album off the UI thread and merges it into
 * the gallery's adapter. doInBackground calls MediaUtils.fetchAlbumCoverArt and turns any
 * exception into a null result. onPostExecute, back on the UI thread, marks source slot 1 as
 * loaded, creates or extends the adapter with entries tagged "gracenote", refreshes it and tells
 * the gallery one source has finished.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

final class GalleryLoadTask extends AsyncTask<Void, Void, String> {

	/** The parent AlbumImageGallery. */
	final AlbumImageGallery gallery;

	/**
	 * Instantiates a new GalleryLoadTask.
	 * 
	 * @param albumImageGallery
	 *            the parent AlbumImageGallery
	 */
	GalleryLoadTask(final AlbumImageGallery albumImageGallery) {
		this.gallery = albumImageGallery;
	}

	@Override
	protected final String doInBackground(final Void... params) {
		String result = null;
		try {
			result = MediaUtils.fetchAlbumCoverArt(this.gallery.getApplicationContext(), this.gallery.artist, this.gallery.album);
		}
		catch(Exception ex) {
		}
		return result;
	}

	@Override
	protected final void onPostExecute(final String result) {
		// Slot 1 is flagged before the null check, so a failed fetch still counts as finished and
		// onSourceLoaded runs either way.
		this.gallery.sourcesLoaded[1] = true;
		if(result != null) {
			if(this.gallery.adapter != null) {
				this.gallery.adapter.addResults(result, "gracenote");
			}
			else {
				// The first source to return builds the adapter and attaches it to the gallery
				// view; later results are appended to it.
				this.gallery.adapter = new SearchResultAdapter(this.gallery, result, "gracenote");
				this.gallery.galleryView.setAdapter(this.gallery.adapter);
			}
		}
		if(this.gallery.adapter != null) {
			this.gallery.adapter.notifyDataSetChanged();
		}
		this.gallery.onSourceLoaded();
	}
}
