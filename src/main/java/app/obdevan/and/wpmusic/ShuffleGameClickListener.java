/*
 * Reads the Boolean tag of the tapped button, shows a right or wrong toast and dismisses
 * game.dialog; a missing tag counts as wrong.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.Toast;

/** A guess in ShuffleGame: right when the tapped title is the playing one; either way the round ends. */
final class ShuffleGameClickListener implements View.OnClickListener {
	final ShuffleGame game;

	ShuffleGameClickListener(ShuffleGame game) {
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		boolean right = Boolean.TRUE.equals(v.getTag());
		Toast.makeText(game, right ? R.string.shuffle_right : R.string.shuffle_wrong, Toast.LENGTH_SHORT).show();
		game.dialog.dismiss();
	}
}
