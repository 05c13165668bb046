/*
 * Shows the genre names from the radio_genres string array under a tappable search row. Tapping
 * the search row opens the station search screen. Tapping a genre opens the genre's station list
 * and passes the genre name and its directory path as extras.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The radio home screen: the directory's genres, each opening RadioStationPicker, and a search
 * entry opening RadioStationSearchPicker.
 */
public class RadioBrowser extends Activity implements AdapterView.OnItemClickListener {
	ListView genreList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		genreList = new ListView(this);
		TextView search = new TextView(this);
		search.setText(R.string.search_stations);
		search.setTextSize(24);
		search.setPadding(24, 24, 24, 24);
		// The header is added before setAdapter, so it takes list position 0 and the genres start
		// at position 1.
		genreList.addHeaderView(search);
		genreList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.radio_genres)));
		genreList.setOnItemClickListener(this);
		setContentView(genreList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			startActivity(new Intent(this, RadioStationSearchPicker.class));
			return;
		}
		String genre = (String) parent.getItemAtPosition(position);
		// Only spaces are encoded, so "Classic Rock" gives "/radio/Classic%20Rock" and every other
		// character passes through unchanged.
		startActivity(new Intent(this, RadioStationPicker.class).putExtra("station", genre)
				.putExtra("href", "/radio/" + genre.replaceAll(" ", "%20")));
	}
}
