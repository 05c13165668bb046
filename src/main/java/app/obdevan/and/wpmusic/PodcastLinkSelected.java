/*
 * Shows one podcast's episode list, read from a local database cache and refreshed from the feed.
 * onCreate takes the podcast name, feed link and image link from the intent, builds a two-page
 * pivot with two list views, reads the subscription and per-podcast options, compares the stored
 * cache stamp (QD) with the current one to set needsRefresh, then starts an EpisodeLoadTask on the
 * thread pool. loadPodcastMeta and loadEpisodes parse the feed with PodcastFeedParser and sync the
 * PODCASTMETA and PODCASTEPISODES tables. queryEpisodes builds the episode cursor from the
 * hidePlayed, sortByTitle and ascending flags, so those flags must be set before it is called. The
 * lifecycle methods bind the playback service on resume, requery after a subscribed podcast was
 * paused, and hand an unsubscribed podcast to ViewCleaner when the activity finishes.
 */
package app.obdevan.and.wpmusic;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.AZFilter;
import app.obdevan.customview.ThreeDotsView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;
import com.taltelio.android.wp7ui.widget.OptionsDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class PodcastLinkSelected extends MediaActivity {

    View.OnClickListener itemClickListener;
    View.OnLongClickListener itemLongClickListener;
    View contentView;
    private TextView headerText;
    WPPivotControl pivotControl;
    ListView listView1, listView2;
    EpisodeAdapter episodeAdapter;
    String podcastLink, podcastName;
    Cursor episodeCursor;
    AZFilter filterButton;
    ProgL loadingBar;
    ActivityHelper activityHelper;
    /**
     * Starts true, but onCreate always reassigns it from the cache-stamp comparison and the
     * always-refresh option.
     */
    boolean needsRefresh = true;
    /**
     * True when SUBPODCAST has a row for this feed link; this decides the option labels, whether
     * onResume requeries, and whether the podcast is deleted when the activity finishes.
     */
    boolean subscribed = false;
    /**
     * When true, queryEpisodes leaves out rows whose LISTENED is 1.
     */
    boolean hidePlayed = false;
    /**
     * The 160 by 100 dp episode image size, converted to pixels in onCreate.
     */
    int imageWidth, imageHeight;
    /**
     * Sort state read by queryEpisodes: sortByTitle picks title order over publish-time order, and
     * ascending only matters when sorting by title.
     */
    boolean sortByTitle = false, keepEpisodes = false, ascending = false;
    /**
     * Table and column names used to build SQL; owner, name, genre, description and episode title
     * and author are stored URL-encoded, while links and image URLs are stored raw.
     */
    private final String
            ownerColumn = "OWNER",
            linkColumn = "LINK",
            nameColumn = "NAME",
            genreColumn = "GENRE",
            descColumn = "DESC",
            imageColumn = "IMAGE",
            podcastMetaTable = "PODCASTMETA",

    // EPISODE COLUMNS AND TABLE
    epTitleColumn = "EP_TITLE",
            epAuthorColumn = "EP_AUTHOR",
            epSummaryColumn = "EP_SUMMARY",
            epInfoColumn = "EP_INFO",
            epUrlColumn = "EP_URL",
            epPubDateColumn = "EP_PUBDATE",
            epPubDateTimeColumn = "EP_PUBDATETIME",
            epFancyTextColumn = "EP_FANCYTEXT",
            epDurationColumn = "EP_DURATION",
            epIsAudioColumn = "EP_ISAUDIO",
            keepColumn = "KEEP",
            listenedColumn = "LISTENED",
            podcastEpisodesTable = "PODCASTEPISODES",

    // BONUS COLUMN FOR HTML PURPOSES
    epInfoHtmlColumn = "EP_INFOHTML",

    // PODCAST OPTIONS TABLE
    subPodcastOptionsTable = "SUBPODCASTOPTIONS";
    Boolean flag = false;
    boolean isVideo = false;
    String imageLink = "", description = "", owner = "", genre = "";
    LinearLayout bottomScrollbar;
    ThreeDotsView dotsView;
    private EpisodeLoadTask loadTask;
    /**
     * Set from subscribed in onPause, so a subscribed podcast requeries its episodes when it comes
     * back to the foreground.
     */
    private boolean reloadOnResume = false;
    PodcastLoader podcastLoader;
    boolean needsIntro;

    /**
     * Remembers the accent color last applied to volumeText, so onResume recolors it only after
     * the theme has changed.
     */
    private int textColor = ThemeColors.accentColor;

    /**
     * Clears any running animation and then runs a 150 ms alpha fade from 0 to 1; FadeInListener
     * receives the animation callbacks.
     */
    static void fadeIn(PodcastLinkSelected activity, View view) {
        AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
        fade.setDuration(150);
        view.clearAnimation();
        fade.setAnimationListener(new FadeInListener(activity, view));
        view.startAnimation(fade);
    }

    static void fadeOut(PodcastLinkSelected activity, View view) {
        // Starts from the view's current alpha rather than 1, so a view that is already part faded
        // does not jump back to fully opaque.
        AlphaAnimation fade = new AlphaAnimation(view.getAlpha(), 0.0f);
        fade.setDuration(150);
        view.clearAnimation();
        fade.setAnimationListener(new FadeOutListener(activity, view));
        view.startAnimation(fade);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merge_dual_pivot);

        findViewById(R.id.searchbutton).setVisibility(View.GONE);
        needsIntro = true;

        Bundle intentBundle = getIntent().getExtras();
        // The intent must carry a "name" extra, because the notification cancel and the header
        // text below both call methods on it.
        podcastName = intentBundle.getString("name");
        podcastLink = intentBundle.getString("link");
        imageLink = intentBundle.getString("imglink");

        // remove podcast notification
        NotificationManager notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Podcast notifications are cancelled by an id equal to the podcast name's hashCode, so
        // this clears the one for this podcast.
        notifyManager.cancel(podcastName.hashCode());

        loadingBar = (ProgL) findViewById(R.id.loadingbar);
        loadingBar.setDotColor(ThemeColors.accentColor);
        loadingBar.show();

        // Converts dp to pixels for this screen; at density 2.0, 160 dp gives 320 px and 100 dp
        // gives 200 px.
        imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
        imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());

        activityHelper = new ActivityHelper(this);

        contentView = findViewById(android.R.id.content);

        bottomScrollbar = (LinearLayout) findViewById(R.id.bottom_scrollbar);

        super.bindTopBar();

        headerText = (TextView) findViewById(R.id.TextView_small_header);
        headerText.setTypeface(AppFonts.boldTypeface);
        headerText.setText((podcastName.toUpperCase()));

        listView1 = (ListView) findViewById(R.id.lay1);
        listView1.setSelector(R.drawable.nothumb);

        listView2 = (ListView) findViewById(R.id.lay2);
        listView2.setSelector(R.drawable.nothumb);

        listView1.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView1.setFriction(.0025f);
        listView2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView2.setFriction(.0025f);

        pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
        pivotControl.setHeader(0, R.string.episodes).setHeader(1, "");
        // The second pivot page has an empty header, and swiping between pages is locked.
        pivotControl.lockSwipe();

        // episodes list button
        filterButton = (AZFilter) findViewById(R.id.filterbutton);
        filterButton.setAlphabetical(sortByTitle);

        pivotControl.addPageChangeListener(new PivotPageListener(this));

        pivotControl.setReselectListener(new PivotScrollListener(this));

        filterButton.setOnClickListener(new FilterClickListener(this));

        filterButton.setOnLongClickListener(new FilterLongClickListener(this));

        // decide whether the episodes of this podcast need a refresh

        int currentTime = ViewCleaner.cacheStamp();
        // dbTimeStamp stays 0 unless a stored episode row is read below.
        int timeDifference = 0, dbTimeStamp = 0;
        boolean refreshOnStartF = false;

        PodcastDatabase.openDatabase(getApplicationContext());
        Cursor cursor;
        try {
            cursor = PodcastDatabase.rawQuery("SELECT NAME FROM SUBPODCAST WHERE LINK = ?",
                    new String[]{podcastLink});
            // Any SUBPODCAST row with this link counts as subscribed.
            subscribed = cursor.moveToFirst();
            cursor.close();
            if (episodeCursor != null) {
                episodeCursor.close();
            }

            // read the podcast's refresh and hide-played options
            cursor = PodcastDatabase.rawQuery("SELECT ALWAYSREFRESH, HIDEPLAYED FROM SUBPODCASTOPTIONS WHERE LINK = ?",
                    new String[]{podcastLink});
            // A missing options row keeps both flags false, and errors while reading it are
            // ignored, so the defaults apply.
            try {
                if (cursor.moveToFirst()) {
                    refreshOnStartF = cursor.getInt(0) == 1;
                    hidePlayed = cursor.getInt(1) > 0;
                }
            } catch (Exception ex) {
            } finally {
                cursor.close();
            }

            if (subscribed) {
                // Here sortByTitle is still false, so the first row has the newest EP_PUBDATETIME,
                // and its QD serves as the stored cache stamp.
                episodeCursor = queryEpisodes();
                if (episodeCursor.moveToFirst()) {
                    dbTimeStamp = episodeCursor.getInt(episodeCursor.getColumnIndex("QD"));
                }
            }

            // Hidden-played podcasts are requeried with the LISTENED filter, and the cache stamp
            // is taken from the first unplayed row.
            if (hidePlayed) {
                episodeCursor = queryEpisodes();
                if (episodeCursor.getCount() > 0) {
                    episodeCursor.moveToFirst();
                    dbTimeStamp = episodeCursor.getInt(episodeCursor.getColumnIndex("QD"));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Compares the stored stamp with ViewCleaner.cacheStamp(); for example, a stored QD of 500
        // against a current 500 gives 0, so no refresh, while 480 against 500 gives 20.
        timeDifference = Math.abs(dbTimeStamp - currentTime);
        needsRefresh = episodeCursor == null || episodeCursor.getCount() <= 0;
        // Any nonzero difference asks for a refresh; with no stored rows dbTimeStamp is 0, so the
        // difference is the current stamp itself.
        needsRefresh = timeDifference == 0 ? false : true;
        // The always-refresh option only takes effect for subscribed podcasts.
        if (subscribed && refreshOnStartF) {
            needsRefresh = true;
        }

        itemClickListener = new ItemClickListener(this);

        // Long presses on items go to an EpisodePlayerHost built on this activity.
        itemLongClickListener = new EpisodePlayerHost(this);

        super.setupListeners();

        dotsView = (ThreeDotsView) findViewById(R.id.dots);
        // The three-dots button starts invisible.
        dotsView.setVisibility(View.INVISIBLE);
        dotsView.rotateDots();
        dotsView.setOnClickListener(new DotsClickListener(this));

        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        // On KitKat and later the bottom scrollbar gets extra bottom padding for the navigation
        // bar; for example, 6 dp at density 2.0 is 12 px, which with a 96 px bar gives 108 px.
        if (isKitKatOrLater) {
            bottomScrollbar.setPadding(0, 0, px, getNavigationBarHeight() + px);
        } else {
            bottomScrollbar.setPadding(0, 0, px, px);
        }

        // Loading runs off the main thread on AsyncTask's shared pool rather than the serial
        // executor, and onDestroy cancels this task.
        loadTask = new EpisodeLoadTask(this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Slides the dots view with a 150 ms vertical translate from its Y position toward its height;
     * SlideInListener2 receives the end callbacks.
     */
    protected final void hideDots() {
        dotsView.clearAnimation();
        TranslateAnimation slideIn = new TranslateAnimation(0.0f, 0.0f,
                dotsView.getY(), dotsView.getHeight());
        slideIn.setDuration(150);
        slideIn.setAnimationListener(new SlideInListener2(this));
        dotsView.startAnimation(slideIn);
    }

    protected final void showDots() {
        dotsView.clearAnimation();
        // The reverse translate of hideDots, from the view height back to its Y position.
        TranslateAnimation slideOut = new TranslateAnimation(0.0f, 0.0f,
                dotsView.getHeight(), dotsView.getY());
        slideOut.setDuration(150);
        slideOut.setAnimationListener(new SlideOutListener(this));
        dotsView.startAnimation(slideOut);
    }

    protected final void showOptionsDialog() {
        final OptionsDialog options = new OptionsDialog(this, getNavigationBarHeight());
        options.setCancelable(true);
        options.setCanceledOnTouchOutside(true);
        // Two labels, "options" and subscribe or unsubscribe, paired by index with a boolean array
        // whose first entry follows subscribed and whose second is always true.
        options.addOptions(new int[]{
                R.string.options,
                subscribed ? R.string.unsubscribe : R.string.subscribe,
        }, new boolean[]{
                subscribed,
                true
        }, new OptionsDialogListener(this));
        options.show();
    }

    /**
     * getRealMetrics needs API 17, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    final int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // heightPixels from getMetrics leaves out system decorations such as the navigation bar,
        // while getRealMetrics counts the whole display.
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // The difference is the navigation bar height; for example, real 1920 minus usable 1794
        // gives 126 px. When there is no gap the result is 0.
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    /**
     * Builds an HTML snippet of author, posted date, duration and info for the row at position.
     * Each field is URL-decoded on its own, and a field that fails keeps its "N/A" default.
     */
    static String buildEpisodeHtml(Cursor episodesCursor, int position) {
        StringBuilder sb = new StringBuilder();
        try {
            // If position is out of range, moveToPosition returns false and each getString throws
            // inside its own try, so every field stays at its default and the result is empty.
            episodesCursor.moveToPosition(position);
            String author = "N/A";
            try {
                author = URLDecoder.decode(episodesCursor
                        .getString(episodesCursor
                                .getColumnIndex("EP_AUTHOR")), "UTF-8");
            } catch (Exception ex) {
            }
            // The length > 3 test drops the three-character "N/A" default and any value of three
            // characters or fewer, such as an author "Bob".
            if (author.length() > 3) {
                sb.append("<br>")
                        .append("<font color=\"grey\">")
                        .append("AUTHOR: ")
                        .append("</font>")
                        .append(author);
            }
            String posted = "N/A";
            try {
                posted = URLDecoder.decode(episodesCursor
                        .getString(episodesCursor
                                .getColumnIndex("EP_PUBDATE")), "UTF-8");
            } catch (Exception ex) {
            }
            if (posted.length() > 3) {
                sb.append("<br>")
                        .append("<font color=\"grey\">")
                        .append("POSTED: ")
                        .append("</font>")
                        .append(posted);
            }
            String duration = "";
            String durationText = "N/A";
            try {
                durationText = URLDecoder.decode(episodesCursor
                        .getString(episodesCursor
                                .getColumnIndex("EP_DURATION")), "UTF-8");
                // A "00:00" duration is blanked, which leaves the DURATION label unset; a decode
                // failure also leaves it unset, and the "N/A" default then fails the length test.
                if (durationText.equalsIgnoreCase("00:00")) {
                    durationText = "";
                } else {
                    duration = "<br>" +
                            "<font color=\"grey\">" +
                            "DURATION: " +
                            "</font>";
                }
            } catch (Exception ex) {
            }
            // Only values longer than three characters are shown; "45:10" has five and is kept.
            if (durationText.length() > 3) {
                sb.append(duration)
                        .append(durationText);
            }
            String infoText = "N/A";
            try {
                infoText = URLDecoder.decode(episodesCursor
                        .getString(episodesCursor
                                .getColumnIndex("EP_INFO")), "UTF-8");
            } catch (Exception ex) {
            }
            if (infoText.length() > 3) {
                // Two line breaks set the episode info apart as its own block under the details.
                sb.append("<br>" + "<br>")
                        .append(infoText);
            }
        } catch (Exception ex) {
        }
        return sb.toString();
    }

    /**
     * Fills owner, genre, imageLink and description, reading the cached PODCASTMETA row when one
     * exists, or else parsing the feed and storing a new row.
     */
    final void loadPodcastMeta(String podcastLinkL)
            throws IOException, InterruptedException, ExecutionException {

        // check whether the podcast is already saved in the meta table
        Cursor metaCursor = PodcastDatabase
                .rawQuery("SELECT "
                        + ownerColumn + ", " + genreColumn + ", " + imageColumn + ", " + descColumn
                        + " FROM "
                        + podcastMetaTable
                        + " WHERE "
                        + linkColumn + " = ?", new String[]{podcastLinkL});
        // getCount is checked before moveToFirst, so an empty result falls through to the feed
        // parse.
        if (metaCursor != null && metaCursor.getCount() > 0
                && metaCursor.moveToFirst()) {
            // data already exists. retrieve here
            owner = URLDecoder.decode(metaCursor.getString(0), "UTF-8");
            genre = URLDecoder.decode(metaCursor.getString(1), "UTF-8");
            imageLink = metaCursor.getString(2);
            description = URLDecoder.decode(metaCursor.getString(3), "UTF-8");

            metaCursor.close();

        } else {
            // no metadata available. read from xml and save meta
            PodcastFeedParser feedParser = new PodcastFeedParser(podcastLinkL);
            // loadFeed(false) is called here while loadEpisodes calls loadFeed(true); here only
            // the podcast-level fields of the result are used.
            PodcastInfo holder = feedParser.loadFeed(false).podcast;
            owner = holder.author;
            genre = holder.category;
            description = holder.summary;
            imageLink = holder.artworkUrl;
            // The new meta row is written only while the database is open; the fields above are
            // set either way.
            if (PodcastDatabase.isOpen()) {
                PodcastDatabase.beginTransaction();
                ContentValues cv = new ContentValues();
                cv.put("QD", holder.cacheStamp);
                cv.put(nameColumn, URLEncoder.encode(podcastName, "UTF-8"));
                cv.put(ownerColumn, URLEncoder.encode(owner, "UTF-8"));
                cv.put(genreColumn, URLEncoder.encode(genre, "UTF-8"));
                cv.put(descColumn, URLEncoder.encode(description, "UTF-8"));
                cv.put(imageColumn, imageLink);
                cv.put(linkColumn, podcastLinkL);
                PodcastDatabase.insertRow(podcastMetaTable, cv);
                PodcastDatabase.setTransactionSuccessful();
                PodcastDatabase.endTransaction();
            }
        }
    }

    /**
     * Fetches the feed and syncs this podcast's episode rows. It does nothing when the feed
     * returns no podcast or no episodes. With no stored rows it inserts everything; otherwise it
     * inserts only new URLs, deletes URLs the feed dropped and restamps QD.
     */
    final void loadEpisodes(String podcastLinkL)
            throws IOException, InterruptedException, ExecutionException {

        PodcastFeedParser feedParser = new PodcastFeedParser(podcastLinkL);
        PodcastInfo holder = feedParser.loadFeed(true).podcast;
        if (holder != null && holder.episodes.size() > 0) {
            owner = holder.author;
            genre = holder.category;
            description = holder.summary;
            // no episodes stored yet: insert all of them
            if (PodcastDatabase.countRows(podcastEpisodesTable, "LINK = " + DatabaseUtils.sqlEscapeString(podcastLink)) == 0) {

                int epL = holder.episodes.size();
                PodcastDatabase.beginTransaction();

                // Collects every feed URL as escaped SQL literals joined by ", ", for the NOT IN
                // clause below; for example, two URLs give 'u1', 'u2'.
                StringBuffer eStr = new StringBuffer(); // this string buffer will hold all valid episodes
                ContentValues episodeValues = new ContentValues();
                for (int i = 0; i < epL; i++) {
                    episodeValues.clear();
                    EpisodeItem ifo = holder.episodes.get(i);
                    episodeValues.put(ownerColumn, URLEncoder.encode(holder.author, "UTF-8"));
                    episodeValues.put(linkColumn, podcastLinkL);
                    episodeValues.put(nameColumn, URLEncoder.encode(holder.title, "UTF-8"));
                    episodeValues.put("QD", holder.cacheStamp);
                    episodeValues.put(epSummaryColumn, ifo.summary);
                    episodeValues.put(epInfoColumn, ifo.info);
                    episodeValues.put(epTitleColumn, URLEncoder.encode(ifo.title, "UTF-8"));
                    episodeValues.put(epAuthorColumn, URLEncoder.encode(ifo.author, "UTF-8"));
                    episodeValues.put(epUrlColumn, ifo.url);
                    episodeValues.put(epPubDateColumn, ifo.pubDate);
                    episodeValues.put(epPubDateTimeColumn, ifo.pubDateTime);
                    episodeValues.put(epDurationColumn, ifo.duration);
                    episodeValues.put(epFancyTextColumn, ifo.fancyText);
                    episodeValues.put(epIsAudioColumn, ifo.isAudio);
                    episodeValues.put(epInfoHtmlColumn, ifo.infoHtml);
                    episodeValues.put(listenedColumn, false);
                    // Ends holding the audio flag of the last episode in feed order.
                    isVideo = !ifo.isAudio;
                    // insertRow returns -1 when the insert fails, for example when a row with the
                    // same URL already exists; that row then only gets its QD updated to the new
                    // cache stamp.
                    if (PodcastDatabase.insertRow(podcastEpisodesTable, episodeValues) == -1) {
                        episodeValues.clear();
                        episodeValues.put("QD", holder.cacheStamp);
                        PodcastDatabase.updateRows(podcastEpisodesTable,
                                episodeValues, epUrlColumn + " = ?", new String[]{ifo.url});
                    }

                    // A separator follows every URL except the last one, so the list has no
                    // trailing comma.
                    if (i < epL - 1) {
                        eStr.append(DatabaseUtils.sqlEscapeString(ifo.url) + ", ");
                    } else {
                        eStr.append(DatabaseUtils.sqlEscapeString(ifo.url));
                    }

                }

                // remove episodes older than this feed's time stamp or no longer in the feed
                PodcastDatabase
                        .deleteRows(podcastEpisodesTable,
                                "LINK = " + DatabaseUtils.sqlEscapeString(podcastLinkL)
                                        + " AND QD < " + holder.cacheStamp);
                // Any row for this link whose URL is not in the current feed is deleted.
                PodcastDatabase
                        .deleteRows(podcastEpisodesTable,
                                "LINK = " + DatabaseUtils.sqlEscapeString(podcastLinkL)
                                        + " AND EP_URL NOT IN (" + eStr.toString() + ")");

                // since now we've just added a podcast, clean the old podcastmetadata
                // related to this podcast
                PodcastDatabase.deleteRows(podcastMetaTable,
                        nameColumn + " = "
                                + DatabaseUtils.sqlEscapeString(URLEncoder.encode(holder.title, "UTF-8")));

                // Now, let's add the podcast meta
                ContentValues dataToInsert = new ContentValues();
                dataToInsert.put("QD", holder.cacheStamp);
                dataToInsert.put(nameColumn, URLEncoder.encode(podcastName, "UTF-8"));
                dataToInsert.put(ownerColumn, URLEncoder.encode(holder.author, "UTF-8"));
                dataToInsert.put(genreColumn, URLEncoder.encode(holder.category, "UTF-8"));
                dataToInsert.put(descColumn, URLEncoder.encode(holder.summary, "UTF-8"));
                dataToInsert.put(imageColumn, holder.artworkUrl);
                dataToInsert.put(linkColumn, podcastLinkL);
                PodcastDatabase.insertRow(podcastMetaTable, dataToInsert);

                PodcastDatabase.setTransactionSuccessful();
                PodcastDatabase.endTransaction();

            } else {
                // Diffs stored URLs against feed URLs; for example, stored {a, b, c} and feed {b,
                // c, d} give intersection {b, c} and difference {a}.
                ArrayList<String> preEpisodeList, postEpisodeList;
                preEpisodeList = new ArrayList<String>();
                postEpisodeList = new ArrayList<String>();
                Cursor prepEpisodesCursor
                        = PodcastDatabase.rawQuery("SELECT " + epUrlColumn
                                        + " FROM " + podcastEpisodesTable
                                        + " WHERE " + linkColumn
                                        + " = ?",
                                new String[]{podcastLinkL});
                while (prepEpisodesCursor.moveToNext()) {
                    preEpisodeList.add(prepEpisodesCursor.getString(0));
                }
                prepEpisodesCursor.close();

                for (int i = 0; i < holder.episodes.size(); i++) {
                    postEpisodeList.add(holder.episodes.get(i).url);
                }

                // intersection is cloned from the feed URL list, so it holds the very String
                // objects found in holder.episodes, which is why the == match below finds them.
                ArrayList intersection = (ArrayList) postEpisodeList.clone();
                ArrayList difference = (ArrayList) preEpisodeList.clone();

                intersection.retainAll(preEpisodeList);
                difference.removeAll(postEpisodeList);

                // Removes each episode that is already stored, leaving only new ones; in the
                // example only d stays and is inserted.
                for (int j = 0; j < intersection.size(); j++) {
                    for (int i = 0; i < holder.episodes.size(); i++) {
                        if (holder.episodes.get(i).url == intersection.get(j)) {
                            holder.episodes.remove(i);
                            break;
                        }
                    }
                }

                saveEpisodes(holder, podcastLinkL);

                // Rows whose URL has left the feed, a in the example, are deleted with an IN list
                // of escaped literals such as ('a').
                if (difference.size() > 0) {
                    StringBuilder eStr = new StringBuilder("(");
                    for (int k = 0; k < difference.size(); k++) {
                        if (k > 0) {
                            eStr.append(", ");
                        }
                        eStr.append(DatabaseUtils.sqlEscapeString(String.valueOf(difference.get(k))));
                    }
                    eStr.append(")");
                    PodcastDatabase.deleteRows(podcastEpisodesTable,
                            "LINK = " + DatabaseUtils.sqlEscapeString(podcastLinkL)
                                    + " AND EP_URL IN " + eStr.toString());
                }

                // Every row for this link, old and new, is restamped with the feed's cache stamp,
                // so the comparison in onCreate finds a match.
                ContentValues cv = new ContentValues();
                cv.put("QD", holder.cacheStamp);
                PodcastDatabase.updateRows(podcastEpisodesTable,
                        cv, linkColumn + " = ?", new String[]{podcastLinkL});

            }
        }
    }

    /**
     * Inserts every episode left in holder in one transaction, encoding owner, name, title and
     * author and marking each one unplayed. The return value of insertRow is not checked.
     */
    private static void saveEpisodes(PodcastInfo holder, String podcastLinkL) throws UnsupportedEncodingException {
        int epL = holder.episodes.size();
        ContentValues episodeValues = new ContentValues();
        PodcastDatabase.beginTransaction();
        for (int i = 0; i < epL; i++) {
            episodeValues.clear();
            EpisodeItem ifo = holder.episodes.get(i);
            episodeValues.put("OWNER", URLEncoder.encode(holder.author, "UTF-8"));
            episodeValues.put("LINK", podcastLinkL);
            episodeValues.put("NAME", URLEncoder.encode(holder.title, "UTF-8"));
            episodeValues.put("QD", holder.cacheStamp);
            episodeValues.put("EP_SUMMARY", ifo.summary);
            episodeValues.put("EP_INFO", ifo.info);
            episodeValues.put("EP_TITLE", URLEncoder.encode(ifo.title, "UTF-8"));
            episodeValues.put("EP_AUTHOR", URLEncoder.encode(ifo.author, "UTF-8"));
            episodeValues.put("EP_URL", ifo.url);
            episodeValues.put("EP_PUBDATE", ifo.pubDate);
            episodeValues.put("EP_PUBDATETIME", ifo.pubDateTime);
            episodeValues.put("EP_DURATION", ifo.duration);
            episodeValues.put("EP_FANCYTEXT", ifo.fancyText);
            episodeValues.put("EP_ISAUDIO", ifo.isAudio);
            episodeValues.put("EP_INFOHTML", ifo.infoHtml);
            episodeValues.put("LISTENED", false);
            PodcastDatabase.insertRow("PODCASTEPISODES", episodeValues);

        }

        PodcastDatabase.setTransactionSuccessful();
        PodcastDatabase.endTransaction();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isKitKatOrLater) {
            if (fullscreenEnabled) {
                // On KitKat and later the header gets a 25 dp top inset unless the app is in
                // fullscreen mode.
                findViewById(R.id.headerbar).setPadding(0, 0, 0, 0);
            } else {
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
                findViewById(R.id.headerbar).setPadding(
                        0,
                        px,
                        0,
                        0);
            }
        }
        Intent serviceIntent = new Intent(getApplicationContext(),
                PlaybackService.class);
        // A new connection is made on every resume and is unbound in onPause. startService keeps
        // the service running, and bindService is passed flags 0, so binding alone does not create
        // it.
        serviceConnection = new PlaybackConnection2(this);
        startService(serviceIntent);
        bindService(serviceIntent, serviceConnection, 0);

        if (textColor != ThemeColors.accentColor) {
            textColor = ThemeColors.accentColor;
            volumeText.setTextColor(textColor);
        }
        // Swaps in a fresh cursor before closing the old one, then tells the adapter the data
        // changed. Errors are ignored, and the old cursor stays open if the query throws.
        if (reloadOnResume) {
            try {
                Cursor prevCursor = episodeCursor;
                episodeCursor = queryEpisodes();
                prevCursor.close();
                episodeAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Builds the SQL from the current flags; for example, with hidePlayed, sortByTitle and
     * descending it yields WHERE LINK = ? AND LISTENED != 1 ORDER BY LOWER(EP_TITLE) DESC. The
     * default order is EP_PUBDATETIME DESC.
     */
    final Cursor queryEpisodes() {
        return PodcastDatabase
                .rawQuery("SELECT * FROM "
                        + podcastEpisodesTable
                        + " WHERE "
                        + linkColumn + " = ?"
                        + (hidePlayed ? " AND " + listenedColumn + " != 1" : "")
                        + (sortByTitle ? " ORDER BY LOWER("
                        + epTitleColumn + ") "
                        + (ascending ? "ASC" : "DESC")
                        : " ORDER BY " + epPubDateTimeColumn + " DESC"), new String[]{podcastLink});
    }

    @Override
    public void onPause() {
        super.onPause();
        if (activityHelper != null) {
            activityHelper.pause();
        }
        try {
            // The exception is ignored, since unbinding a connection that is not bound throws.
            unbindService(serviceConnection);
        } catch (Exception ex) {
        }
        reloadOnResume = subscribed;
        // When the activity finishes and the podcast is not subscribed, ViewCleaner.deletePodcast
        // gets the podcast name and the keepEpisodes flag.
        if (isFinishing() && !subscribed) {
            ViewCleaner.deletePodcast(getApplicationContext(),
                    podcastName, keepEpisodes);
        }
    }

    @Override
    public void onDestroy() {
        // Closes the cursor and cancels the loader first, so a running load cannot reach the views
        // that are released below.
        if (episodeCursor != null) {
            episodeCursor.close();
        }
        episodeCursor = null;
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        // Adapters are detached and references nulled so the list views and listeners stop holding
        // on to this activity.
        listView1.setAdapter(null);
        listView1 = null;

        listView2.setAdapter(null);
        listView2 = null;

        itemClickListener = null;
        itemLongClickListener = null;
        pivotControl.removeAllViews();
        pivotControl = null;

        if (activityHelper != null) {
            activityHelper.release();
            activityHelper = null;
        }

        // Recycles the view tree under the content root before the base class finishes destroying
        // the activity.
        ViewCleaner.recycleView(contentView);

        super.onDestroy();
    }

}
