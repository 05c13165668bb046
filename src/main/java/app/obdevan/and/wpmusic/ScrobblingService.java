/*
 * Keeps a Last.fm session and runs scrobble, now-playing, love, unlove and shout requests off the
 * main thread, each by starting a thread or a task that receives this service or the track
 * strings. A list of cached scrobbles is read back from a serialized file in the cache directory
 * on creation and written out on destruction. The session is opened lazily from a stored session
 * key, falling back to stored credentials. Clients reach the service through a ScrobblingBinder,
 * and the service stops itself once they unbind.
 */
package app.obdevan.and.wpmusic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import de.umass.lastfm.Authenticator;
import de.umass.lastfm.Session;
import de.umass.lastfm.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.List;

public class ScrobblingService extends Service {

    /**
     * Stays null until openSession succeeds; shout opens it lazily on first use.
     */
    Session session = null;
    SharedPreferences prefs;
    private final int maxCacheSize = 25;
    List scrobbleCache;

    public ScrobblingService() {
        super();
    }

    @Override
    public void onCreate() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // loadCache returns null for a missing or unreadable file and for an empty list, so this
        // field may be null.
        scrobbleCache = loadCache(this);
        if (scrobbleCache != null) {
            scrobbleCache.size();
        }
    }
    
    @Override
    public void onDestroy() {
        // Only a non-empty list is written, so a null or emptied cache leaves any earlier file as
        // it was.
        if (this.scrobbleCache != null && this.scrobbleCache.size() > 0) {
            final List sc = this.scrobbleCache;
            try {
                // Same file name that loadCache reads; each write replaces the whole file with the
                // current list.
                ObjectOutput o = new ObjectOutputStream(new FileOutputStream(new File(this.getCacheDir(), "sCache.fil")));
                o.writeObject(sc);
                o.close();
            } catch (Exception e) {
                Log.e("serializeObject", "error", e);
            }
        }
        super.onDestroy();
    }

    private static List loadCache(final Context context) {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getCacheDir(),
                    "sCache.fil")));
            List returnList = (List) in.readObject();
            in.close();
            // An empty list is treated like a failed read and yields null.
            if (returnList.size() > 0) {
                return returnList;
            }
        } catch (ClassNotFoundException e) {
            Log.e("deserializeObject", "class not found error", e);
        } catch (final Exception e) {
            return null;
        }
        return null;
    }

    public final void queueNowPlaying(final String title, final String artist) {
        new Thread(new NowPlayingRunnable(this, artist,
                title)).start();
    }

    public final void updateNowPlayingAsync(final String title, final String artist) {
        // The task receives the arguments as artist first, then title, which is the reverse of
        // this method's parameter order.
        new ShoutTask().execute(
                new String[]{
                        artist, title
                });
    }

    public final void scrobbleInBackground(final String title, final String artist) {
        // With either value null, the method returns without starting a thread.
        if (title == null || artist == null) {
            return;
        }
        new Thread(new ScrobbleRunnable(this, artist, title)).start();
    }

    public final void loveTrackInBackground(final String title, final String artist) {
        if (title == null || artist == null) {
            return;
        }
        new Thread(new LoveRunnable(this, artist, title)).start();
    }

    public final void unlove(final String title, final String artist) {
        if (title == null || artist == null) {
            return;
        }
        // The extra false argument selects unloving; loveTrackInBackground uses the constructor
        // without it.
        new Thread(new LoveRunnable(this, artist, title, false)).start();
    }

    /**
     * Returns false when no session could be opened; otherwise it returns whether the shout result
     * reports success.
     */
    public final boolean shout(final String key, final String message) {
        if (session == null) {
            openSession();
        }
        if (session != null) {
            return User.shout(key, message, session).isSuccessful();
        }
        return false;
    }

    public final void openSession() {
        // Without a stored session key, nothing happens and the session stays null; the credential
        // fallback is tried only when a key exists but createSession gives null.
        String sessionKey = prefs.getString("session_key", null);
        if (sessionKey != null) {
            this.session = Session.createSession("YOUR_LASTFM_API_KEY",
                    "YOUR_LASTFM_API_SECRET", sessionKey);
            if (this.session == null) {
                this.session = Authenticator.getMobileSession(
                        prefs.getString("LASTFM_USER_KEY", null), prefs.getString("LASTFM_USER_PASS", null),
                        "YOUR_LASTFM_API_KEY",
                        "YOUR_LASTFM_API_SECRET");
                if (session != null) {
                    sessionKey = session.getKey();
                    // commit() writes synchronously, so the new key is saved before this method
                    // returns.
                    prefs.edit().putString("session_key", sessionKey).commit();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Each bind gets a new binder wrapping this service.
        return new ScrobblingBinder(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The service stops itself once its clients unbind; returning false means onRebind is
        // never called.
        stopSelf();
        return false;
    }
}
