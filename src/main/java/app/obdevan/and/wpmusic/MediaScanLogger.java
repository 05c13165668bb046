/*
 * Logs each completed media scan at info level under the ZPP tag, giving the scanned path and the
 * resulting content uri.
 */
package app.obdevan.and.wpmusic;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

final class MediaScanLogger implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Log.i("ZPP", "Scanned " + path + ":");
        Log.i("ZPP", "-> uri=" + uri);
    }
}
