/*
 * Drives the podcast episode player screen. onCreate builds and styles the views, reads episode
 * metadata from the launching intent, registers a media-eject receiver and opens PodcastDatabase,
 * closing the screen if that fails. onResume starts and binds PlaybackService and registers a
 * battery receiver, and onPause undoes both, so they are only active while the screen is in the
 * foreground. onDestroy saves or deletes a resume point for the episode in the HISTPODCAST table,
 * keyed by its URL-encoded title, using durationMs and positionMs. Volume keys first slide in a
 * top bar showing the music volume; later presses change the volume while the bar is showing.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.obdevan.customview.HomeJumperView;
import app.obdevan.customview.PlayPauseButton;

import java.net.URLEncoder;

public class PodcastActivity extends Activity implements VolumeListener {

    /**
     * Passed to unregisterReceiver in onPause; this class never registers it itself.
     */
    final BroadcastReceiver mediaReceiver = new PlaybackReceiver(this, (byte) 0);
    /**
     * Cancelled in onPause, so no pending hide runs while the screen is in the background.
     */
    final AutoHideTask autoHideTask = new AutoHideTask(this);
    String imageUrl = "";
    int durationMs = 0, positionMs = 0;
    LinearLayout topControlBar;
    private TextView volumeText;
    HomeJumperView homeJumper;
    TextView artistText, albumText, songText;
    TextView currentPosText, durationText;
    int coverSize;
    SeekBar seekBar;
    /**
     * Taken from the "jumpTo" extra; Bundle.getInt gives 0 when the key is absent.
     */
    private int jumpToPosition = 0;
    private final int overlayAlpha = 70;
    private AudioManager audioManager;
    /**
     * Restarted on every volume key press while the top bar is showing, so the hide delay counts
     * from the last press.
     */
    final VolumeHideTimer volumeHideTimer = new VolumeHideTimer(this);
    String artistName, albumName, titleName, episodeLink;
    /**
     * Keeps one row per episode title; onDestroy queries, updates, inserts and deletes rows here.
     */
    private final String historyTable = "HISTPODCAST";
    private final BroadcastReceiver mediaEjectReceiver = new MediaEjectReceiver(this);
    View albumArtView;
    final private String ownerKey = "OWNER";
    final private String urlKey = "EP_URL";
    final private String titleKey = "EP_TITLE";
    final private String infoKey = "EP_INFO";
    ProgL loadingBar;
    private final BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    ImageButton shareButton;
    /**
     * Caches the accent color last applied to volumeText, so onResume can tell when the theme
     * color has changed.
     */
    private int textColor = ThemeColors.accentColor;
    boolean trackingSeek = false;
    View decorView;
    PlaybackService playbackService;
    ServiceConnection serviceConnection;
    private boolean hasTranslucentBars;
    private GestureHandler gestureHandler;
    ActivityHelper statusNotifier;
    SharedPreferences prefs;
    private StatusBarHelper statusBarHelper;
    PlayPauseButton playPauseButton;
    ImageButton infoButton;
    View rootView;
    /**
     * Starts true; access$6100 is the only code here that sets it to false.
     */
    boolean autoHideEnabled = true;
    final View.OnClickListener controlsClickListener = new ControlsClickListener(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        // Translucent system bars need API 19 (KitKat), so the extra padding below applies only
        // from that level.
        hasTranslucentBars = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        gestureHandler = new GestureHandler(this, this);
        setContentView(app.obdevan.and.wpmusic.R.layout.podcast_face);
        rootView = findViewById(android.R.id.content);
        decorView = getWindow().getDecorView();
        // Makes hardware volume keys adjust the music stream, the same stream that onKeyDown reads
        // and changes.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        artistName = "";
        albumName = "";
        titleName = "";
        if (hasTranslucentBars) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Converts 15 dp to pixels for the current density; at density 2.0 this gives 30 px.
            int sv = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    15, metrics);
            // Height of the navigation bar, if any
            int nv = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DisplayMetrics sDM = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(sDM);
                int sH = sDM.heightPixels;
                getWindowManager().getDefaultDisplay().getRealMetrics(sDM);
                int bH = sDM.heightPixels;
                // Compares the usable height with the full real height. For example, 1920 real
                // minus 1794 usable gives nv = 126, which is the space taken by the bar. On
                // devices without a bar both heights match and nv stays 0.
                nv = (bH > sH) ? (bH - sH) : 0;
            }
            // The bottom padding adds the navigation bar height, so the controls sit above that
            // bar.
            int svBottom = sv + nv;
            int basePadv = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10, metrics);
            int basePadh = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    5, metrics);
            try {
                // setPadding takes left, top, right, bottom, so basePadv (10 dp) becomes the left
                // padding and basePadh (5 dp) the top padding.
                findViewById(app.obdevan.and.wpmusic.R.id.LinearLayout03)
                        .setPadding(basePadv, basePadh, sv, svBottom);


            } catch (Exception e) {
            }
        }
        // Cover size fixed at 220 dp; at density 3.0 this is 660 px.
        coverSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                220, this.getResources().getDisplayMetrics());
        statusNotifier = new ActivityHelper(getApplicationContext());
        playPauseButton = (PlayPauseButton) findViewById(app.obdevan.and.wpmusic.R.id.ImageButton02);
        // The play button starts with no click listener and dimmed, and the loading bar is shown,
        // so presses do nothing at first.
        playPauseButton.setOnClickListener(null);
        playPauseButton.setDimmed(true);
        topControlBar = (LinearLayout) findViewById(app.obdevan.and.wpmusic.R.id.topcontrolbar);
        topControlBar.setVisibility(View.GONE);
        loadingBar = (ProgL) findViewById(app.obdevan.and.wpmusic.R.id.loadingbar);
        loadingBar.setDotColor(ThemeColors.accentColor);
        loadingBar.show();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeText = (TextView) findViewById(app.obdevan.and.wpmusic.R.id.topbar_volumetext);
        volumeText.setTextColor(ThemeColors.accentColor);
        volumeText.setTypeface(AppFonts.regularTypeface);
        artistText = (TextView) findViewById(app.obdevan.and.wpmusic.R.id.TextView_artistname);
        artistText.setTypeface(AppFonts.regularTypeface);
        artistText.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        albumText = (TextView) findViewById(app.obdevan.and.wpmusic.R.id.TextView_albumname);
        albumText.setTypeface(AppFonts.regularTypeface);
        songText = (TextView) findViewById(app.obdevan.and.wpmusic.R.id.TextView_songname);
        songText.setTypeface(AppFonts.regularTypeface);
        songText.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        currentPosText = (TextView) findViewById(app.obdevan.and.wpmusic.R.id.Text_currentpos);
        currentPosText.setTypeface(AppFonts.regularTypeface);
        durationText = (TextView) findViewById(app.obdevan.and.wpmusic.R.id.Text_duration);
        durationText.setTypeface(AppFonts.regularTypeface);
        homeJumper = (HomeJumperView) findViewById(app.obdevan.and.wpmusic.R.id.homejumper);
        homeJumper.setOnClickListener(new JumperClickListener(this));
        infoButton = (ImageButton) findViewById(app.obdevan.and.wpmusic.R.id.info);
        // ImageView.setAlpha(int) takes 0–255, so 110 draws the icon at roughly 43% opacity.
        infoButton.setAlpha(110);
        infoButton.setVisibility(View.INVISIBLE);
        infoButton.setOnClickListener(new InfoClickListener(this));
        shareButton = (ImageButton) findViewById(app.obdevan.and.wpmusic.R.id.share);
        shareButton.setAlpha(110);
        shareButton.setOnClickListener(new ShareClickListener(this));
        final Bundle dataIntentBundle = getIntent().getExtras();
        // Without extras the three names keep the empty strings set above.
        if (dataIntentBundle != null) {
            artistName = dataIntentBundle.getString("artist");
            albumName = dataIntentBundle.getString("album");
            titleName = dataIntentBundle.getString("title");
            jumpToPosition = dataIntentBundle.getInt("jumpTo");
            // Only the title is parsed as HTML, and a missing title becomes an empty string, since
            // Html.fromHtml needs text.
            songText.setText(Html.fromHtml(titleName != null ? titleName : ""));
            artistText.setText(artistName);
            albumText.setText(albumName);
        }
        albumArtView = findViewById(app.obdevan.and.wpmusic.R.id.albumart);
        // An intent that carries a data URI only matches a filter that declares a scheme. Eject
        // broadcasts carry a file: URI, so the filter needs the "file" scheme and an authority
        // that matches any host.
        IntentFilter iF = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
        iF.addDataScheme("file");
        iF.addDataAuthority("*", null);
        // Registered for the activity's whole life and unregistered in onDestroy, unlike the
        // battery receiver, which follows onResume and onPause.
        this.registerReceiver(mediaEjectReceiver, iF);
        seekBar = (SeekBar) findViewById(app.obdevan.and.wpmusic.R.id.SeekBar01);
        // The seek bar starts disabled; SeekListener receives its changes once it is enabled.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekListener(this));
        try {
            PodcastDatabase.openDatabase(getApplicationContext());
        } catch (Exception e) {
            // If the database cannot be opened, the screen closes, because onDestroy's history
            // writes depend on it.
            finish();
        }
    }

    @Override
    public final void onVolumeChanged(int value) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(app.obdevan.and.wpmusic.R.anim.fade_in, app.obdevan.and.wpmusic.R.anim.fade_out);
        try {
            final Intent startIntent = new Intent(getApplicationContext(),
                    PlaybackService.class);
            // A new connection is made on each resume, and onPause unbinds it.
            serviceConnection = new PlaybackConnection(this);
            startService(startIntent);
            // The flags are 0, not BIND_AUTO_CREATE, so binding does not create the service
            // itself. startService must come first so that there is a running service to bind to.
            bindService(startIntent, serviceConnection, 0);
        } catch (Exception e) {
        }
        IntentFilter iF = new IntentFilter();
        iF.addAction(Intent.ACTION_POWER_CONNECTED);
        iF.addAction(Intent.ACTION_POWER_DISCONNECTED);
        iF.addAction(Intent.ACTION_BATTERY_CHANGED);
        this.registerReceiver(batteryReceiver, iF);
        // The fullscreen preference defaults to true when it has never been set.
        if (prefs.getBoolean("fullscreen_check", true)) {
            findViewById(app.obdevan.and.wpmusic.R.id.LinearLayout05).setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            // With translucent bars, INVISIBLE keeps the layout's space under the status bar;
            // otherwise GONE removes it entirely.
            findViewById(app.obdevan.and.wpmusic.R.id.LinearLayout05).setVisibility(hasTranslucentBars ? View.INVISIBLE : View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Only restyles the volume text when the accent color changed while the screen was away.
        if (textColor != ThemeColors.accentColor) {
            textColor = ThemeColors.accentColor;
            volumeText.setTextColor(textColor);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (statusNotifier != null) {
            statusNotifier.pause();
        }
        try {
            // unregisterReceiver throws if the receiver is not registered; the try lets the pause
            // carry on in that case.
            unregisterReceiver(mediaReceiver);
        } catch (Exception e) {
        }
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {

        }
        autoHideTask.cancel();
        // Balances the registration in onResume; it is not wrapped, so it expects that
        // registration to have happened.
        unregisterReceiver(this.batteryReceiver);
    }

    @Override
    public void onDestroy() {
        if (gestureHandler != null) {
            gestureHandler.release();
        }
        gestureHandler = null;
        try {
            // Remember the position only when the episode is past its start and not near its end
            if (durationMs > positionMs + 10 * 1000 && positionMs > 3 * 1000) {
                if (PodcastDatabase.isOpen()) {
                    ContentValues podcastHist = new ContentValues();
                    // Title, album and owner are stored URL-encoded, so "A & B" is stored as
                    // "A+%26+B", and lookups must encode the title the same way.
                    podcastHist.put("POD_TITLE", URLEncoder.encode(titleName, "UTF-8"));
                    podcastHist.put("POD_ALBUM", URLEncoder.encode(albumName, "UTF-8"));
                    podcastHist.put("POD_OWNER", URLEncoder.encode(artistName, "UTF-8"));
                    podcastHist.put("POD_LINK", episodeLink);
                    podcastHist.put("POD_IMGURL", imageUrl);
                    podcastHist.put("POD_DURATION", durationMs);
                    podcastHist.put("POD_LOCATION", positionMs);
                    Cursor queryResults = PodcastDatabase.rawQuery("SELECT POD_TITLE FROM " + historyTable
                            + " WHERE POD_TITLE = '" + URLEncoder.encode(titleName, "UTF-8") + "'", null);
                    // An existing row for this title is overwritten with the new position;
                    // otherwise a new row is added, so each title keeps one row.
                    if (queryResults != null && queryResults.getCount() > 0) {
                        PodcastDatabase.updateRows(historyTable, podcastHist, "POD_TITLE = '" + URLEncoder.encode(titleName, "UTF-8") + "'", null);
                    } else {
                        PodcastDatabase.insertRow(historyTable, podcastHist);
                    }
                    queryResults.close();
                }
            } else if (durationMs > 0) {
                // Played to its end or only just begun: the episode's history row is dropped. Before
                // the first tick the position is not known yet, and the row stays.
                if (PodcastDatabase.isOpen()) {
                    PodcastDatabase.deleteRows(historyTable, "POD_TITLE ='" + URLEncoder.encode(titleName, "UTF-8") + "'");
                }
            }
        } catch (Exception e) {
        }
        // Unregisters the eject receiver that onCreate registered.
        unregisterReceiver(mediaEjectReceiver);
        if (statusNotifier != null) {
            statusNotifier.release();
        }
        // Clears the references so the destroyed activity no longer holds the service, the
        // connection or the preferences.
        serviceConnection = null;
        prefs = null;
        playbackService = null;
        // The view tree is recycled before super.onDestroy.
        ViewCleaner.recycleView(rootView);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_MENU) {
            // MENU opens settings without touching the volume bar.
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                handled = true;
            } else if (topControlBar.getVisibility() != View.VISIBLE) {
                String vol = String.valueOf(audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC));
                // Pads single-digit levels, so 7 shows as "07" and 12 stays "12".
                volumeText.setText((vol.length() < 2) ? "0" + vol : vol);
                // Slides the bar down from 300 px above its place to its place over 150 ms.
                TranslateAnimation anim = new TranslateAnimation(0f, 0f, -300f, 0f);
                anim.setDuration(150);
                topControlBar.setVisibility(View.VISIBLE);
                anim.setAnimationListener(new SlideInListener(this));
                topControlBar.startAnimation(anim);
                handled = true;
            } else {
                volumeHideTimer.cancel();
                volumeHideTimer.start();
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    // The flags are 0, so the system volume panel is not shown; only the bar's
                    // text reports the new level.
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
                } else {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
                }

                String vol = String.valueOf(audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC));
                volumeText.setText((vol.length() < 2) ? "0" + vol : vol);
                handled = true;
            }
        } else {
            // Other keys get the platform's default handling.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Lets code outside the class clear the activity's service connection.
     */
    static void access$5600(PodcastActivity podcastActivity) {
        podcastActivity.serviceConnection = null;
    }

    /**
     * Sets the home jumper icon to white at alpha 70 of 255, about 27% opacity.
     */
    static void access$5800(PodcastActivity podcastActivity) {
        int gryCol = Color.argb(70, 255, 255, 255);
        podcastActivity.homeJumper.setIconColor(gryCol);
    }

    /**
     * Turns off auto-hide by setting autoHideEnabled to false.
     */
    static void access$6100(PodcastActivity podcastActivity) {
        podcastActivity.autoHideEnabled = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Created once and reused across later onStart calls.
        if (statusBarHelper == null) {
            statusBarHelper = new StatusBarHelper(getApplicationContext());
        }
        try {
            // When the helper's bar is enabled, fullscreen mode blends it with dim white and hides
            // the layout's own status bar view; otherwise the bar is restored. Without the
            // helper's bar, the layout's view stays visible.
            if (statusBarHelper.isBarEnabled()) {
                if (prefs.getBoolean("fullscreen_check", true)) {
                    statusBarHelper.integrate(ThemeColors.dimWhite);
                    findViewById(app.obdevan.and.wpmusic.R.id.statusbar).setVisibility(View.INVISIBLE);
                } else {
                    statusBarHelper.restore();
                }
            } else {
                findViewById(app.obdevan.and.wpmusic.R.id.statusbar).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is passed to the gesture handler first and then dispatched as usual, so
        // gestures never stop normal view handling.
        gestureHandler.handleTouch(event);
        return super.dispatchTouchEvent(event);
    }
}
