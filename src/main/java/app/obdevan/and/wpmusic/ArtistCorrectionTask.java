/*
 * Corrects the gallery's artist name through the Last.fm correction lookup in the background, then
 * fetches images for the resulting name. Afterwards it shows the images in the gallery or closes
 * it.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

import de.umass.lastfm.Artist;

final class ArtistCorrectionTask extends AsyncTask<Void, Void, Void>
{
	final ArtistImageGallery gallery;

	ArtistCorrectionTask(final ArtistImageGallery gallery)
	{
		super();
		this.gallery = gallery;
	}

	@Override
	protected final Void doInBackground(Void... params)
	{
		try
		{
			String mArtist = MediaUtils.normalizeTitle(this.gallery.artist);
			final Artist correction = Artist.getCorrection(
					mArtist, "YOUR_LASTFM_API_KEY");
			if (correction != null)
			{
				if (correction.getName() != null)
				{
					// The corrected name replaces the gallery's artist, so the image fetch and the
					// result returned later both use it.
					this.gallery.artist = correction.getName();
				}
			}
			this.gallery.images = this.gallery.imageFetcher.fetchImages(this.gallery.artist);
		} catch (Exception e)
		{
		}
		// Any failure is swallowed, leaving images as they were; if they are null, onPostExecute
		// then finishes the gallery.
		return null;
	}

	@Override
	protected final void onPreExecute()
	{
	}

	@Override
	protected final void onPostExecute(Void result)
	{
		try
		{
			if (this.gallery.images != null)
			{
				this.gallery.showImages(this.gallery.images);
			} else
			{
				this.gallery.finish();
			}
		} catch (Exception e)
		{
			this.gallery.finish();
		}
	}
}
