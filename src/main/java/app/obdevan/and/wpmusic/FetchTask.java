package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

/** Type of an EventsHome task field that EventsHome cancels; nothing in the app starts one. */
abstract class FetchTask extends AsyncTask<Void, Void, Void> {
}
