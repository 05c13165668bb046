/*
 * On a tap, builds a fresh jump view over the adapter's cursor inside a translucent dialog that
 * the adapter keeps and reuses. When a letter is picked, the jump view calls onJump, which moves
 * the list to that index.
 */
package app.obdevan.and.wpmusic;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.taltelio.android.wp7ui.widget.WPJumpView;
import com.taltelio.android.wp7ui.widget.JumpListener;

/** A tap on a letter bar opens the jump view over the albums; a chosen letter scrolls the list. */
final class LetterBarClickListener implements View.OnClickListener, JumpListener {
	final AlbumsAdapter adapter;
	private final SharedPreferences prefs;
	private final ListView list;

	LetterBarClickListener(AlbumsAdapter adapter, SharedPreferences prefs, ListView list) {
		this.adapter = adapter;
		this.prefs = prefs;
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		if (adapter.dialog == null)
			adapter.dialog = new Dialog(adapter.activity, android.R.style.Theme_Translucent_NoTitleBar);
		// Fullscreen follows the fullscreen_check setting, which is on by default.
		if (prefs.getBoolean("fullscreen_check", true))
			adapter.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WPJumpView jv = new WPJumpView(adapter.activity.getApplicationContext());
		adapter.dialog.setContentView(jv);
		// The search tile appears only when there are more than 25 albums; a cursor of 26 shows
		// it, and one of 25 does not.
		jv.showSearchTile = adapter.cursor.getCount() > 25;
		jv.setOwnerDialog(adapter.dialog);
		jv.setCursor(adapter.cursor);
		jv.setJumpListener(this);
		adapter.dialog.setCancelable(true);
		adapter.dialog.show();
	}

	@Override
	public void onJump(int index) {
		list.setSelection(index);
	}
}
