/*
 * Handles a tap on an album row and treats the row id as the album id. The album's tracks are
 * queried in track order, one is chosen at random and played on the bound service, and a dialog
 * shows one button per track. Each button's tag is true only for the playing track, and
 * game.itemClickListener reads that tag.
 */
package app.obdevan.and.wpmusic;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Starts a round: plays a random track of the chosen album and shows the album's titles, shuffled,
 * as buttons; ShuffleGameClickListener checks the guess.
 */
final class ShuffleAlbumClickListener implements AdapterView.OnItemClickListener {
	final ShuffleGame game;
	private final Random random = new Random();

	ShuffleAlbumClickListener(ShuffleGame game) {
		this.game = game;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long albumId) {
		Cursor c = game.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_id", "title" }, "album_id=?", new String[] { String.valueOf(albumId) }, "track");
		// With no tracks, or with no bound service, the tap ends quietly after closing any opened
		// cursor.
		if (c == null || c.getCount() == 0 || game.playbackService == null) {
			if (c != null)
				c.close();
			return;
		}
		// The row indices are shuffled once to pick the playing track, which is the first entry.
		// They are shuffled again to order the buttons. With four tracks, order [2,0,3,1] plays
		// row 2, and the second shuffle may list rows 1, 3, 2, 0.
		ArrayList<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < c.getCount(); i++)
			order.add(i);
		Collections.shuffle(order, random);
		c.moveToPosition(order.get(0));
		long playing = c.getLong(0);
		CursorUtils.playTracks(game.playbackService, new long[] { playing }, 0);
		LinearLayout buttons = new LinearLayout(game);
		buttons.setOrientation(LinearLayout.VERTICAL);
		Collections.shuffle(order, random);
		for (int i : order) {
			c.moveToPosition(i);
			Button b = new Button(game);
			b.setText(c.getString(1));
			// Compares ids, so exactly the playing track's button is tagged Boolean.TRUE.
			b.setTag(c.getLong(0) == playing);
			b.setOnClickListener(game.itemClickListener);
			buttons.addView(b);
		}
		// Closing is safe here because every button already holds its title and tag.
		c.close();
		game.dialog = new Dialog(game);
		game.dialog.setTitle(R.string.album_shuffle);
		game.dialog.setContentView(buttons);
		game.dialog.show();
	}
}
