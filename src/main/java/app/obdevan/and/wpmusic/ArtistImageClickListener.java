/*
 * Handles taps in the artist image grid. Tapping a fetched image returns its link and the artist
 * name with result code 1 and closes the gallery. Tapping the extra tile past the last image opens
 * a system image picker with request code 100.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ArtistImageClickListener implements AdapterView.OnItemClickListener
{
	final ArtistImageGallery gallery;

	ArtistImageClickListener(final ArtistImageGallery gallery)
	{
		this.gallery = gallery;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3)
	{
		if (position < this.gallery.images.length)
		{
			if (this.gallery.images != null)
			{
				Intent data = new Intent();
				data.putExtra(
						"ahrefurl",
						this.gallery.images[position].href);
				data.putExtra("artist", this.gallery.artist);
				this.gallery.setResult(1, data);
				this.gallery.finish();
			}
		} else
		{

			// Positions at or past images.length belong to the extra tile that ImageGridAdapter
			// appends.
			Intent getIntent = new Intent(Intent.ACTION_PICK);
			getIntent.setType("image/*");
			this.gallery.startActivityForResult(getIntent, 100);
		}
	}
}
