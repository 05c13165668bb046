/*
 * Lists the app's own downloads from the system DownloadManager and offers Clear and Close buttons
 * beneath them. onCreate builds the headers and buttons, queries DownloadManager for the ids that
 * ViewCleaner has recorded and hands the resulting cursor to a DownloadsAdapter. A DownloadPoller
 * started in onResume and cancelled in onPause keeps the list current. refreshDownloads cancels
 * that poller, prunes finished entries, swaps in a fresh cursor and restarts polling, with the
 * refreshing flag raised while the cursor is replaced. describeDownload renders the cursor's
 * current row as an HTML summary.
 */
package app.obdevan.and.wpmusic;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPButtonView;

public class MyDownloadsXtra extends MediaActivity {

    private TextView smallHeader, largeHeader;
    ListView listView;
    DownloadManager downloadManager;
    String colorHex;
    LinearLayout bottomBar;
    DownloadsAdapter adapter;
    /**
     * Shared with the adapter and the static helpers; refreshDownloads closes and replaces it, and
     * onDestroy closes it.
     */
    Cursor cursor;
    /**
     * One poller for the activity's lifetime, so each resume and pause starts and cancels the same
     * instance.
     */
    final DownloadPoller poller = new DownloadPoller(this);

    /**
     * True while the cursor is being built or replaced; onCreate clears it once the first query
     * returns, and refreshDownloads raises and clears it around each swap.
     */
    boolean refreshing = true;

    private int textColor = ThemeColors.accentColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baseview);

        findViewById(R.id.searchbutton).setVisibility(View.GONE);
        super.bindTopBar();

        // Masking off the alpha byte leaves six hex digits of RGB, e.g. an accent of 0xFF1BA1E2
        // becomes "#1BA1E2".
        colorHex = String.format("#%06X", 0xFFFFFF & ThemeColors.accentColor);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_scrollbar);
        smallHeader = (TextView) findViewById(R.id.TextView_small_header);
        smallHeader.setTypeface(AppFonts.boldTypeface);
        smallHeader.setText(getString(R.string.my_downloads).toUpperCase());
        largeHeader = (TextView) findViewById(R.id.TextView_large_header);
        largeHeader.setTypeface(AppFonts.regularTypeface);
        largeHeader.setText(getString(R.string.media).toLowerCase());
        super.setupListeners();

        WPButtonView buttonNo, buttonBlock;
        // Both buttons share one params object with equal weight 50, so they split the bar's width
        // evenly with 12 px side margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 50;
        params.leftMargin = 12;
        params.rightMargin = 12;
        buttonNo = new WPButtonView(this);
        buttonNo.setLayoutParams(params);
        buttonNo.setText(R.string.clear);
        buttonNo.setOnClickListener(new ClearClickListener(this));

        buttonBlock = new WPButtonView(this);
        buttonBlock.setLayoutParams(params);
        buttonBlock.setText(R.string.close);
        buttonBlock.setOnClickListener(new CloseClickListener(this));
        bottomBar.addView(buttonNo);
        bottomBar.addView(buttonBlock);
        // 6 dp converted to pixels for the screen density, e.g. 12 px at density 2.0; the left
        // padding stays 0.
        int margin = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
        bottomBar.setPadding(0, margin, margin, margin);

        listView = (ListView) findViewById(R.id.ListView01);
        listView.setSelector(R.drawable.nothumb);
        listView.setFadingEdgeLength(0);
        listView.setDividerHeight(0);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setFriction(0.0025F);

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        DownloadManager.Query query = new DownloadManager.Query();
        // Limits the query to the download ids ViewCleaner has recorded, so the list shows only
        // downloads this app tracks.
        query.setFilterById(ViewCleaner.getDownloadIds(getApplicationContext()));
        cursor = downloadManager.query(query);
        // The cursor is ready before the adapter is created and attached on the next lines.
        refreshing = false;
        adapter = new DownloadsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DownloadItemClickListener(this));
        listView.setOnItemLongClickListener(new DownloadItemLongClickListener(this));
    }

    // Forgets completed downloads, removes all others that are not pending or running, then reloads the list
    static void refreshDownloads(MyDownloadsXtra xtra) {
        // Polling is cancelled for the whole prune-and-requery pass and restarted at the end.
        xtra.poller.cancel();
        xtra.refreshing = true;
        // Column indices are looked up by name once and reused for every row.
        int statusColumn = xtra.cursor.getColumnIndex("status");
        int idColumn = xtra.cursor.getColumnIndex("_id");
        for (int i = 0; i < xtra.cursor.getCount(); i++) {
            xtra.cursor.moveToPosition(i);
            // Pending and running downloads are left alone; successful ones leave the stored id
            // list but stay in DownloadManager; paused, failed and any other status are also
            // removed from DownloadManager.
            switch (xtra.cursor.getInt(statusColumn)) {
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    ViewCleaner.removeDownloadId(xtra.getApplicationContext(), xtra.cursor.getInt(idColumn));
                    break;
                default:
                    xtra.downloadManager.remove(xtra.cursor.getInt(idColumn));
                    ViewCleaner.removeDownloadId(xtra.getApplicationContext(), xtra.cursor.getInt(idColumn));
                    break;
            }
        }
        // Built from the id list as just pruned, so forgotten downloads drop out of the new
        // cursor.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(ViewCleaner.getDownloadIds(xtra.getApplicationContext()));
        // The old cursor is closed only now, after the loop above has finished reading it.
        if (xtra.cursor != null) {
            xtra.cursor.close();
        }
        xtra.cursor = xtra.downloadManager.query(query);
        xtra.refreshing = false;
        // An existing adapter is told its data changed; if there is none yet, one is created and
        // attached.
        if (xtra.adapter != null) {
            xtra.adapter.notifyDataSetChanged();
        } else {
            xtra.adapter = new DownloadsAdapter(xtra);
            xtra.listView.setAdapter(xtra.adapter);
        }
        xtra.poller.start();
    }

    // Builds an HTML description of the current download row and closes the given cursor
    static String describeDownload(MyDownloadsXtra xtra, Cursor cursor) {
        // Fields come from the activity's cursor at its current position, so the caller must move
        // that cursor to the wanted row first; the cursor passed in is only closed at the end.
        StringBuilder builder = new StringBuilder();
        builder.append("<br><font color=\"grey\">").append("TITLE: ").append("</font>")
                .append(xtra.cursor.getString(xtra.cursor.getColumnIndex("title")));
        builder.append("<br><font color=\"grey\">").append("DESC: ").append("</font>")
                .append(xtra.cursor.getString(xtra.cursor.getColumnIndex("description")));
        builder.append("<br><font color=\"grey\">").append("PATH: ").append("</font>")
                .append(xtra.cursor.getString(xtra.cursor.getColumnIndex("local_uri")));
        String status;
        // Paused downloads have no case of their own and, like any unknown status, show as "...".
        switch (xtra.cursor.getInt(xtra.cursor.getColumnIndex("status"))) {
            case DownloadManager.STATUS_PENDING:
                status = "Pending";
                break;
            case DownloadManager.STATUS_RUNNING:
                status = "Downloading";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                status = "Completed";
                break;
            case DownloadManager.STATUS_FAILED:
                status = "Failed";
                break;
            default:
                status = "...";
                break;
        }
        builder.append("<br><font color=\"grey\">").append("STATUS: ").append("</font>").append(status);
        cursor.close();
        return builder.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = new Intent(this, PlaybackService.class);
        // Rebinding in every onResume pairs with the unbind in onPause.
        serviceConnection = new PluginsServiceConnection(this);
        startService(intent);
        bindService(intent, serviceConnection, 0);

        if (textColor != ThemeColors.accentColor) {
            textColor = ThemeColors.accentColor;
            volumeText.setTextColor(textColor);
        }
        // Polling runs only while the activity is resumed; onPause cancels it.
        poller.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        poller.cancel();
        try {
            unbindService(serviceConnection);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        // The activity owns the cursor, so it closes it before the views are recycled.
        if (cursor != null) {
            cursor.close();
        }

        listView.setAdapter(null);
        ViewCleaner.recycleView(findViewById(android.R.id.content));
        super.onDestroy();
    }

}
