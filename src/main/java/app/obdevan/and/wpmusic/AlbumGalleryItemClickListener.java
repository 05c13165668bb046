/*
 * Handles a tap on a gallery image. It stores the chosen image URL under "lastimg" in the
 * gallery's preferences, returns the same URL as the "fileurl" extra with RESULT_OK, and closes
 * the gallery.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AlbumGalleryItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumImageGallery gallery;

    AlbumGalleryItemClickListener(AlbumImageGallery pGallery) {
        gallery = pGallery;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id)
    {
        gallery.preferences.edit().putString("lastimg", gallery.adapter.urls[position]).commit();
        gallery.finishActivity(900);
        Intent intent = new Intent();
        intent.putExtra("fileurl", gallery.adapter.urls[position]);
        // When the gallery runs inside a parent activity, the result is set on the parent rather
        // than on the gallery itself.
        if(gallery.getParent() == null) {
            gallery.setResult(Activity.RESULT_OK, intent);
        } else {
            gallery.getParent().setResult(Activity.RESULT_OK, intent);
        }
        gallery.finish();
    }
}
