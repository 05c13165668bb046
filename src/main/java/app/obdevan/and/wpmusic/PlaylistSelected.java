/*
 * Shows the songs of one playlist, named and identified by extras in the launching intent.
 * onCreate sets up the headers and list but attaches no adapter, because the adapter also needs
 * the playback service. createAdapter builds it from playlistId and the current playbackService,
 * so it has to run after the service connection bound in onResume has set that field. onDestroy
 * detaches and releases the adapter.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class PlaylistSelected extends MediaActivity {
    ListView listView;
    PlaylistSongsAdapter adapter;
    private TextView smallHeader, largeHeader;
    int playlistId;
    Boolean loaded = false;
    private int textColor = ThemeColors.accentColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baseview);

        // The intent must carry a "playlist" name string and an int "id"; getInt yields 0 when
        // "id" is absent.
        Bundle bundle = getIntent().getExtras();
        super.bindTopBar();

        smallHeader = (TextView) findViewById(R.id.TextView_small_header);
        smallHeader.setTypeface(AppFonts.boldTypeface);
        smallHeader.setText(getString(R.string.playlist).toUpperCase());
        largeHeader = (TextView) findViewById(R.id.TextView_large_header);
        largeHeader.setTypeface(AppFonts.regularTypeface);
        largeHeader.setText(bundle.getString("playlist").toLowerCase());

        playlistId = bundle.getInt("id");

        super.setupListeners();

        listView = (ListView) findViewById(R.id.ListView01);
        listView.setSelector(R.drawable.nothumb);
        listView.setFadingEdgeLength(0);
        listView.setDividerHeight(0);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setFriction(0.0025F);

    }

    // Creates the adapter for the playlist's songs once the playback service is known
    static void createAdapter(PlaylistSelected selected) {
        // Takes whatever playbackService holds at call time, so calling this before the service
        // connection sets it passes null to the adapter.
        selected.adapter = new PlaylistSongsAdapter(selected, selected.playlistId, selected.playbackService);
        selected.listView.setAdapter(selected.adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = new Intent(this, PlaybackService.class);
        serviceConnection = new PlaylistConnection(this);
        startService(intent);
        bindService(intent, serviceConnection, 0);

        if (textColor != ThemeColors.accentColor) {
            textColor = ThemeColors.accentColor;
            volumeText.setTextColor(textColor);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            unbindService(serviceConnection);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        listView.setAdapter(null);
        // The null check covers a destroy before createAdapter ran, when no adapter exists.
        if (adapter != null)
            adapter.release();
        adapter = null;
        ViewCleaner.recycleView(findViewById(android.R.id.content));
        super.onDestroy();
    }

}
