/*
 * Podcast hub with three pivot pages: subscribed podcasts, listening history and featured
 * podcasts. onCreate builds the three lists and their adapters and starts one background
 * FeaturedPodcastTask per featured URL, while fetchPodcastJson downloads a JSON document and
 * returns its results array. onResume rebinds the playback service, requeries the subscribed and
 * history cursors from PodcastDatabase and picks either the real subscribed adapter or an empty
 * placeholder. queryPodcasts applies the ascending and byName sort flags and decides whether the
 * A-Z filter button fades in or out, and the static fade helpers only animate while the first page
 * is showing.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.AZFilter;
import app.obdevan.customview.PlusButton;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PodastsList extends MediaActivity implements AdapterView.OnItemClickListener {

    Cursor subscribedCursor, historyCursor;
    WPPivotControl pivotControl;
    /**
     * One loaded flag per featured URL, allocated in onCreate with the same length as
     * featuredUrls.
     */
    boolean[] featuredLoaded;
    ListView subscribedList, featuredList, historyList;
    String loadingText;
    SubscribedAdapter subscribedAdapter;
    HistoryAdapter historyAdapter;
    FeaturedPodcastAdapter featuredAdapter;
    UrlArtLoader smallArtLoader;
    UrlArtLoader largeArtLoader;
    int smallArtSize;
    private int largeArtSize;
    int thumbSize;
    /**
     * Boxed flags recomputed in onResume from the cursors' row counts.
     */
    Boolean hasSubscribed = false, hasFeatured = false, hasHistory = false;
    LayoutInflater inflater = null;
    /**
     * Parallel to featuredNames: index i of one array belongs to index i of the other, and each
     * index gets its own loader thread.
     */
    String[] featuredUrls = {"http://app.example/zplayer/featuredother.txt", "http://app.example/zplayer/npr_featured.txt",
            "http://app.example/zplayer/bbc_featured.txt", "http://app.example/zplayer/nyt_featured.txt",
            "https://itunes.apple.com/search?parameterkeyvalue&term=KEXP%20music&entity=podcast&media=podcast&limit=4"};

    String[] featuredNames = {"Noteworthy", "National Public Radio", "BBC", "The New York Times", "KEXP",};

    PlusButton plusButton;

    View.OnClickListener tabClickListener = new PodcastsTabClickListener(this);
    View.OnLongClickListener longClickListener = new PodcastsLongClickListener(this);
    /**
     * ascending and byName choose the subscribed sort in queryPodcasts; filterVisible records
     * whether that query allows the filter button to show.
     */
    boolean ascending = false, byName = false, filterVisible = false;

    ActivityHelper activityHelper;
    AZFilter filterButton;

    final String artworkKey = "artworkUrl600", collectionKey = "collectionName", feedUrlKey = "feedUrl", artistKey = "artistName";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merge_tri_pivot);
        plusButton = (PlusButton) findViewById(R.id.plusbutton);
        plusButton.setVisibility(View.VISIBLE);
        plusButton.selected = false;
        findViewById(R.id.searchbutton).setVisibility(View.GONE);

        PodcastDatabase.openDatabase(getApplicationContext());
        super.bindTopBar();
        // Density-independent sizes of 100, 150 and 70 dp converted to pixels; at density 2.0 they
        // become 200, 300 and 140 px.
        smallArtSize = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()));
        largeArtSize = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics()));
        thumbSize = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics()));
        loadingText = getString(R.string.loading_featured_podcasts);

        TextView smallHeader = (TextView) findViewById(R.id.TextView_small_header);
        smallHeader.setTypeface(AppFonts.boldTypeface);
        smallHeader.setText(getString(R.string.podcasts).toUpperCase());

        pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
        // Page indices match the layout ids below: lay0 holds subscribed, lay1 history and lay2
        // featured.
        pivotControl.setHeader(0, R.string.subscribed).setHeader(1, R.string.history)
                .setHeader(2, R.string.featured);
        activityHelper = new ActivityHelper(this);
        largeArtLoader = new UrlArtLoader(this, largeArtSize);
        smallArtLoader = new UrlArtLoader(this, smallArtSize);

        subscribedList = (ListView) findViewById(R.id.lay0);
        subscribedList.setSelector(R.drawable.nothumb);
        subscribedList.setDividerHeight(0);
        subscribedList.setOnItemLongClickListener(new PodcastResultsView(this));

        featuredList = (ListView) findViewById(R.id.lay2);
        featuredList.setSelector(R.drawable.nothumb);
        featuredList.setDividerHeight(0);

        historyList = (ListView) findViewById(R.id.lay1);
        historyList.setSelector(R.drawable.nothumb);
        historyList.setDividerHeight(0);
        historyList.setOnItemClickListener(new PodcastHistoryClickListener(this));
        historyList.setOnItemLongClickListener(new PodcastHistoryLongClickListener(this));

        subscribedList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        subscribedList.setFriction(0.0025F);
        featuredList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        featuredList.setFriction(0.0025F);
        historyList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        historyList.setFriction(0.0025F);

        pivotControl.setReselectListener(new PodcastTabScrollListener(this));

        inflater = getLayoutInflater();

        subscribedList.setOnItemClickListener(this);
        // Created now but attached only in onResume, and only when at least one subscription
        // exists.
        subscribedAdapter = new SubscribedAdapter(this, (byte) 0);
        featuredAdapter = new FeaturedPodcastAdapter(this, (byte) 0);
        featuredList.setAdapter(featuredAdapter);
        historyAdapter = new HistoryAdapter(this, (byte) 0);
        historyList.setAdapter(historyAdapter);
        // Allocated before any loader thread starts so every task finds the array already sized.
        featuredLoaded = new boolean[featuredUrls.length];
        Thread thread;
        // Each featured index loads on its own thread at slightly below normal priority, keeping
        // network work off the UI thread.
        for (int i = 0; i < featuredUrls.length; ++i) {
            thread = new Thread(new FeaturedPodcastTask(this, i));
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            thread.start();
        }
        super.setupListeners();

        filterButton = (AZFilter) findViewById(R.id.filterbutton);

        pivotControl.addPageChangeListener(new PodcastTabChangeListener(this));
        filterButton.setOnClickListener(new PodcastModeToggleListener(this));
        filterButton.setOnLongClickListener(new FilterLongClickListener(this));

        plusButton.setOnClickListener(new AddPodcastClickListener(this));
    }

    final Cursor queryPodcasts() {
        // The filter button shows the current sort direction and mode before the query runs.
        filterButton.setAscending(ascending);
        filterButton.setByName(byName);

        Cursor cursor;
        if (byName) {
            // The fifth column counts each podcast's episodes with LISTENED = 0, matched on LINK;
            // byName sorts case-insensitively by name, while the unsorted query leaves row order
            // to SQLite.
            String sort = "SELECT NAME, OWNER, LINK, IMGURL, (select count(*) from PODCASTEPISODES WHERE SUBPODCAST.LINK = PODCASTEPISODES.LINK AND PODCASTEPISODES.LISTENED = 0) FROM SUBPODCAST ORDER BY LOWER(NAME) " + (ascending ? "ASC" : "DESC");
            cursor = PodcastDatabase.rawQuery(sort, null);
        } else {
            cursor = PodcastDatabase
                    .rawQuery("SELECT NAME, OWNER, LINK, IMGURL, (select count(*) from PODCASTEPISODES WHERE SUBPODCAST.LINK = PODCASTEPISODES.LINK AND PODCASTEPISODES.LISTENED = 0) FROM SUBPODCAST",
                            null);
        }

        // The filter is offered only for more than three subscriptions: 3 rows hides it, 4 shows
        // it, and a null cursor hides it as well.
        if (cursor == null || cursor.getCount() <= 3) {
            filterVisible = false;
            hideFilter(filterButton);
        } else {
            filterVisible = true;
            showFilter(filterButton);
            filterButton.setByName(byName);
        }
        return cursor;
    }

    // Listened podcast episodes joined with their summaries
    static Cursor queryHistory() {
        return PodcastDatabase
                .rawQuery(
                        "SELECT HISTPODCAST.POD_TITLE, HISTPODCAST.POD_LINK, HISTPODCAST.POD_IMGURL, HISTPODCAST.POD_DURATION, HISTPODCAST.POD_LOCATION, PODCASTEPISODES.EP_SUMMARY FROM HISTPODCAST INNER JOIN PODCASTEPISODES WHERE HISTPODCAST.POD_LINK = PODCASTEPISODES.EP_URL",
                        null);
    }

    static JSONArray fetchPodcastJson(String u) throws JSONException {
        StringBuilder sb = new StringBuilder();
        InputStream stream = null;
        BufferedReader br;
        try {
            URL url = new URL(u);
            stream = url.openStream();
            // The stream is decoded as UTF-8 regardless of any charset the server declares.
            br = new BufferedReader(new InputStreamReader(stream, "UTF-8"));

            String line = null;
            while ((line = br.readLine()) != null) {
                // Each line is trimmed and appended with no separator between lines.
                sb.append(line.trim());
            }
        } catch (Exception ignored) {
        } finally {
            // closeQuietly accepts a null stream, covering the case where the URL never opened.
            IOUtils.closeQuietly(stream);
        }
        // Parsing runs even after a swallowed read error, so incomplete text surfaces here as a
        // JSONException; getJSONArray also throws when there is no "results" array.
        JSONObject result = new JSONObject(sb.toString());
        return result.getJSONArray("results");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent lets later getIntent calls see the newest launch instead of
        // the first one.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = new Intent(this, PlaybackService.class);
        serviceConnection = new PodcastsConnection(this);
        startService(intent);
        bindService(intent, serviceConnection, 0);
        try {

            // Both cursors are closed and requeried on every resume so the lists reflect changes
            // made on other screens.
            if (subscribedCursor != null)
                subscribedCursor.close();
            subscribedCursor = queryPodcasts();

            if (historyCursor != null)
                historyCursor.close();
            // Same join as queryHistory: each history entry paired with the episode whose EP_URL
            // equals its POD_LINK.
            historyCursor = PodcastDatabase
                    .rawQuery(
                            "SELECT HISTPODCAST.POD_TITLE, HISTPODCAST.POD_LINK, HISTPODCAST.POD_IMGURL, HISTPODCAST.POD_DURATION, HISTPODCAST.POD_LOCATION, PODCASTEPISODES.EP_SUMMARY FROM HISTPODCAST INNER JOIN PODCASTEPISODES WHERE HISTPODCAST.POD_LINK = PODCASTEPISODES.EP_URL",
                            null);
            if (historyCursor != null) {

                hasHistory = historyCursor.getCount() > 0;
            }

            // The previous flag lets the real adapter be attached only on a change from no
            // subscriptions to some; while it stays true, notifying the attached adapter is
            // enough.
            boolean oldHasSubd = hasSubscribed;
            if (subscribedCursor != null) {
                hasSubscribed = subscribedCursor.getCount() <= 0 ? false : true;
            }

            if (historyAdapter != null)
                historyAdapter.notifyDataSetChanged();
            // Without subscriptions, or without an adapter, a new EmptyPodcastsAdapter replaces
            // whatever the list held.
            if (subscribedAdapter != null && hasSubscribed) {
                if (!oldHasSubd)
                    subscribedList.setAdapter(subscribedAdapter);
                subscribedAdapter.notifyDataSetChanged();
            } else
                subscribedList.setAdapter(new EmptyPodcastsAdapter(this, (byte) 0));
        } catch (Exception e) {
            // A failure here is only logged, and the lists keep whatever adapters they already
            // had.
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            unbindService(serviceConnection);
        } catch (Exception ignored) {
        }
        // Both art caches are emptied whenever the screen leaves the foreground.
        if (this.smallArtLoader != null)
            smallArtLoader.clearCache();
        if (largeArtLoader != null)
            largeArtLoader.clearCache();
    }

    @Override
    public void onDestroy() {
        // Cursors are closed and all three lists detached before the adapters and loaders are
        // dropped.
        if (subscribedCursor != null)
            subscribedCursor.close();
        if (historyCursor != null)
            historyCursor.close();
        inflater = null;
        subscribedList.setAdapter(null);
        featuredList.setAdapter(null);
        historyList.setAdapter(null);
        subscribedAdapter = null;
        featuredAdapter = null;
        historyAdapter = null;
        if (activityHelper != null) {
            activityHelper.release();
            activityHelper = null;
        }
        // Each art loader is shut down and nulled; the null checks skip one that is already gone.
        if (smallArtLoader != null) {
            smallArtLoader.shutdown();
            smallArtLoader = null;
        }

        if (largeArtLoader != null) {
            largeArtLoader.shutdown();
            largeArtLoader = null;
        }
        ViewCleaner.recycleView(findViewById(android.R.id.content));
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps are ignored while there are no subscriptions, when the list shows the empty
        // placeholder.
        if (hasSubscribed) {
            try {
                // Of the returned fields only indices 0, 2 and 3 are passed on, as name, link and
                // image link.
                String[] podcast = subscribedAdapter.getPodcastInfo(position);
                Intent intent = new Intent(this, PodcastLinkSelected.class);
                intent.putExtra("name", podcast[0]);
                intent.putExtra("link", podcast[2]);
                intent.putExtra("imglink", podcast[3]);
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    // Fades the view in while the first tab is shown, whether or not the filter is enabled
    static void fadeIn(PodastsList list, View view) {
        // A 150 ms fade from transparent to opaque starts only on page 0 and only for a view that
        // is not yet visible.
        if (list.pivotControl.getCurrentPage() == 0 && view.getVisibility() != View.VISIBLE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(150);
            view.clearAnimation();
            alphaAnimation.setAnimationListener(new FadeInListener(list, view));
            view.startAnimation(alphaAnimation);
        }
    }

    final void showFilter(View filterButton) {
        // Like fadeIn but also requires filterVisible, so nothing happens once queryPodcasts has
        // ruled the filter out.
        if (pivotControl.getCurrentPage() == 0 && filterButton.getVisibility() != View.VISIBLE && filterVisible) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(150);
            filterButton.clearAnimation();
            alphaAnimation.setAnimationListener(new FadeInEndListener(this, filterButton));
            filterButton.startAnimation(alphaAnimation);

        }
    }

    private void hideFilter(View filterButton) {
        if (filterButton.getVisibility() == View.VISIBLE) {
            // The fade starts from the button's current alpha, so a partly faded-in button fades
            // out without first jumping to fully opaque.
            AlphaAnimation alphaAnimation = new AlphaAnimation(filterButton.getAlpha(), 0);
            alphaAnimation.setDuration(150);
            filterButton.clearAnimation();
            alphaAnimation.setAnimationListener(new FadeOutListener(this, filterButton));
            filterButton.startAnimation(alphaAnimation);

        }
    }

}
