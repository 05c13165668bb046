/*
 * Runs the app's background audio playback around one shared MediaPlayer. Local music is a queue
 * of media-store ids (queueIds, queueSize, queueIndex) that loadCurrentTrack prepares
 * synchronously, while podcasts and streams set sourceType and prepare asynchronously so that
 * onPrepared starts them. play, pause, stop and goIdle keep the foreground notification,
 * lock-screen client, widgets and sticky status intent in step with the player, and every change
 * fans out through broadcast. Skip, shuffle and repeat share the history vector. saveQueueState
 * persists the queue, position and modes to preferences, and restoreState rebuilds them in
 * onCreate once prefs is set.
 */
package app.obdevan.and.wpmusic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import app.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.util.Vector;

public class PlaybackService extends Service implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	/**
	 * Static, so it is shared by every instance. It becomes true only after a prepare succeeds and
	 * is cleared before any stop, reset or release, which is why getDuration, getPosition and
	 * getCurrentTrackId check it before touching the player.
	 */
	static boolean playerReady = false;
	static boolean kitKatOrLater = false;
	// 0 = local music, 1 = podcast, 2 = online stream, 3 = SoundCloud
	static int sourceType = 0;
	/**
	 * Shared random source for the shuffle picks in playQueue, advance and fillShuffleQueue.
	 */
	private static final RandomPicker picker = new RandomPicker();
	/**
	 * Projection used for every track cursor. The getters read it by position (0 id, 1 artist, 2
	 * album, 3 title, 4 data path, 6 album id, 8 album key), so reordering these entries changes
	 * what getArtist, getAlbumId, getAlbumKey and the others return.
	 */
	private static final String[] TRACK_COLUMNS = new String[] {
		"audio._id AS _id", MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
		MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
		MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.ALBUM_ID,
		MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM_KEY
	};
	/**
	 * When true, play returns at once without starting anything.
	 */
	public static Boolean suppressPlayback = false;
	/**
	 * Upper bound on how many failed tracks loadCurrentTrack will skip past in a row before it
	 * gives up.
	 */
	private static final int FAILED_TRACK_LIMIT = 10;

	Intent radioIntent;
	private Intent playerIntent;
	private Intent podcastIntent;
	private Intent homeIntent;
	PendingIntent contentPendingIntent;
	private int largeIconSize;
	private TelephonyManager telephony;
	CharSequence tickerText;
	MediaPlayer player;
	private ComponentName mediaButtonReceiver;
	private AudioManager.OnAudioFocusChangeListener focusListener;
	private ComponentName mediaButtonAlt;
	RadioThread radioThread;
	RadioTask radioTask;
	private NotificationManager notificationManager;
	String currentPath;
	private Cursor trackCursor;
	PowerManager.WakeLock wakeLock;
	ScrobblingService scrobbler;
	private ServiceConnection scrobbleConnection;
	private Virtualizer virtualizer;
	private BassBoost bassBoost;
	private AudioManager audioManager;
	NotificationTarget target;
	String podcastAuthor;
	String podcastTitle;
	String podcastAlbum;
	String podcastImage;
	Equalizer equalizer;
	LockScreenClient lockScreenClient;
	Intent contentIntent;
	/**
	 * Stored with the queue and compared in restoreState; a stored value that differs from this
	 * one discards the saved queue.
	 */
	int cardId;
	SharedPreferences prefs;
	/**
	 * Recently played positions, used by shuffle picking and skipPrevious. In shuffle-all mode
	 * fillShuffleQueue also adds indices into allTrackIds. Capped at 100 by dropping the oldest
	 * entry.
	 */
	private Vector<Integer> history = new Vector<Integer>(100);
	boolean suppressErrors = false;
	private final long baseTime = 0L;
	private int queueSize = 0;

	// Widgets
	final Widget4b4 widget4x4 = Widget4b4.getInstance();
	final Widget2b1 widget2x1 = Widget2b1.getInstance();
	final Widget4b2 widget4x2 = Widget4b2.getInstance();
	final Widget4b1 widget4x1 = Widget4b1.getInstance();
	final Widget2b2 widget2x2 = Widget2b2.getInstance();
	final Widget4wb1 widgetWb = Widget4wb1.getInstance();
	final Widget44ext widgetExt = Widget44ext.getInstance();

	// Media type specific
	boolean streamFlag = false;
	String sourceUrl = null;
	String channelName = null;
	String channelInfo = null;
	String stationName = null;
	String stationSlogan = null;
	private int resumePos = 0;
	private int shuffleMode = 0;
	int repeatMode = 0;
	private int retryCount = 0;
	float leftDim = 1.0f;
	float rightDim = 1.0f;
	private final String[] idColumn = new String[] {"_id"};
	/**
	 * -1 means there is no current track; otherwise this is an index below queueSize.
	 */
	private int queueIndex = -1;
	private long[] allTrackIds = null;
	/**
	 * Backing array for the queue. Only the first queueSize slots are meaningful, because
	 * ensureCapacity may leave the array longer.
	 */
	private long[] queueIds = null;
	private final int notificationId = 1;
	private int lastStartId = -1;
	boolean bound = false;
	boolean foreground = false;
	boolean gotoIdle = false;
	private BroadcastReceiver mediaMountReceiver = null;
	private boolean loadingTrack = false;
	int pendingCount = 0;
	boolean saveQueue = true;
	final Intent statusIntent = new Intent("app.obdevan.and.wpmusic.SERVICECHANGE");
	private final String logTag = "ZPP";
	private int bindCount = 0;
	int audioSessionId = 0;
	boolean userPaused = false;
	float volume = 1.0f;
	private final IdleTimer idleTimer = new IdleTimer(this);
	Handler handler = new PlaybackHandler(this);
	private PhoneStateListener phoneListener = new PhoneStateCallback(this);
	private Handler idleHandler = new IdleHandler(this);
	/**
	 * Digit table used by saveQueueState to write ids in hex.
	 */
	private final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	private BroadcastReceiver commandReceiver = new CommandReceiver(this);
	private final BroadcastReceiver screenOnReceiver = new ScreenOnIntentReceiver();
	boolean busy = false;
	long lastHistoryTrackId = -1L;
	private long lastTrackId = -1L;

	/**
	 * Reuses the existing player after a reset, or creates one, and reattaches this service as its
	 * error, prepared and completion listener. On Gingerbread and later, saveEffectSettings first
	 * stores and releases the effects tied to the old session. New Equalizer, BassBoost and
	 * Virtualizer objects are then made for the player's current audio session and restored from
	 * the "eqset", "bassset" and "virtset" strings. A string that fails to parse leaves that
	 * effect at its defaults, and any error in the whole block, including a class initialization
	 * failure, is swallowed.
	 */
	private void setupPlayer(){
		if(player != null){
			player.reset();
		}else{
			player = new MediaPlayer();
		}
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnErrorListener(this);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);

		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD){
			try{
				saveEffectSettings();
				audioSessionId = player.getAudioSessionId();
				equalizer = new Equalizer(0, audioSessionId);
				bassBoost = new BassBoost(0, audioSessionId);
				virtualizer = new Virtualizer(0, audioSessionId);

				if(equalizer != null){
					// The equalizer follows its preference either way. Bass boost and virtualizer
					// below are only switched on when their preference is true and are never
					// switched off here.
					equalizer.setEnabled(prefs.getBoolean("eq_check", false));
					try{
						equalizer.setProperties(new Equalizer.Settings(
								prefs.getString("eqset", null)));
					}catch(Exception e){}
				}

				if( bassBoost != null ){
					try{
						BassBoost.Settings bb = new BassBoost.Settings(
								prefs.getString("bassset", null) );
						bassBoost.setProperties(bb);
					}catch(Exception e){}
					if(prefs.getBoolean("bassboost_check", false)){
						bassBoost.setEnabled(true);
					}
				}

				if( virtualizer != null ){
					try{
						Virtualizer.Settings vi = new Virtualizer.Settings(
								prefs.getString("virtset", null) );
						virtualizer.setProperties(vi);
					}catch(Exception e){}
					if(prefs.getBoolean("virtualizer_check", false)){
						virtualizer.setEnabled(true);
					}
				}
			}catch(Exception | ExceptionInInitializerError e){}
		}
	}

	final MediaPlayer getPlayer() {
		return player;
	}

	/**
	 * Stops playback and goes idle before telling listeners that both the queue and the metadata
	 * changed.
	 */
	public final void broadcastChanges(){
		releasePlayback(true);
		broadcast("app.obdevan.and.wpmusic.queuechanged");
		broadcast("app.obdevan.and.wpmusic.metachanged");
	}

	@Override
	public void onCreate(){
		// prefs must be assigned first, because setupPlayer, restoreState and the effect code all
		// read it.
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		Fonts.loadFonts(getApplicationContext());
		Keys.accentColor = prefs.getInt("themecolor", com.taltelio.android.wp7ui.AccentColors.DEFAULT);
		Keys.defaultTextColor = prefs.getInt("themeforecolor", -1);
		Keys.useDarkTheme = prefs.getBoolean("colorify", false);
		Keys.defaultAlpha = prefs.getInt("WGT_ALPHA", 130);
		DatabaseHelper.openDatabase(getApplicationContext());
		com.taltelio.android.wp7ui.AccentColors.setAccent(Keys.accentColor);
		leftDim = prefs.getFloat("leftspeakerdim", 1.0f);
		rightDim = prefs.getFloat("rightspeakerdim", 1.0f);
		setupPlayer();
		this.notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		this.audioManager = (AudioManager)getSystemService("audio");
		this.mediaButtonReceiver = new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName());
		this.audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
		this.focusListener = new AudioFocusListener(this);

		// Twice the platform's large-icon height; showNotification scales album art to a square of
		// this size.
		largeIconSize = getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height) * 2;
		// Listener to detect if SD card is removed
		if (mediaMountReceiver == null) {
			mediaMountReceiver = new MediaMountReceiver(this);
			IntentFilter mediaMountFilter = new IntentFilter();
			mediaMountFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			mediaMountFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			mediaMountFilter.addDataScheme("file");
			registerReceiver(mediaMountReceiver, mediaMountFilter);
		}

		PowerManager pwman = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// Not reference counted, so one release undoes any number of acquires. This matches the
		// single release in onDestroy and the timed acquire in onCompletion.
		wakeLock = pwman.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
		wakeLock.setReferenceCounted(false);

		// Runs only after the notification manager, audio manager and wake lock exist, because
		// loading the saved track can go idle, which cancels notifications and saves state.
		restoreState();

		IntentFilter commandFilter = new IntentFilter();
		commandFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		commandFilter.addAction("app.obdevan.and.wpmusic.noisy");
		commandFilter.addAction("app.obdevan.and.wpmusic.togglepause");
		commandFilter.addAction("app.obdevan.and.wpmusic.stop");
		commandFilter.addAction("app.obdevan.and.wpmusic.remove");
		commandFilter.addAction("app.obdevan.and.wpmusic.pause");
		commandFilter.addAction("app.obdevan.and.wpmusic.play");
		commandFilter.addAction("app.obdevan.and.wpmusic.playposition");
		commandFilter.addAction("app.obdevan.and.wpmusic.next");
		commandFilter.addAction("app.obdevan.and.wpmusic.previous");
		commandFilter.addAction("app.obdevan.and.wpmusic.toggleshuffle");
		commandFilter.addAction("app.obdevan.and.wpmusic.togglelove");
		commandFilter.addAction("app.obdevan.and.wpmusic.cyclerepeat");
		commandFilter.addAction("app.obdevan.and.wpmusic.servcmd");
		// Priority 999 places this receiver early among receivers of these actions when they
		// arrive as ordered broadcasts.
		commandFilter.setPriority(999);
		registerReceiver(commandReceiver, commandFilter, Context.RECEIVER_EXPORTED);
		registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
		homeIntent = new Intent(getApplicationContext(), SCloudHome.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		homeIntent.setAction("android.intent.action.VIEW");
		homeIntent.addCategory("android.intent.category.DEFAULT");
		radioIntent = new Intent(getApplicationContext(), RadioActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		radioIntent.setAction("android.intent.action.VIEW");
		radioIntent.addCategory("android.intent.category.DEFAULT");
		playerIntent = new Intent(getApplicationContext(), PlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		playerIntent.setAction("android.intent.action.VIEW");
		playerIntent.addCategory("android.intent.category.DEFAULT");
		podcastIntent = new Intent(getApplicationContext(), PodcastActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		podcastIntent.setAction("android.intent.action.VIEW");
		podcastIntent.addCategory("android.intent.category.DEFAULT");

		// Arms the idle message 6 seconds out. onBind, onRebind and onStartCommand clear it, and
		// goIdle and onStartCommand arm it again.
		Message msg = idleHandler.obtainMessage();
		idleHandler.sendMessageDelayed(msg, 6000L);

		//make sure there aren't any stale notifications
		notificationManager.cancel(1);
		stopForeground(true);
		foreground = false;
		// Listen for call state changes
		telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		mediaButtonAlt = new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName());
		startService(new Intent(getApplicationContext(), PodcastService.class));
		kitKatOrLater = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);

		// Records in the "HIST_Exists" preference whether the playback history table holds any
		// music row; a failed query stores false.
		try{
			final Cursor c = DatabaseHelper.executeRawQuery("SELECT DISTINCT Album_ID FROM PLAYBACK_HISTORY WHERE MediaType = 'MUSIC'",
					(String[]) null);
			if(c != null){
				prefs.edit().putBoolean("HIST_Exists", c.moveToFirst()).commit();
				c.close();
			}
		}catch(Exception e){
			prefs.edit().putBoolean("HIST_Exists", false).commit();
		}
	}

	final BassBoost getBassBoost(){
		return bassBoost;
	}

	final Equalizer getEqualizer(){
		return equalizer;
	}

	final Virtualizer getVirtualizer(){
		return virtualizer;
	}

	/**
	 * Writes each live effect's settings string to preferences and then releases that effect.
	 * setupPlayer calls this before creating replacements, and onDestroy calls it on shutdown.
	 * Errors are caught per effect, so one failing effect does not stop the others from being
	 * saved. The released objects stay in their fields until setupPlayer overwrites them.
	 */
	private void saveEffectSettings(){
		SharedPreferences.Editor ed = prefs.edit();

		if(equalizer != null){
			try{
				ed.putString("eqset", equalizer.getProperties().toString());
				equalizer.release();
			}catch(Exception e){}
		}
		if( bassBoost != null ){
			try{
				ed.putString("bassset", bassBoost.getProperties().toString());
				bassBoost.release();
			}catch(Exception e){}
		}
		if(virtualizer != null){
			try{
				ed.putString("virtset", virtualizer.getProperties().toString());
				virtualizer.release();
			}catch(Exception e){}
		}
		ed.commit();
	}

	/**
	 * Uses the same preference keys as saveEffectSettings but leaves the effects running, so
	 * settings can be saved while playback continues.
	 */
	public final void saveEffectsState(){
		SharedPreferences.Editor pe = prefs.edit();

		if(equalizer != null){
			try{
				pe.putString("eqset", equalizer.getProperties().toString());
			}catch(Exception e){}
		}
		if( bassBoost != null ){
			try{
				pe.putString("bassset", bassBoost.getProperties().toString());
			}catch(Exception e){}
		}
		if(virtualizer != null){
			try{
				pe.putString("virtset", virtualizer.getProperties().toString());
			}catch(Exception e){}
		}
		pe.commit();
	}

	/**
	 * Called when client binds to service.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind counts toward bindCount and cancels the pending idle message, so the service
		// is not treated as idle while a client holds it.
		bindCount++;
		idleHandler.removeCallbacksAndMessages(null);
		bound = true;
		return new PlaybackBinder(this);
	}

	/**
	 * Called when client binds to service after unbinding
	 */
	@Override
	public void onRebind(Intent intent) {
		// Reached for later binds because onUnbind returns true.
		bindCount++;
		idleHandler.removeCallbacksAndMessages(null);
		bound = true;
	}

	/**
	 * Called when a client unbinds from the service.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		// bound stays true while anything is still playing or another client remains bound.
		// Returning true asks the system to call onRebind rather than onBind the next time a
		// client binds.
		bindCount--;
		if (!isPlayingNow() && bindCount == 0) {
			bound = false;
		}else{
			bound = true;
		}
		return true;
	}

	final void saveState(){
		saveQueueState();
	}

	// The queue and the shuffle history are stored as semicolon-separated ids
	// written in hex with the least significant digit first.
	final void saveQueueState(){
		// Each id is written as hex digits, lowest digit first, and ended by ';'. For example, id
		// 300 is 0x12c, so the digits come out as c, 2, 1, giving "c21;". Id 0 is written as "0;"
		// because the digit loop would write nothing, and negative ids are skipped. Shuffle
		// history is written the same way, but only while shuffle is on. The seek position is
		// stored as 0 when the track is within one second of its end. Nothing at all is written
		// when saveQueue is false.
		if(saveQueue){
			final SharedPreferences.Editor ed = prefs.edit();
			final StringBuilder q = new StringBuilder();
			final char hhh[] = hexDigits;
			final int n = queueSize;
			long num;

			for(int i = 0; i < n; i++){
				num = queueIds[i];
				if(num < 0){
					continue;
				}else if(num == 0){
					q.append("0;");
					continue;
				}else{
					while(num != 0){
						int digit = (int)(num & 0xf);
						num >>>= 4;
						q.append(hhh[digit]);
					}
					q.append(';');
				}
			}
			ed.putString("queue", q.toString());
			ed.putInt("cardid", cardId);

			if(shuffleMode != 0){
				final int chistory = history.size();
				q.setLength(0);
				for(int i=0; i < chistory; i++) {
					int value = history.get(i);
					if(value == 0) {
						q.append("0;");
					} else {
						while (value != 0) {
							final int digit = value & 0xf;
							value >>>= 4;
							q.append(hhh[digit]);
						}
						q.append(';');
					}
				}
				ed.putString("history", q.toString());
			}

			ed.putInt("curpos", queueIndex);
			if(playerReady){
				try{
					if(player.getCurrentPosition() >= player.getDuration() - 1000){
						ed.putLong("seekpos", 0L);
					}else{
						ed.putLong("seekpos", player.getCurrentPosition());
					}
				}catch(Exception e){}
			}
			ed.putInt("repeatmode", repeatMode);
			ed.putInt("shufflemode", shuffleMode);
			ed.commit();
		}
	}

	/**
	 * Reads the saved queue only when the stored card id matches; a missing key counts as a match.
	 * Decoding reverses saveQueueState by shifting each digit 4 more bits, so "c21;" gives 12 +
	 * (2<<4) + (1<<8) = 300, and any other character drops the whole queue. The track loads with
	 * retryCount preset to 20, so the retryCount++ < 10 test in loadCurrentTrack fails and a bad
	 * saved track is not skipped past; if it cannot be prepared, the queue is emptied. Saved
	 * repeat and shuffle values outside 0..2 become 0.
	 */
	final void restoreState(){
		long seekpos;
		String q;
		int savedCardId = prefs.contains("cardid") ? prefs.getInt("cardid", ~cardId) : cardId;
		if(savedCardId == cardId){
			q = prefs.getString("queue", "");
		}else{
			q = null;
		}
		int qlen = q != null ? q.length() : 0;
		// A string of one character or less cannot hold an entry, so the queue stays empty.
		if(qlen > 1){
			int plen = 0;
			int n = 0;
			int shift = 0;
			for(int pos = 0; pos < qlen; pos++) {
				char c = q.charAt(pos);
				if(c == ';'){
					ensureCapacity(plen + 1);
					queueIds[plen] = n;
					n = 0;
					plen++;
					shift = 0;
				}else if(c >= '0' && c <= '9'){
					n += (c - '0') << shift;
					shift += 4;
				}else if(c >= 'a' && c <= 'f'){
					n += (c - 'a' + 10) << shift;
					shift += 4;
				}else{
					//bogus playlist data
					plen = 0;
					break;
				}
			}
			queueSize = plen;
			int curpos = prefs.getInt("curpos", 0);
			// A saved position outside the decoded queue makes the whole saved queue unusable.
			if(curpos < 0 || curpos >= queueSize){
				queueSize = 0;
				return;
			}
			queueIndex = curpos;
			Cursor cursor = PlaybackQueue.query(this,
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] {"_id"}, MediaStore.Audio.Media._ID + "=" + queueIds[queueIndex], null);
			// If the current id is not found, this blocks the calling thread for three seconds and
			// queries once more before loading.
			if(cursor == null || cursor.getCount() == 0){
				SystemClock.sleep(3000);
				cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						TRACK_COLUMNS,
						MediaStore.Audio.Media._ID + "=" + queueIds[queueIndex], null, null);
			}
			if(cursor != null){
				cursor.close();
			}
			retryCount = FAILED_TRACK_LIMIT * 2;
			loadingTrack = true;
			loadCurrentTrack();
			loadingTrack = false;
			if(!playerReady){
				queueSize = 0;
				return;
			}
			seekpos = prefs.getLong("seekpos", 0);
			// The position is reset to 0 when it is negative or not before the track's end.
			if( seekpos < 0 || seekpos >= (playerReady ? player.getDuration() : -1) ){
				seekpos = 0;
			}
			if(playerReady){
				long target = seekpos >= 0 ? seekpos : 0;
				player.seekTo((int) (target > player.getDuration() ? player.getDuration() : target));
			}

			int savedRepeat = prefs.getInt("repeatmode", 0);
			repeatMode = (savedRepeat != 2 && savedRepeat != 1) ? 0 : savedRepeat;
			int savedShuffle = prefs.getInt("shufflemode", 0);
			if(savedShuffle != 2 && savedShuffle != 1){
				savedShuffle = 0;
			}
			if( savedShuffle != 0 ){
				// in shuffle mode we need to restore the history too
				q = prefs.getString("history", "");
				qlen = q != null ? q.length() : 0;
				if( qlen > 1 ){
					history.clear();
					n = 0;
					shift = 0;
					for(int pos = 0; pos < qlen; pos++){
						char c = q.charAt(pos);
						if(c == ';'){
							// A history entry must be a valid queue position; one at or beyond
							// queueSize discards all of the history.
							if( n >= queueSize ){
								//bogus history data
								history.clear();
								break;
							}
							history.add(Integer.valueOf(n));
							n = 0;
							shift = 0;
						}else{
							if(c >= '0' && c <= '9'){
								n += (c - '0') << shift;
							}else if(c >= 'a' && c <= 'f'){
								n += (c - 'a' + 10) << shift;
							}else{
								//bogus history data
								history.clear();
								break;
							}
							shift += 4;
						}
					}
				}
			}
			// Shuffle-all needs the full library list; if that cannot be loaded, the mode falls
			// back to off.
			if( savedShuffle == 2 && !loadAllTrackIds()){
				//failed to load the tracks, reset shuffle mode
				savedShuffle = 0;
			}
			shuffleMode = savedShuffle;
		}
		// Publishes the restored track through the sticky status intent and the widget broadcasts
		// even though nothing is playing yet.
		if(queueSize > 0){
			statusIntent.putExtra("title", getTitle());
			statusIntent.putExtra("artist", getArtist());
			statusIntent.putExtra("album", getAlbum());
			statusIntent.putExtra("album_ID", getAlbumId());
			broadcast("app.obdevan.and.wpmusic.playstatechanged");
			getApplicationContext().sendStickyBroadcast(statusIntent);
			broadcast("app.obdevan.and.wpmusic.metachanged");
		}
	}

	/**
	 * Fills allTrackIds with the id of every row the media store marks as music, in the provider's
	 * default order. It returns false and leaves allTrackIds untouched when the query fails,
	 * returns no rows or throws, and the cursor is closed in every case.
	 */
	private boolean loadAllTrackIds(){
		boolean rv = false;
		Cursor cursor = null;
		ContentResolver resolver = getContentResolver();

		try{
			cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] {MediaStore.Audio.Media._ID},
					MediaStore.Audio.Media.IS_MUSIC + "=1",
					null,
					null);

			if(cursor == null || cursor.getCount() == 0){
				return false;
			}else{
				final int count = cursor.getCount();
				long tempIds[] = new long[count];
				int j = 0;
				while(j < count){
					cursor.moveToNext();
					tempIds[j] = cursor.getLong(0);
					j++;
				}
				allTrackIds = tempIds;
				rv = true;
			}
		}catch(RuntimeException e){
			rv = false;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return rv;
	}

	/**
	 * Grows queueIds to twice the requested capacity when it is too small, copying the old entries
	 * across. For example, with a 4-slot array, ensureCapacity(5) allocates 10 slots and copies
	 * the 4 old ids, while ensureCapacity(3) does nothing.
	 */
	private void ensureCapacity(int capacity){
		if(queueIds == null || capacity > queueIds.length){
			// reallocate at 2x requested size so we don't
			// need to grow and copy the array for every
			// insert
			long [] newarray = new long[capacity * 2];
			int plen = queueIds != null ? queueIds.length : queueSize;
			for(int i = 0; i < plen; i++){
				newarray[i] = queueIds[i];
			}
			queueIds = newarray;
		}
	}

	final void loadCurrentTrack(){
		synchronized(this){
			if(trackCursor != null){
				trackCursor.close();
				trackCursor = null;
			}
			if(queueSize == 0){
				return;
			}
			try{
				releasePlayback(false);
			}catch(Exception e){}
			try{
				final String handle = String.valueOf(queueIds[queueIndex]);
				trackCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						TRACK_COLUMNS,
						MediaStore.Audio.Media._ID + "=" + handle,
						null,
						null);
				if(trackCursor != null){
					trackCursor.moveToFirst();
					// Every queue load resets the source to local music.
					sourceType = 0;
					String path = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + File.separator + handle;
					if(path == null){
						return;
					}
					// if trackCursor is null, try to associate path with a database cursor
					if(trackCursor == null){
						ContentResolver resolver = getContentResolver();
						Uri uri;
						String where;
						String selectionArgs[];
						if(path.startsWith("content://media/")){
							uri = Uri.parse(path);
							where = null;
							selectionArgs = null;
						}else{
							uri = MediaStore.Audio.Media.getContentUriForPath(path);
							where = MediaStore.Audio.Media.DATA + "=?";
							selectionArgs = new String[] { path };
						}
						try{
							trackCursor = resolver.query(uri, TRACK_COLUMNS, where, selectionArgs, null);
							if(trackCursor != null){
								if(trackCursor.getCount() == 0){
									trackCursor.close();
									trackCursor = null;
								}else{
									trackCursor.moveToNext();
									ensureCapacity(1);
									queueSize = 1;
									queueIds[0] = trackCursor.getLong(0);
									queueIndex = 0;
								}
							}
						}catch(UnsupportedOperationException e){}
					}
					currentPath = path;
					try{
						String scheme = currentPath;
						boolean playerSuccess;
						try{
							player.reset();
							player.setOnPreparedListener(null);
							if(scheme.startsWith("content://")){
								player.setDataSource(this, Uri.parse(scheme));
							}else{
								player.setDataSource(scheme);
							}
							player.setAudioStreamType(AudioManager.STREAM_MUSIC);
							player.prepare();
							playerSuccess = true;
						}catch(Exception e){
							playerReady = false;
							playerSuccess = false;
						}
						if(playerSuccess){
							player.setOnCompletionListener(this);
							player.setOnErrorListener(this);
							playerReady = true;
						}
					}catch(Exception e){}
					if(!playerReady){
						releasePlayback(true);

						if(retryCount++ < FAILED_TRACK_LIMIT && queueSize > 1){
							skipTrack(false);
						}
						if(!playerReady && retryCount != 0){
							retryCount = 0;
						}
					}else{
						retryCount = 0;
					}
				}
			}catch(Exception e){}
		}
	}

	/**
	 * Only acts on Ice Cream Sandwich and later. True refreshes the full lock-screen state; false
	 * marks the client stopped if one exists.
	 */
	final void setLockScreenPlaying(Boolean isPlaying){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			if(isPlaying){
				updateLockScreen();
			}else{
				if(lockScreenClient != null){
					lockScreenClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
				}
			}
		}
	}

	/**
	 * Does nothing when the "checklockscreen" preference is off; it defaults to on. The remote
	 * control client is created and registered only on first use, with a media-button broadcast
	 * aimed at MediaButtonIntentReceiver, and later calls only update its state and metadata. The
	 * artwork is the album art scaled to 500 by 500 or, failing that, a file found by
	 * ArtFileLocator from the album plus artist text. Any exception is printed and the lock screen
	 * keeps its previous data.
	 */
	private void updateLockScreen(){
		final boolean checkLock = prefs.getBoolean("checklockscreen", true);
		try{
			if(checkLock){
				if (mediaButtonReceiver == null) {
					mediaButtonReceiver = new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName());
				}
				if(lockScreenClient == null) {
					Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
					mediaButtonIntent.setComponent(mediaButtonReceiver);
					lockScreenClient = new LockScreenClient(PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0));
					RemoteControlHelper.registerRemoteControlClient(audioManager, lockScreenClient);
					lockScreenClient.setupTransportControls();
				}
				if(isPlayingNow()){
					lockScreenClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
				}else{
					lockScreenClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
				}
				Bitmap bitmap = loadAlbumArt(getAlbumId(), 500, 500);
				if (bitmap == null) {
					ArtFileLocator nwLocator = new ArtFileLocator(true);
					bitmap = MediaUtils.decodeSampledBitmap(nwLocator.locate(getAlbum()+""+getArtist()), 500, 1);
				}
				lockScreenClient.editMetadata().putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, getArtist())
							.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, getAlbum())
							.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, getTitle().toString())
							.putDuration(getDuration())
							.putArtwork(bitmap).apply();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the queue with list unless the queue already holds exactly the same ids in the same
	 * order, in which case only the position changes. A negative index starts at a random track.
	 * Shuffle-all drops to normal shuffle, and history is cleared so shuffling starts fresh. The
	 * track is loaded but not started here, and metachanged is sent only when the current id
	 * changed.
	 */
	public final void playQueue(final long [] list , int index){
		if(shuffleMode == 2){
			shuffleMode = 1;
		}
		long oldId = getCurrentTrackId();
		int listlength = list.length;
		boolean newlist = true;
		if (queueSize == listlength){
			// possible fast path: list might be the same
			newlist = false;
			for (int i = 0; i < listlength; i++) {
				if (list[i] != queueIds[i]) {
					newlist = true;
					break;
				}
			}
		}
		if (newlist) {
			insertIntoQueue(list, -1);
			broadcast("app.obdevan.and.wpmusic.queuechanged");
		}
		if (index >= 0) {
			queueIndex = index;
		} else {
			queueIndex = picker.nextInt(queueSize);
		}
		history.clear();
		loadCurrentTrack();
		if (oldId != getCurrentTrackId()) {
			broadcast("app.obdevan.and.wpmusic.metachanged");
		}
	}

	/**
	 * Advances with gotonext false, so at the last track in unshuffled order it returns and leaves
	 * the position unchanged.
	 */
	public final void skipTrack(final boolean forcequit){
		advance(forcequit, false);
	}

	/**
	 * Pushes the current position onto history, capped at 100, picks the next position according
	 * to the shuffle mode, then reloads, plays and sends metachanged. gotonext lets the end of an
	 * unshuffled queue go idle or wrap instead of returning early, and forcequit then forces the
	 * wrap. In shuffle mode, forcequit restarts the pick from all tracks once every track has
	 * played.
	 */
	public final void advance(final boolean forcequit, final boolean gotonext) {
		if (queueSize <= 0) {
			return;
		}
		if (queueIndex >= 0) {
			history.add(Integer.valueOf(queueIndex));
		}
		if (history.size() > 100) {
			history.removeElementAt(0);
		}
		switch(shuffleMode){
			case 0:{
				if (queueIndex >= queueSize - 1) {
					// At the last position nothing changes unless gotonext is set and the player
					// has stopped, so a plain "next" at the end of the queue is ignored.
					if (!gotonext || isPlayingNow()) {
						return;
					}
					// Without repeat-all or forcequit, the end of the queue rewinds to 0 and goes
					// idle instead of loading anything.
					if (repeatMode == 0 && !forcequit) {
						Log.i("ZPP","GOTO IDLE STATE");
						seekPosition(0);
						goIdle();
						gotoIdle = false;
						broadcast("app.obdevan.and.wpmusic.playstatechanged");
						return;
					}
					// repeat current keeps the index, repeat all wraps around
					if (repeatMode == 2 || forcequit) {
						queueIndex = 0;
					}
				}else{
					queueIndex++;
				}
				break;
			}
			case 1: {
				Log.i("ZPP", "SHUFFLE_NORMAL");
				// Builds tracks as 0..n-1 and blanks every index found in history. Repeats in
				// history are counted once, because a slot that is already blanked is skipped.
				int numTracks = queueSize;
				int[] tracks = new int[numTracks];
				for (int i=0;i < numTracks; i++) {
					tracks[i] = i;
				}
				int numHistory = history.size();
				int numUnplayed = numTracks;
				for (int i=0;i < numHistory; i++) {
					int idx = history.get(i);
					if (idx < numTracks && tracks[idx] >= 0) {
						numUnplayed--;
						tracks[idx] = -1;
					}
				}
				// 'numUnplayed' now indicates how many tracks have not yet
				// been played, and 'tracks' contains the indices of those
				// tracks.
				if (numUnplayed <=0) {
					Log.i("ZPP", "everything's already been played");
					// Once everything has played and neither repeat-all nor forcequit is set,
					// playback ends here; otherwise all tracks become candidates again.
					if(repeatMode != 2 && !forcequit){
						if(!isPlayingNow()){
							goIdle();
							if(gotoIdle){
								gotoIdle = false;
								return;
							}
						}
						return;
					}
					//pick from full set
					for (int i = 0;i < numTracks; i++) {
						tracks[i] = i;
					}
					numUnplayed = numTracks;
				}
				// Selects the skip-th unplayed slot. Short-circuit evaluation means skip is only
				// decremented on unplayed slots. For example, with tracks [-1,1,-1,3,4] and skip
				// 1, slot 0 is passed, slot 1 takes skip to 0, slot 2 is passed and slot 3 takes
				// it to -1 and ends the loop, so queueIndex becomes 3.
				int skip = picker.nextInt(numUnplayed);
				int cnt = -1;
				do {
					cnt++;
				} while (tracks[cnt] < 0 || --skip >= 0);
				queueIndex = cnt;
				break;
			}
			case 2:{
				// Filling first guarantees that the entry after the current one exists before the
				// index moves to it.
				fillShuffleQueue();
				queueIndex++;
				break;
			}
			default:
				break;
		}
		releasePlayback(false);
		loadCurrentTrack();
		play();
		broadcast("app.obdevan.and.wpmusic.metachanged");
	}

	/**
	 * Inserts the list into the queue.
	 *
	 * @param list
	 *       The list that you would like to insert into the queue.
	 * @param position
	 *       The position to insert at; a negative value replaces the queue
	 */
	private void insertIntoQueue(long[] list, int position) {
		// After the array grows, the tail from position onward moves right by len, starting from
		// the end so no id is overwritten before it is copied. For example, queue a,b,c,d with
		// position 1 and list x,y becomes a,x,y,b,c,d. A position past the end appends. queueIndex
		// is not adjusted here. An empty list into an empty queue closes the track cursor and
		// sends metachanged.
		int len = list.length;
		if (position < 0) {
			queueSize = 0;
			position = 0;
		}
		ensureCapacity(queueSize + len);
		if (position > queueSize){
			position = queueSize;
		}

		final int remaining = (queueSize - position);
		for(int i = remaining; i > 0; i--){
			queueIds[position + len + i - 1] = queueIds[position + i - 1];
		}
		for(int i = 0; i < len; i++){
			queueIds[position + i] = list[i];
		}
		queueSize += len;
		if(queueSize == 0){
			if(trackCursor != null){
				trackCursor.close();
				trackCursor = null;
			}
			broadcast("app.obdevan.and.wpmusic.metachanged");
		}
	}

	public final void notifyMetaChanged(){
		broadcast("app.obdevan.and.wpmusic.metachanged");
	}

	public final int getQueuePosition() {
		return queueIndex;
	}

	public final int getRepeatMode(){
		return repeatMode;
	}

	/**
	 * Returns -1 for non-local sources, when there is no current position, or when the player is
	 * not prepared, so a track that failed to load reports no id.
	 */
	public final long getCurrentTrackId(){
		return ((sourceType == 0 && queueIndex >= 0) && playerReady) ? queueIds[queueIndex] : -1L;
	}

	/**
	 * Expects a position within 0..queueSize-1, because loadCurrentTrack indexes queueIds with it
	 * directly. In shuffle-all mode the queue is topped up after the jump.
	 */
	public final void playAt(final int position) {
		releasePlayback(false);
		queueIndex = position;
		loadCurrentTrack();
		play();
		broadcast("app.obdevan.and.wpmusic.metachanged");
		if (shuffleMode == 2) {
			fillShuffleQueue();
		}
	}

	// Repeat modes: 0 = none, 1 = current track, 2 = all
	public final void cycleRepeat(){
		// The order is none, all, current, none; entering repeat-current also turns shuffle off.
		if (repeatMode == 0) {
			repeatMode = 2;
		} else if (repeatMode == 2) {
			repeatMode = 1;
			if (shuffleMode != 0) {
				setShuffle(0);
			}
		} else {
			repeatMode = 0;
		}
		broadcast("app.obdevan.and.wpmusic.metachanged");
	}

	// Shuffle modes: 0 = off, 1 = shuffle the queue, 2 = shuffle all tracks
	public final void toggleShuffle() {
		// Turning shuffle on while repeating the current track switches to repeat-all; either
		// shuffle mode turns off to 0.
		if (shuffleMode == 0) {
			setShuffle(1);
			if (repeatMode == 1) {
				repeatMode = 2;
			}
		} else if (shuffleMode == 1 || shuffleMode == 2) {
			setShuffle(0);
		}
		broadcast("app.obdevan.and.wpmusic.metachanged");
	}

	/**
	 * Also runs when the mode is unchanged if the queue is empty. Choosing shuffle-all throws the
	 * queue away, fills a new one from the whole library and starts its first track; if the
	 * library cannot be read, the mode goes back to off. Modes 0 and 1 only change the field.
	 */
	private void setShuffle(int mode){
		if(shuffleMode != mode || queueSize <= 0){
			shuffleMode = mode;
			if (shuffleMode == 2) {
				if (loadAllTrackIds()) {
					queueSize = 0;
					fillShuffleQueue();
					queueIndex = 0;
					loadCurrentTrack();
					play();
					broadcast("app.obdevan.and.wpmusic.metachanged");
				} else {
					//failed to load the tracks, reset shuffle mode
					shuffleMode = 0;
				}
			}
		}
	}

	/**
	 * Requires allTrackIds to be loaded. Once more than 10 tracks lie behind the current one, the
	 * front is trimmed so 8 remain: at index 12, removeRange(0, 3) drops 4 ids and the index
	 * becomes 8. It then appends random library ids until 7 entries run from the current index to
	 * the end; for example, size 10 at index 8 adds 5. A pick that matches a recent history entry
	 * is retried, and the number of entries checked halves each time, so the loop ends even with a
	 * tiny library.
	 */
	private void fillShuffleQueue() {
		boolean needNotify = false;

		// trim played tracks from the front of the queue
		if (queueIndex > 10) {
			if (removeRange(0, queueIndex - 9) > 0) {
				broadcast("app.obdevan.and.wpmusic.queuechanged");
			}
			needNotify = true;
		}
		final int toAdd = 7 - (queueSize - (queueIndex < 0 ? -1 : queueIndex));
		for (int i = 0; i < toAdd; i++) {
			int lookback = history.size();
			int idx = -1;
			while (true) {
				idx = picker.nextInt(allTrackIds.length);
				// check if we've just added this id recently
				boolean duplicate = false;
				int plen = history.size();
				int n = lookback < plen ? lookback : plen;
				for (int j = 0; j < n; j++) {
					if (history.get(plen - j - 1) == idx) {
						duplicate = true;
						break;
					}
				}
				if (!duplicate) {
					break;
				}
				lookback /= 2;
			}
			history.add(Integer.valueOf(idx));
			if (history.size() > 100) {
				history.remove(0);
			}
			ensureCapacity(queueSize + 1);
			queueIds[queueSize++]= allTrackIds[idx];
			needNotify = true;
		}

		if (needNotify) {
			broadcast("app.obdevan.and.wpmusic.queuechanged");
		}
	}

	/**
	 * Removes every occurrence of the track from the queue.
	 * @param id
	 * 		The id of the track to be removed
	 *
	 * @return the number of tracks deleted
	 */
	public final int removeTrack(long id) {
		// After each removal the loop index steps back, so the id that slid into the same slot is
		// checked as well. Removing the current track moves playback as removeRange describes.
		int numremoved = 0;
		synchronized (this) {
			for (int i = 0; i < queueSize; i++) {
				if (queueIds[i] == id) {
					numremoved += removeRange(i, i);
					i--;
				}
			}
		}
		if (numremoved > 0) {
			broadcast("app.obdevan.and.wpmusic.queuechanged");
		}
		return numremoved;
	}

	/**
	 * Clamps the range to the queue and shifts later ids down over it. queueIndex stays on the
	 * same track when it lay after the range: with index 7, removing 2..4 makes it 4. If the
	 * current track was removed, the track now at first (or at 0 past the end) is loaded and
	 * resumed only if playback was running. An emptied queue stops playback and sets the index to
	 * -1. The count returned is computed after clamping.
	 */
	private int removeRange(int first, int last) {
		if (last < first){
			return 0;
		}
		if(first < 0){
			first = 0;
		}
		if(last >= queueSize){
			last = queueSize - 1;
		}
		boolean gotonext = false;
		if (first <= queueIndex && queueIndex <= last) {
			queueIndex = first;
			gotonext = true;
		} else if (queueIndex > last) {
			queueIndex -= last - first + 1;
		}
		int num = queueSize - last - 1;
		for (int i = 0; i < num; i++) {
			queueIds[first + i] = queueIds[last + 1 + i];
		}
		queueSize -= last - first + 1;

		if (gotonext) {
			if (queueSize == 0) {
				releasePlayback(true);
				queueIndex = -1;
				if(trackCursor != null){
					trackCursor.close();
					trackCursor = null;
				}
			} else {
				if (queueIndex >= queueSize) {
					queueIndex = 0;
				}
				boolean wasPlaying = isPlayingNow();
				releasePlayback(false);
				loadCurrentTrack();
				if (wasPlaying) {
					play();
				}
			}
			broadcast("app.obdevan.and.wpmusic.metachanged");
		}
		return last - first + 1;
	}

	/**
	 * A stored rating above 0 counts as loved.
	 */
	public final Boolean isLoved(){
		return MediaUtils.getTrackRating(getApplicationContext(), getArtist().toString(), getAlbum().toString(), getCursorTrackId()) > 0;
	}

	public final int getShuffleMode(){
		return shuffleMode;
	}

	static Boolean isReady(){
		return playerReady;
	}

	/**
	 * Reports false whenever the player is unprepared or missing, without asking the player.
	 */
	final Boolean isPlayingNow(){
		return (playerReady && player != null) ? player.isPlaying() : false;
	}

	public final int getDuration(){
		return playerReady ? player.getDuration() : 0;
	}

	public final int getPosition(){
		return playerReady ? player.getCurrentPosition() : 0;
	}

	/**
	 * Returns a copy trimmed to queueSize, so callers never see spare slots or change the live
	 * queue.
	 */
	public final long[] getQueueCopy(){
		final long[] trackList = new long[queueSize];
		System.arraycopy(queueIds, 0, trackList, 0, queueSize);
		return trackList;
	}

	/**
	 * Positions past the end are clamped to the last one. The tracks between from and to shift one
	 * place toward from, and queueIndex follows the track it pointed at. For example, moving 2 to
	 * 5 with the current track at 4 shifts it to 3, and moving the current track itself sets
	 * queueIndex to the destination.
	 */
	public final void moveTrack(int from, int to){
		int plen;
		if(from >= (plen = queueSize)){
			from = (plen - 1);
		}
		if(to >= plen){
			to = (plen - 1);
		}
		if(from < to){
			final long tmp = queueIds[from];
			for(int i = from; i < to; i++){
				queueIds[i] = queueIds[i + 1];
			}
			queueIds[to] = tmp;
			if(queueIndex == from){
				queueIndex = to;
			}else if(queueIndex >= from && queueIndex <= to){
				queueIndex--;
			}
		}else if(to < from){
			final long tmp = queueIds[from];
			for(int i = from; i > to; i--){
				queueIds[i] = queueIds[i - 1];
			}
			queueIds[to] = tmp;
			if(queueIndex == from){
				queueIndex = to;
			}else if(queueIndex >= to && queueIndex <= from){
				queueIndex++;
			}
		}
		broadcast("app.obdevan.and.wpmusic.queuechanged");
	}

	// action 2 inserts after the current track, action 1 plays the list now
	public final void enqueue(long [] list, int action){
		// Action 2 inserts right after the current track when one follows it; otherwise the list
		// goes to the end. Action 1 then jumps to the first added id: a queue of 5 plus 3 ids
		// gives size 8 and index 5. If nothing was current, playback starts at 0.
		if(action == 2 && queueIndex + 1 < queueSize){
			insertIntoQueue(list, queueIndex + 1);
			broadcast("app.obdevan.and.wpmusic.queuechanged");
		}else{
			insertIntoQueue(list, Integer.MAX_VALUE);
			broadcast("app.obdevan.and.wpmusic.queuechanged");
			if(action == 1){
				queueIndex = queueSize - list.length;
				loadCurrentTrack();
				play();
				broadcast("app.obdevan.and.wpmusic.metachanged");
				return;
			}
		}
		if (queueIndex < 0) {
			queueIndex = 0;
			loadCurrentTrack();
			play();
			broadcast("app.obdevan.and.wpmusic.metachanged");
		}
	}

	/**
	 * Removes the notification and the foreground state, restarts the 6-second idle message, saves
	 * the queue and announces a play-state change. It does not stop the player.
	 */
	private void goIdle() {
		if(notificationManager != null){
			notificationManager.cancel(1);
		}
		idleHandler.removeCallbacksAndMessages(null);
		Message msg = idleHandler.obtainMessage();
		idleHandler.sendMessageDelayed(msg, 6000L);
		stopForeground(true);
		foreground = false;
		saveQueueState();
		broadcast("app.obdevan.and.wpmusic.playstatechanged");
	}

	/**
	 * Every widget is told first. A play-state change is also sent as the
	 * "com.android.music.metachanged" intent with artist, album and track. The action test
	 * compares references, which matches because each call here passes the same string literal. An
	 * exception at any step silently drops the remaining notices.
	 */
	private void broadcast(String what){
		try{
			widgetExt.notifyChange(this, what);
			widget4x4.handleBroadcast(this, what);
			widget2x1.notifyChange(this, what);
			widget4x1.notifyChange(this, what);
			widgetWb.handleBroadcast(this, what);
			widget4x2.onServiceEvent(this, what);
			widget2x2.handleBroadcast(this, what);
			if(what == "app.obdevan.and.wpmusic.playstatechanged"){
				Intent intent = new Intent("com.android.music.metachanged");
				intent.putExtra("artist", getArtist());
				intent.putExtra("album", getAlbum());
				intent.putExtra("track", getTitle());
				sendBroadcast(intent);
			}
		}catch(Exception e){}
	}

	/**
	 * When the player is ready, flips the current track's stored rating between 0 and 5. With
	 * "submit_likes" set, clearing the rating calls loveTrack and setting it calls scrobbleTrack.
	 * On Jelly Bean and later, a foreground notification is rebuilt so its love icon follows.
	 */
	final void onTrackChanged(){
		if(MediaUtils.getTrackRating(getApplicationContext(), getArtist().toString(), getAlbum().toString(), getCursorTrackId()) > 0){
			if(playerReady){
				MediaUtils.saveTrackRating(getApplicationContext(), getAlbum().toString(), getArtist().toString(), getTitle().toString(), 0, getCursorTrackId());
				if(prefs.getBoolean("submit_likes", false)){
					loveTrack();
				}
			}
		}else{
			if(playerReady){
				MediaUtils.saveTrackRating(getApplicationContext(), getAlbum().toString(), getArtist().toString(), getTitle().toString(), 5, getCursorTrackId());
				if(prefs.getBoolean("submit_likes", false)){
					scrobbleTrack();
				}
			}
		}
		broadcast("app.obdevan.and.wpmusic.playstatechanged");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && foreground){
			final PendingIntent intent = PendingIntent.getActivity(getApplicationContext(),
					0,
					contentIntent,
					0);
			showNotification(getTitle(), intent, !isPlayingNow());
		}
	}

	final void notifyStateChanged(){
		broadcast("app.obdevan.and.wpmusic.playstatechanged");
	}

	/**
	 * Only acts while something is playing.
	 */
	protected final void rewindAndPause(){
		if(playerReady && isPlayingNow()){
			seekTo(0);
			pause();
		}
	}

	/**
	 * More than 3 seconds into a track, this just rewinds. Otherwise, normal shuffle returns to
	 * the last position in history and does nothing if history is empty; other modes step back,
	 * wrapping from the first track to the last. The chosen track is then loaded, played and
	 * announced. The player's position is read unconditionally, so the player must exist.
	 */
	public final void skipPrevious() {
		if (player.getCurrentPosition() > 3000) {
			player.seekTo(0);
		}else {
			if (shuffleMode == 1) {
				int histsize = history.size();
				if (histsize == 0) {
					return;
				}
				queueIndex = history.remove(histsize - 1);
			} else {
				if (queueIndex > 0) {
					queueIndex--;
				} else {
					queueIndex = queueSize - 1;
				}
			}
			releasePlayback(false);
			loadCurrentTrack();
			play();
			broadcast("app.obdevan.and.wpmusic.metachanged");
		}
	}

	public final void seekTo(final int pos){
		if(playerReady){
			int target = player.getDuration() < 0 ? player.getDuration() : pos;
			player.seekTo(target);
		}
	}

	/**
	 * Only acts when the player is prepared: it pauses, marks the lock screen stopped and goes
	 * idle, which already ends the foreground state.
	 */
	protected final void stopPlayback(){
		if(playerReady){
			if(playerReady && player != null && isPlayingNow()){
				pause();
			}
			if(lockScreenClient != null) {
				lockScreenClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
			}
			goIdle();
			stopForeground(true);
			foreground = false;
		}
	}

	/**
	 * Informs the service to start a command.
	 * @param intent
	 * 		Intent to perform a command
	 * @param flags
	 * 		Preferred flags for the service
	 * @param startId
	 * 		Service requested ID
	 * @return Return START_STICKY.
	 */
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// The idle message is cleared before the command and armed again 6 seconds after it, so
		// every start pushes the idle timeout back. "previous" within the first 2 seconds, or with
		// no prepared track, goes to the previous track; later in the track it restarts the
		// current one. The pause, play and stop commands clear userPaused. START_STICKY asks the
		// system to recreate the service after it is killed.
		lastStartId = startId;
		idleHandler.removeCallbacksAndMessages(null);
		if(intent != null){
			String action = intent.getAction();
			if("app.obdevan.and.wpmusic.next".equals(action)){
				advance(true, false);
			}else if("app.obdevan.and.wpmusic.previous".equals(action)){
				if((playerReady ? player.getCurrentPosition() : -1L) < 2000L){
					skipPrevious();
				}else{
					seekTo(0);
					play();
				}
			}else if("app.obdevan.and.wpmusic.togglepause".equals(action)){
				if(isPlayingNow()){
					pause();
					userPaused = false;
				}else{
					play();
				}
			}else if("app.obdevan.and.wpmusic.pause".equals(action)){
				pause();
				userPaused = false;
			}else if("app.obdevan.and.wpmusic.play".equals(action)){
				play();
				userPaused = false;
			}else if("app.obdevan.and.wpmusic.stop".equals(action)){
				stop();
				userPaused = false;
				seekTo(0);
			}else if("app.obdevan.and.wpmusic.cyclerepeat".equals(action)){
				cycleRepeat();
			}else if("app.obdevan.and.wpmusic.toggleshuffle".equals(action)){
				toggleShuffle();
			}else if("app.obdevan.and.wpmusic.playstatusrequest".equals(action)){
				broadcast("app.obdevan.and.wpmusic.playstatusresponse");
			}
		}
		idleHandler.removeCallbacksAndMessages(null);
		Message msg = idleHandler.obtainMessage();
		idleHandler.sendMessageDelayed(msg, 6000L);
		return START_STICKY;
	}

	/*
	 * Shows the playback notification; the flag selects the paused look.
	 */
	final void showNotification(CharSequence ticker, PendingIntent intent, Boolean ongoing){
		// A true ongoing flag gives the paused look: the pause1 status icon, a play button in the
		// view, and a notification that can be dismissed, since setOngoing receives the negation.
		// On Jelly Bean and later, local tracks get the large view with previous, play, next, love
		// and quit buttons, each sending an action the command receiver listens for. For other
		// sources, a paused state drops foreground and posts nothing. Older versions use the small
		// layout. Every path that posts uses startForeground with id 1.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			final Context c = getApplicationContext();
			Notification.Builder builder = new Notification.Builder(c)
				.setTicker(ticker)
				.setContentIntent(intent)
				.setWhen(0L);
			final String pkg = getPackageName();
			RemoteViews contentView = new RemoteViews(pkg, R.layout.jbnotificationlarge);

			if (ongoing) {
				builder.setSmallIcon(R.drawable.pause1);
			} else {
				builder.setSmallIcon(R.drawable.play1);
			}
			builder.setOngoing(!ongoing);

			if(sourceType == 0){
				contentView.setTextViewText(R.id.track, getTitle());
				contentView.setTextViewText(R.id.artist, getArtist().toString().toUpperCase());

				Intent toggle = new Intent("app.obdevan.and.wpmusic.togglepause");
				contentView.setOnClickPendingIntent(R.id.play, PendingIntent.getBroadcast(this, 0, toggle, 0));

				Intent skip = new Intent("app.obdevan.and.wpmusic.previous");
				contentView.setOnClickPendingIntent(R.id.prev, PendingIntent.getBroadcast(this, 0, skip, 0));

				skip = new Intent("app.obdevan.and.wpmusic.next");
				contentView.setOnClickPendingIntent(R.id.next, PendingIntent.getBroadcast(this, 0, skip, 0));

				Intent love = new Intent("app.obdevan.and.wpmusic.togglelove");
				contentView.setOnClickPendingIntent(R.id.love, PendingIntent.getBroadcast(this, 0, love, 0));

				Intent quit = new Intent("app.obdevan.and.wpmusic.remove");
				contentView.setOnClickPendingIntent(R.id.quit, PendingIntent.getBroadcast(this, 0, quit, 0));

				if (ongoing) {
					contentView.setImageViewResource(R.id.play, R.drawable._play);
				} else {
					contentView.setImageViewResource(R.id.play, R.drawable._pause);
				}
				if(MediaUtils.getTrackRating(this, getArtist().toString(), getAlbum().toString(), getCursorTrackId()) > 0){
					contentView.setImageViewResource(R.id.love, R.drawable.dolove);
				}else{
					contentView.setImageViewResource(R.id.love, R.drawable.dontlove);
				}
				builder.setContentTitle(getTitle());
				builder.setContentText(getArtist());
			}else{
				if(ongoing){
					stopForeground(true);
					foreground = false;
					return;
				}
				builder.setContentTitle(stationName);
				builder.setContentText(stationSlogan);
				final Intent actionIntent = new Intent("app.obdevan.and.wpmusic.togglepause");
				final PendingIntent pendingAction = PendingIntent.getBroadcast(getApplicationContext(), 0, actionIntent, PendingIntent.FLAG_ONE_SHOT);
				builder.addAction(ongoing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause, "", pendingAction);
			}

			if(sourceType == 0){
				try{
					// Album art is scaled to a largeIconSize square; without it, an art file
					// located from the album plus artist text is used. Decode or memory failures
					// leave the notification without art.
					Bitmap bitmap = loadAlbumArt(getAlbumId(), largeIconSize, largeIconSize);
					if(bitmap != null){
						builder.setLargeIcon(bitmap);
						contentView.setImageViewBitmap(R.id.art, new ArtworkScaler(bitmap, largeIconSize).getBitmap());
					}else{
						ArtFileLocator nwLocator = new ArtFileLocator(true);
						Bitmap altBitmap = MediaUtils.decodeSampledBitmap(nwLocator.locate(getAlbum()+""+getArtist()), largeIconSize, 1);
						builder.setLargeIcon(altBitmap);
						contentView.setImageViewBitmap(R.id.art, new ArtworkScaler(altBitmap, largeIconSize).getBitmap());
					}
				}catch(Exception | OutOfMemoryError ex){}
			}
			builder.setPriority(Notification.PRIORITY_HIGH);
			if(sourceType == 0){
				Notification status = builder.build();
				status.bigContentView = contentView;
				startForeground(1, status);
				foreground = true;
			}else{
				startForeground(1, builder.build());
				foreground = true;
			}
		} else {
			final Context c = getApplicationContext();
			Notification.Builder builder = new Notification.Builder(c)
				.setTicker(ticker)
				.setContentIntent(intent);
			if(ongoing){
				builder.setSmallIcon(R.drawable.pause1);
			}else{
				builder.setSmallIcon(R.drawable.play1);
			}
			builder.setOngoing(!ongoing);
			final String pkg = getPackageName();
			RemoteViews contentView = new RemoteViews(pkg, R.layout.notification);
			contentView.setTextViewText(R.id.notif_trackname, getTitle());
			contentView.setTextViewText(R.id.notif_artistname, getArtist());

			Intent toggle = new Intent("app.obdevan.and.wpmusic.togglepause");
			contentView.setOnClickPendingIntent(R.id.notif_play, PendingIntent.getBroadcast(this, 0, toggle, 0));

			Intent skip = new Intent("app.obdevan.and.wpmusic.next");
			contentView.setOnClickPendingIntent(R.id.notif_skipf, PendingIntent.getBroadcast(this, 0, skip, 0));
			if(ongoing){
				contentView.setImageViewResource(R.id.notif_play, R.drawable.ic_media_play);
			}else{
				contentView.setImageViewResource(R.id.notif_play, R.drawable.ic_media_pause);
			}
			builder.setContent(contentView);

			Bitmap bitmap = null;
			try{
				final int width = getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
				final int height = getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
				bitmap = loadAlbumArt(getAlbumId(), width, height);
			}catch(Exception e){}
			if(bitmap != null){
				builder.setLargeIcon(bitmap);
			}else{
				ArtFileLocator nwLocator = new ArtFileLocator(true);
				Bitmap altBitmap = MediaUtils.decodeSampledBitmap(nwLocator.locate(getAlbum()+""+getArtist()),
						getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width), 1);

				if (altBitmap != null) {
					builder.setLargeIcon(altBitmap);
				}else{
					builder.setLargeIcon((Bitmap) null);
				}
			}
			startForeground(1, builder.getNotification());
			foreground = true;
		}
	}

	public static int getSourceType() {
		return sourceType;
	}

	public static void resetSourceType(){
		sourceType = 0;
	}

	static int sourceTypeValue(){
		return sourceType;
	}

	/**
	 * Play or Resume play
	 */
	public final void play(){
		// Returns at once when playback is suppressed or busy. With no prepared track it queues
		// every music track by title through PlaybackQueue.playCursor and returns; if that throws,
		// it falls through to the code below. It then takes audio focus, starts the player for the
		// current source, points the notification at the matching activity, and posts that
		// source's notification and sticky status. The now-playing notice goes out once per change
		// of getCurrentTrackId, binding the scrobbling service first if it is not connected.
		if(suppressPlayback || busy) {
			return;
		}
		if(!playerReady){
			try{
				Cursor cursor =
						getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, idColumn,
						MediaStore.Audio.Media.IS_MUSIC + "=1", null, MediaStore.Audio.Media.TITLE_KEY);
				if(cursor != null){
					PlaybackQueue.playCursor(this, cursor);
					cursor.close();
				}
				return;
			}catch(Exception e){}
		}
		this.audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		this.audioManager.registerMediaButtonEventReceiver(mediaButtonAlt);
		switch(sourceType){
		case 0:
			tickerText = getTitle();
			player.start();
			updateLockScreen();
			contentIntent = playerIntent;
			break;
		case 1:
			tickerText = podcastAuthor;
			player.start();
			String url = sourceUrl;
			ContentValues cv = new ContentValues();
			cv.put("LISTENED", Boolean.valueOf(true));
			// Podcast episodes are marked listened by URL when the source contains "http",
			// otherwise by the URL-encoded title.
			if(url.contains("http")){
				DatabaseHelper.updateRows("PODCASTEPISODES", cv, "EP_URL = ?", new String[] {url});
			}else{
				try {
					DatabaseHelper.updateRows("PODCASTEPISODES", cv, "EP_TITLE = '" +
							URLEncoder.encode(podcastTitle, "UTF-8") + "'", null);
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			// A nonzero resume position set by playPodcast is applied after the player starts.
			if(resumePos != 0){
				try {
					player.seekTo(resumePos);
				} catch(Exception e){}
			}
			contentIntent = podcastIntent;
			break;
		case 2:
			tickerText = stationName;
			player.start();
			contentIntent = radioIntent;
			break;
		case 3:
			tickerText = stationName;
			player.start();
			contentIntent = homeIntent;
			break;
		default:
			break;
		}
		// Lets the player hold a partial wake lock of its own while it plays.
		this.player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
		// The same handler reset that resetTimer performs. The idle timer started by pause is
		// cancelled because playback has resumed.
		handler.removeMessages(1);
		handler.sendEmptyMessage(2);
		idleTimer.cancel();

		contentPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
				contentIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		// Clears the sticky status. Only local tracks and podcasts send a new one below, so
		// streams leave none.
		getApplicationContext().removeStickyBroadcast(statusIntent);

		if(sourceType == 0){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				showNotification(tickerText, contentPendingIntent, Boolean.valueOf(false));
			}else{
				Notification notification = new Notification(R.drawable.play1, tickerText, 0L);
				notification.icon = R.drawable.play1;
				notification.tickerText = tickerText;
				notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
				notification.setLatestEventInfo(getApplicationContext(), tickerText, getArtist(), contentPendingIntent);
				startForeground(1, notification);
				foreground = true;
			}
			statusIntent.putExtra("title", getTitle());
			statusIntent.putExtra("artist", getArtist());
			statusIntent.putExtra("album", getAlbum());
			statusIntent.putExtra("album_ID", getAlbumId());

			getApplicationContext().sendStickyBroadcast(statusIntent);
			broadcast("app.obdevan.and.wpmusic.playstatechanged");
			new AlbumArtTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}else if(sourceType == 2){
			CharSequence tickerText = this.tickerText;
			Notification notification = new Notification(R.drawable.play1, tickerText, 0L);
			notification.icon = R.drawable.play1;
			notification.tickerText = tickerText;
			notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
			notification.setLatestEventInfo(getApplicationContext(), "ZPlayer Radio", stationName, contentPendingIntent);
			startForeground(1, notification);
			foreground = true;
			broadcast("app.obdevan.and.wpmusic.metachanged");
			if(radioTask != null){
				radioTask.cancel(true);
			}
			radioTask = new RadioTask(this);
			radioTask.execute(new Void[0]);
			if(radioThread == null){
				radioThread = new RadioThread(this);
			}
			radioThread.start();
		}else if(sourceType == 1){
			tickerText = stationName;
			final Context context = getApplicationContext();
			Notification.Builder builder = new Notification.Builder(context);
			builder.setAutoCancel(true);
			builder.setSmallIcon(R.drawable.play1);
			builder.setWhen(0L);
			builder.setTicker(tickerText);
			builder.setContentTitle(podcastTitle);
			builder.setContentText(podcastAuthor);
			try{
				ArtFileLocator nwLocator = new ArtFileLocator(true);
				int height;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					height = getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
				}else{
					height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70.0f, getResources().getDisplayMetrics());
				}
				Bitmap bitmap = MediaUtils.decodeSampledBitmap(nwLocator.locate(podcastImage), height, 1);
				builder.setLargeIcon(bitmap);
			}catch(Exception e){
				e.printStackTrace();
			}catch(OutOfMemoryError e){
				e.printStackTrace();
			}
			builder.setContentIntent(contentPendingIntent);
			startForeground(1, builder.build());
			foreground = true;
			statusIntent.putExtra("title", podcastTitle);
			statusIntent.putExtra("artist", podcastAuthor);
			statusIntent.putExtra("album", podcastAlbum);
			statusIntent.putExtra("album_ID", "");
			statusIntent.putExtra("podcastimg", podcastImage);
			statusIntent.putExtra("currentUrl", sourceUrl);
			getApplicationContext().sendStickyBroadcast(statusIntent);
			broadcast("app.obdevan.and.wpmusic.metachanged");
		}
		final long trackId = getCurrentTrackId();
		// getCurrentTrackId is -1 for every non-local source, so the first stream after a local
		// track counts as a change and later streams do not.
		if (lastTrackId != trackId) {
			// track ID changed
			lastTrackId = trackId;
			if (prefs.getBoolean("nowplaying_check", false)) {
				if(scrobbler != null){
					scrobbler.queueNowPlaying(this.getTitle().toString(), this.getArtist().toString());
				}else{
					Intent i = new Intent(this, ScrobblingService.class);
					scrobbleConnection = new NowPlayingConnection(this);
					startService(i);
					bindService(i, scrobbleConnection, 0);
				}
			}
		}
	}

	// Records the track in the playback history once per track id.
	static void updatePlayHistory(PlaybackService service, long trackId, int extra) {
		// Repeated calls for the same id do nothing; a new id starts a background PlayHistoryTask
		// with one entry.
		if (service.lastHistoryTrackId != trackId) {
			service.lastHistoryTrackId = trackId;
			new PlayHistoryTask(service).execute(new PlayHistoryEntry[] {new PlayHistoryEntry(service, trackId, extra)});
		}
	}

	/**
	 * Method to pause the audio playback.
	 */
	final void pause(){
		// Only acts while the player reports that it is playing. It starts the idle timer,
		// announces the change and, while in the foreground, rebuilds the notification in its
		// paused form. Podcasts and streams before Jelly Bean, and any other source, cancel the
		// notification instead. Local tracks also mark the lock screen paused.
		if(player.isPlaying()){
			if(playerReady){
				player.pause();
				idleTimer.start();
				broadcast("app.obdevan.and.wpmusic.playstatechanged");
			}
			switch(sourceType){
			case 0:
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					PendingIntent contentPendingIntent = PendingIntent.getActivity(getApplicationContext(),
							0,
							contentIntent,
							0);
					if(foreground){
						showNotification(tickerText, contentPendingIntent, true);
					}
					if(lockScreenClient != null) {
						lockScreenClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
					}
				}else{
					Notification notification = new Notification(R.drawable.pause1, tickerText, 0L);
					notification.icon = R.drawable.pause1;
					notification.tickerText = tickerText;
					notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
					notification.setLatestEventInfo(getApplicationContext(), tickerText,
										getString(R.string.paused), contentPendingIntent);
					notification.icon = R.drawable.pause1;
					if(foreground){
						startForeground(1, notification);
					}
				}
				break;
			case 1:
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					PendingIntent contentPendingIntent = PendingIntent.getActivity(getApplicationContext(),
							0,
							contentIntent,
							0);
					if(foreground){
						showNotification(tickerText, contentPendingIntent, true);
					}
				}else{
					notificationManager.cancel(1);
					foreground = false;
				}
				break;
			case 2:
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					PendingIntent contentPendingIntent = PendingIntent.getActivity(getApplicationContext(),
							0,
							contentIntent,
							0);
					if(foreground){
						showNotification(tickerText, contentPendingIntent, true);
					}
				}else{
					notificationManager.cancel(1);
					foreground = false;
				}
				break;
			default:
				notificationManager.cancel(1);
				foreground = false;
				break;
			}
		}
	}

	final void seekPosition(final int n){
		if(playerReady){
			player.seekTo(n);
		}
	}

	/**
	 * Goes idle, resets the player, withdraws the notification and sticky status, and sends the
	 * close broadcast. The queue and position stay for a later play.
	 */
	final void stop(){
		releasePlayback(true);
		playerReady = false;
		if(player != null){
			player.reset();
		}
		stopNotifications();
	}

	/**
	 * The player is stopped only if it was prepared. The cursor and path are dropped in both
	 * cases. With goIdle set the notification is removed; otherwise the foreground state ends but
	 * the notification stays so it can be updated.
	 */
	private void releasePlayback(final boolean goIdle) {
		if(playerReady && player != null) {
			player.stop();
			playerReady = false;
		}
		if(lockScreenClient != null) {
			lockScreenClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
		}
		currentPath = null;
		if (trackCursor != null) {
			trackCursor.close();
			trackCursor = null;
		}
		if (goIdle) {
			goIdle();
		} else {
			stopForeground(false);
			foreground = false;
		}
		if (goIdle) {
			gotoIdle = false;
		}
	}

	/**
	 * Does nothing unless the scrobbling service is connected; then it sends a love request for
	 * the current title and artist.
	 */
	final void scrobbleTrack(){
		if (scrobbler != null) {
			scrobbler.loveTrackInBackground(getTitle().toString(), getArtist().toString());
		}
	}

	/**
	 * Does nothing unless the scrobbling service is connected; then it sends an unlove request for
	 * the current title and artist.
	 */
	final void loveTrack(){
		if (scrobbler != null) {
			scrobbler.unlove(getTitle().toString(), getArtist().toString());
		}
	}

	/**
	 * Looks up the album artist by the current track's album key. It returns an empty string for
	 * other sources, an unknown album or any error.
	 */
	protected final CharSequence getArtistForAlbum(){
		switch(sourceType){
		case 0:
			try{
				Cursor mCursor = getContentResolver().query(
						MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
						new String[] {
							"DISTINCT artist"
						},
						"album_key=?",
						new String[] {
							trackCursor.getString(8)
						},
						null
				);
				if (mCursor.moveToFirst()) {
					String artist = mCursor.getString(0);
					mCursor.close();
					return artist;
				}
				mCursor.close();
			}catch(Exception e){
				return "";
			}
			break;
		default:
			break;
		}
		return "";
	}

	/**
	 * Connect the application to the ScrobblingService
	 */
	final void connectScrobbler(){
		// Starts and binds the scrobbling service only while scrobbler is null; shout returns
		// false for as long as it stays null.
		if(scrobbler == null){
			Intent i = new Intent(this, ScrobblingService.class);
			scrobbleConnection = new RadioScrobblerConnection(this);
			startService(i);
			bindService(i, scrobbleConnection, 0);
		}
	}

	final boolean shout(String artistName, String trackName){
		if(scrobbler != null){
			return scrobbler.shout(artistName, trackName);
		}else{
			return false;
		}
	}

	/**
	 * Also clears the sticky status and broadcasts SERVICECLOSE, so listeners learn that playback
	 * has ended.
	 */
	private void stopNotifications(){
		notificationManager.cancel(1);
		stopForeground(true);
		foreground = false;
		getApplicationContext().removeStickyBroadcast(statusIntent);
		getApplicationContext().sendBroadcast(new Intent("app.obdevan.and.wpmusic.SERVICECLOSE"));
	}

	/**
	 * Plays the album's tracks in track-number order from the first. It returns false only when
	 * the query gives no cursor, so an empty album still returns true.
	 */
	final boolean enqueueAlbum(int albumId){
		final String[] albumIdString = new String[] {
			String.valueOf(albumId)
		};
		Cursor cursor = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				idColumn,
				MediaStore.Audio.Media.ALBUM_ID +" =?",
				albumIdString,
				MediaStore.Audio.Media.TRACK);
		if (cursor != null) {
			PlaybackQueue.playTracks(this, PlaybackQueue.getTrackIds(cursor), 0);
			cursor.close();
			return true;
		}
		return false;
	}

	final boolean enqueueAlbumKey(String albumKey){
		final String[] albumKeyString = new String[] {
			albumKey
		};
		Cursor cursor = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				idColumn,
				MediaStore.Audio.Media.ALBUM_KEY +" =?",
				albumKeyString,
				MediaStore.Audio.Media.TRACK);
		if (cursor != null) {
			PlaybackQueue.playTracks(this, PlaybackQueue.getTrackIds(cursor), 0);
			cursor.close();
			return true;
		}
		return false;
	}

	/**
	 * Plays the members of the given external genre in title order.
	 */
	final boolean enqueueGenre(long genreid){
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", genreid), idColumn,
				null, null, MediaStore.Audio.Media.TITLE);
		if (cursor != null) {
			PlaybackQueue.playTracks(this, PlaybackQueue.getTrackIds(cursor), 0);
			cursor.close();
			return true;
		}
		return false;
	}

	final boolean enqueueById(long id, int action){
		return PlaybackQueue.playTrack(this, id, action);
	}

	/**
	 * Plays the 100 most recently added music tracks, newest first. Unlike the other enqueue
	 * methods, it returns false for an empty result.
	 */
	final Boolean enqueueRecent(){
		Cursor cursor = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				idColumn,
				MediaStore.Audio.Media.IS_MUSIC + "=1",
				null,
				MediaStore.Audio.Media.DATE_ADDED + " DESC LIMIT 100");
		if (cursor != null && cursor.getCount() > 0) {
			PlaybackQueue.playTracks(this, PlaybackQueue.getTrackIds(cursor), 0);
			cursor.close();
			return true;
		}
		return false;
	}

	final Boolean enqueueArtist(final String artistId, final int action){
		final String artistIdString[] = new String[] {
			artistId
		};
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				idColumn,
				MediaStore.Audio.Media.ARTIST + "=?",
				artistIdString,
				MediaStore.Audio.Media.TITLE_KEY);
		if(cursor != null){
			PlaybackQueue.playTracks(this, PlaybackQueue.getTrackIds(cursor), action);
			cursor.close();
			return true;
		}
		return false;
	}

	/**
	 * Builds an OR of quoted ids from the rows rated 5 and plays the matching media tracks in id
	 * order. The ratings cursor is closed at the end.
	 */
	final Boolean enqueueTopRated(final int action){
		Boolean enqueued = false;
		final Cursor c = DatabaseHelper.executeRawQuery("SELECT _id FROM TRACKRATINGS WHERE Rating = 5", (String[]) null);
		if(c != null && c.getCount() > 0){
			final StringBuilder whereClause = new StringBuilder("");
			Boolean firstTrack = true;
			while( c.moveToNext() ){
				if(firstTrack){
					whereClause.append("_id='" + c.getString(0) + "' ");
				}else{
					whereClause.append("OR _id='" + c.getString(0) + "' ");
				}
				firstTrack = false;
			}
			final Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					idColumn,
					whereClause.toString(),
					null,
					MediaStore.Audio.Media._ID);
			if(cursor != null){
				PlaybackQueue.playTracks(this, PlaybackQueue.getTrackIds(cursor), action);
				enqueued = true;
				cursor.close();
			}
		}
		c.close();
		return enqueued;
	}

	/**
	 * Takes the 100 most-played track ids, keeps those still present in the media store, and puts
	 * them back into play-count order with findIndex before playing from the first.
	 */
	final Boolean enqueueMostPlayed(){
		Boolean enqueued = false;
		final Cursor c = DatabaseHelper.executeRawQuery("SELECT Track_ID FROM PLAYBACK_HISTORY ORDER BY PlayCount DESC LIMIT 100", (String[]) null);
		if(c != null && c.getCount() > 0){
			final StringBuilder whereClause = new StringBuilder();
			whereClause.append(MediaStore.Audio.Media._ID+" IN (");
			final long[] mymediaTrackIdArray = PlaybackQueue.getTrackIds(c);
			final int ln = mymediaTrackIdArray.length;
			for(int ix = 0; ix < ln; ix++){
				whereClause.append(mymediaTrackIdArray[ix]);
				if(ix < ln - 1){
					whereClause.append(',');
				}
			}
			whereClause.append(')');
			final Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					idColumn,
					whereClause.toString(),
					null,
					MediaStore.Audio.Media._ID);
			if(cursor != null){
				// keep the play-count order of the history query
				final int cursorCount = cursor.getCount();
				final long[] mediaTrackIdArray = new long[cursorCount];
				for(int i = 0; i < cursorCount; i++){
					// Each slot uses the id at the same position in the play-count list; findIndex
					// gives row 0 for an id the media query did not return.
					cursor.moveToPosition(findIndex(cursor, mymediaTrackIdArray[i]));
					mediaTrackIdArray[i] = (long) cursor.getInt(0);
				}
				PlaybackQueue.playTracks(this, mediaTrackIdArray, 0);
				enqueued = true;
				cursor.close();
			}
		}
		c.close();
		return enqueued;
	}

	/**
	 * A linear scan that leaves the cursor on the matching row and returns 0 when nothing matches.
	 */
	private static int findIndex(Cursor crs, long v) {
		for (int i = 0; i < crs.getCount(); i++) {
			crs.moveToPosition(i);
			if (v == crs.getInt(0)) {
				return i;
			}
		}
		return 0;
	}

	final int currentIndex(){
		return queueIndex;
	}

	/**
	 * 10 to the power -500 underflows to 0.0 in double arithmetic, so both channels are set to
	 * zero and volume records 0.
	 */
	final void mute(){
		applyVolume((float) Math.pow(10.0, -500.0));
	}

	final void resetTimer(){
		handler.removeMessages(1);
		handler.sendEmptyMessage(2);
	}

	/**
	 * Reapplies the last volume so the new balance takes effect at once. The factors are kept in
	 * memory until onDestroy writes them to preferences.
	 */
	final void setSpeakerDims(float left, float right){
		leftDim = left;
		rightDim = right;
		applyVolume(volume);
	}

	/**
	 * Each channel gets f times its dim factor. With leftDim 0.5, rightDim 1 and f 0.8, the left
	 * channel gets 0.4 and the right gets 0.8.
	 */
	final void applyVolume(final float f) {
		player.setVolume(leftDim * f, rightDim * f);
		this.volume = f;
	}

	// Titles of the next two queued tracks, or empty strings.
	final String[] getNextIds(){
		// Filled only while shuffle is off. The next two queue ids are looked up in one query and
		// replaced by their titles, and an id that is not found becomes "". For example, size 10
		// at index 8 fills only the first slot, because 8 + 1 is past queueSize - 2.
		final String[] nextAndAfter = {"",""};
		final boolean isInQueue[] = new boolean[2];
		if(shuffleMode == 0){
			final String[] cols = {
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media._ID
			};
			try{
				for(int i = 0; i < 2; i++){
					if( (queueIndex + i) <= (queueSize - 2)){
						nextAndAfter[i] = String.valueOf(queueIds[queueIndex + i + 1]);
					}
				}
			}catch(Exception e){}
			final Cursor temp = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					cols,
					MediaStore.Audio.Media._ID+" IN ( "+((nextAndAfter[0] != "") ? nextAndAfter[0] : "") + ((nextAndAfter[1] != "") ? ", " + nextAndAfter[1] : "") + " )",
					null,
					null);
			if(temp != null){
				for(int j = 0; j < temp.getCount(); j++){
					if(temp.moveToPosition(j)){
						if(temp.getString(1).equalsIgnoreCase(nextAndAfter[0])){
							nextAndAfter[0] = temp.getString(0);
							isInQueue[0] = true;
						}else if(temp.getString(1).equalsIgnoreCase(nextAndAfter[1])){
							nextAndAfter[1] = temp.getString(0);
							isInQueue[1] = true;
						}
					}
				}
				temp.close();
			}
			for(int i = 0; i < 2; i++){
				if(!isInQueue[i]){
					nextAndAfter[i] = "";
				}
			}
			return nextAndAfter;
		}
		return nextAndAfter;
	}

	/**
	 * Marks the player ready and starts playback at once. loadCurrentTrack removes this listener
	 * before its synchronous prepare, so this path serves the asynchronous prepares of streams and
	 * podcasts.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		playerReady = true;
		play();
	}

	/**
	 * Saves effects and speaker balance, releases listeners and audio focus, and saves the queue
	 * once more before the player is released, since saveQueueState reads the current position
	 * from it. Receivers registered in onCreate are removed, and the database is closed last.
	 */
	@Override
	public void onDestroy() {
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD){
			saveEffectSettings();
		}

		telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);

		SharedPreferences.Editor ed = prefs.edit();
		ed.putFloat("leftspeakerdim", leftDim);
		ed.putFloat("rightspeakerdim", rightDim);
		ed.commit();

		// Remove any media button callbacks and release audio focus
		audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
		audioManager.abandonAudioFocus(focusListener);

		wakeLock.release();

		// save the queue again, just in case anything changed since it was last saved
		saveQueueState();

		handler.removeCallbacksAndMessages(null);
		broadcast("app.obdevan.and.wpmusic.playerclosed");

		if(player != null){
			if(playerReady && player.isPlaying()){
				player.pause();
			}
			playerReady = false;
			player.release();
			player = null;
		}

		stopNotifications();

		unregisterReceiver(commandReceiver);
		unregisterReceiver(screenOnReceiver);

		// stop our listener for SD card removal
		if(mediaMountReceiver != null) {
			unregisterReceiver(mediaMountReceiver);
			mediaMountReceiver = null;
		}

		DatabaseHelper.close();
		super.onDestroy();
	}

	/**
	 * Returning true marks every error as handled, so the player does not follow up with
	 * onCompletion. When the media server dies, the player is rebuilt and message 3 is posted to
	 * handler after 2 seconds; other errors, except -31, only mark the player unprepared.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		switch(what) {
			case -31:
				break;
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				playerReady = false;
				setupPlayer();
				handler.sendMessageDelayed(handler.obtainMessage(3), 2000L);
				break;
			default:
				playerReady = false;
				Log.d("ZPP", ">> ON ERROR");
				Log.d("ZPP", ">> ON ERROR");
				break;
		}
		return true;
	}

	/**
	 * For local tracks, acquires the wake lock with a 30-second timeout before posting messages 6
	 * and 5 to handler. It also marks the lock screen stopped and, with "scrobble_check" set,
	 * scrobbles directly or binds the scrobbling service first. Podcasts and streams go idle, and
	 * other sources do nothing.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		switch(sourceType){
			case 0:{
				if(prefs.getBoolean("albumwall_check", true)) {
					MediaUtils.startBackgroundTask(getTitle().toString(), getArtist(), getAlbum());
				}

				wakeLock.acquire(30000L);

				handler.sendEmptyMessage(6);
				handler.sendEmptyMessage(5);

				if(lockScreenClient != null) {
					lockScreenClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
				}

				if(prefs.getBoolean("scrobble_check", false)){
					if(scrobbler != null){
						scrobbler.scrobbleInBackground(getTitle().toString(), getArtist());
						break;
					}
					Intent i = new Intent(this, ScrobblingService.class);
					scrobbleConnection = new ScrobbleConnection(this);
					startService(i);
					bindService(i, scrobbleConnection, 0);
				}
				break;
			}
			case 1:
			case 2:
				goIdle();
				break;
			default:
				break;
		}
	}

	/**
	 * Stops current playback, switches to the stream source and prepares asynchronously, so
	 * onPrepared starts it. If setting up the source throws, the source type goes back to local
	 * and a fresh player is made.
	 */
	final void playStream(String source, String name){
		String sourceUrl = source;

		playerReady = false;
		stop();
		try{
			sourceType = 2;
			streamFlag = false;
			setupPlayer();
			player.setDataSource(sourceUrl);
			this.sourceUrl = sourceUrl;
			stationName = name;
			player.prepareAsync();
		}catch (Exception e1) {
			e1.printStackTrace();
			sourceType = 0;
			setupPlayer();
		}
	}

	/**
	 * Same as playStream, except that it stores the channel name and info and sets streamFlag.
	 */
	final void playChannel(String source, String name, String info){
		String streamUrl = source;

		playerReady = false;
		stop();
		try{
			sourceType = 2;
			channelName = name;
			channelInfo = info;
			streamFlag = true;
			setupPlayer();
			player.setDataSource(streamUrl);
			this.sourceUrl = streamUrl;
			stationName = name;
			player.prepareAsync();
		}catch (Exception e1) {
			e1.printStackTrace();
			sourceType = 0;
			setupPlayer();
		}
	}

	/**
	 * Same pattern for podcasts: the title is stripped of HTML, and the position is kept for play
	 * to seek to. A failure leaves sourceType at 1.
	 */
	final void playPodcast(String source, String artist, String title, String album, String image, int position){
		String sourceUrl = source;

		playerReady = false;
		stop();
		try{
			sourceType = 1;
			setupPlayer();
			player.setDataSource(sourceUrl);
			this.sourceUrl = sourceUrl;
			podcastAuthor = artist;
			podcastTitle = "" + Html.fromHtml(title);
			podcastAlbum = album;
			stationName = artist;
			resumePos = position;
			podcastImage = image;
			player.prepareAsync();
		}catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public final int getCurrentAudioId(){
		return trackCursor == null ? -1 : trackCursor.getInt(0);
	}

	public final int getAlbumId(){
		return (trackCursor != null ? trackCursor.getInt(6) : -1);
	}

	public final String getAlbumKey(){
		return trackCursor != null ? trackCursor.getString(8) : null;
	}

	public final int getCursorTrackId(){
		return (trackCursor != null ? trackCursor.getInt(0) : -1);
	}

	/**
	 * Non-local sources and a missing cursor give "". Like the other cursor getters, this assumes
	 * loadCurrentTrack left the cursor on a row.
	 */
	protected final String getArtist(){
		String playing;
		switch(sourceType){
			case 0:
				playing = trackCursor != null ? trackCursor.getString(1) : "";
				break;
			default:
				playing = "";
				break;
		}
		return playing;
	}

	protected final String getPath(){
		String playing;
		switch(sourceType){
			case 0:
				playing = trackCursor != null ? trackCursor.getString(4) : "";
				break;
			default:
				playing = "";
				break;
		}
		return playing;
	}

	protected final CharSequence getTitle(){
		String playing;
		switch(sourceType){
			case 0:
				playing = trackCursor != null ? trackCursor.getString(3) : "";
				break;
			default:
				playing = "";
				break;
		}
		return playing;
	}

	public final String getAlbum(){
		String playing;
		switch(sourceType){
			case 0:
				playing = trackCursor != null ? trackCursor.getString(2) : "";
				break;
			default:
				playing = "";
				break;
		}
		return playing;
	}

	public final int getAudioSessionId(){
		return player.getAudioSessionId();
	}

	/**
	 * Opens the album art for albumId and scales it to exactly width by height, ignoring aspect
	 * ratio. The unscaled bitmap is recycled when scaling produced a new one. A missing file or
	 * running out of memory returns null, and an opened descriptor is closed in the finally block.
	 */
	private Bitmap loadAlbumArt(int albumId, int width, int height){
		Uri uri = ContentUris.withAppendedId(FileUtils.sArtworkUri, albumId);
		if(uri == null){
			return null;
		}
		ParcelFileDescriptor pfd = null;
		try{
			pfd = getContentResolver().openFileDescriptor(uri, "r");
			Bitmap source = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, null);
			Bitmap bitmap;
			if(source != null){
				bitmap = Bitmap.createScaledBitmap(source, width, height, true);
				if(bitmap != source){
					source.recycle();
				}
			}else{
				bitmap = source;
			}
			return bitmap;
		}catch(FileNotFoundException e){
			return null;
		}catch(OutOfMemoryError e){
			return null;
		}finally{
			if(pfd != null){
				try{
					pfd.close();
				}catch(Exception e){}
			}
		}
	}
}
