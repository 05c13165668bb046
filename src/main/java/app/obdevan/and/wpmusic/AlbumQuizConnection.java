/*
 * Each question needs two media-store queries. A random track gives the song to play and its album
 * id as the answer, then the album table is shuffled to build the choices. choices maps each list
 * position to an album id, which onItemClick compares with answer. The list's adapter is replaced
 * on every question.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Binds Game_AlbumQuiz to PlaybackService (see PlaybackConnection2), then asks: a random song plays
 * and the quiz list offers its album among up to three others. A tap tells right or wrong and the
 * next question follows.
 */
final class AlbumQuizConnection extends PlaybackConnection2 implements AdapterView.OnItemClickListener {
	private final Random random = new Random();
	/**
	 * Album ids in the order shown, so a tapped position indexes straight into this list.
	 */
	private final ArrayList<Long> choices = new ArrayList<Long>();
	private long answer;

	AlbumQuizConnection(MediaActivity owner) {
		super(owner);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		super.onServiceConnected(name, service);
		ask();
	}

	private void ask() {
		Cursor c = owner.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID }, null, null, null);
		// Math.max keeps nextInt's bound positive; with no tracks, moveToPosition(0) fails and no
		// question is asked.
		if (c == null || !c.moveToPosition(random.nextInt(Math.max(1, c.getCount())))) {
			if (c != null)
				c.close();
			return;
		}
		long song = c.getLong(0);
		answer = c.getLong(1);
		c.close();
		c = owner.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM }, null, null, null);
		ArrayList<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < c.getCount(); i++)
			order.add(i);
		Collections.shuffle(order, random);
		// The right album and up to three others, in random order.
		ArrayList<Integer> picked = new ArrayList<Integer>();
		int others = 0;
		for (int i : order) {
			c.moveToPosition(i);
			// The answer album is always taken, and others++ < 3 admits only the first three
			// others, so 10 albums give 4 choices and 2 albums give 2.
			if (c.getLong(0) == answer)
				picked.add(i);
			else if (others++ < 3)
				picked.add(i);
		}
		Collections.shuffle(picked, random);
		choices.clear();
		ArrayList<String> names = new ArrayList<String>();
		for (int i : picked) {
			c.moveToPosition(i);
			choices.add(c.getLong(0));
			names.add(c.getString(1));
		}
		c.close();
		// Plays only the chosen track, starting at index 0.
		CursorUtils.playSongs(owner.playbackService, new long[] { song }, 0);
		ListView list = (ListView) owner.findViewById(R.id.ListView01);
		list.setAdapter(new ArrayAdapter<String>(owner, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Toast.makeText(owner, choices.get(position) == answer ? R.string.shuffle_right : R.string.shuffle_wrong,
				Toast.LENGTH_SHORT).show();
		// Moves on to a new question whichever choice was tapped.
		ask();
	}
}
