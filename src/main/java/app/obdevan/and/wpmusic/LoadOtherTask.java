/*
 * Looks up album art for the gallery's artist and album in the background. It merges the result
 * into the gallery under the source label other, creating and attaching the adapter on the first
 * result.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

final class LoadOtherTask extends AsyncTask<Void, Void, String> {

  final AlbumImageGallery gallery;
  private LoadOtherTask(AlbumImageGallery gallery) {
    super();
    this.gallery = gallery;
  }

  LoadOtherTask(AlbumImageGallery gallery, byte unused) {
    this(gallery);
  }
    protected final String doInBackground(Void... v) {
      new AlbumArtLookup();
      return AlbumArtLookup.search(gallery.artist, gallery.album);
    }

    protected final void onPostExecute(String result) {

      // Slot 0 of sourcesLoaded is marked done whether or not the search returned anything.
      gallery.sourcesLoaded[0] = true;
      if (result != null) {
        if (gallery.adapter != null)
          gallery.adapter.addResults(result, "other");
        else {
          gallery.adapter = new SearchResultAdapter(gallery, result, "other");
          gallery.galleryView.setAdapter(gallery.adapter);
        }
        
      }  
        
        
      // Refreshes the list even when this search found nothing, as long as an adapter exists.
      if (gallery.adapter != null)
          gallery.adapter.notifyDataSetChanged();
        
      // onSourceLoaded runs on every completion, including when nothing was found.
      gallery.onSourceLoaded();
    }
  }
