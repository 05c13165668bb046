/*
 * Save button of the subscription options dialog: it stores the auto-download, daily refresh and
 * keep values in the SUBPODCASTOPTIONS table, keyed by the podcast link.
 */
package app.obdevan.and.wpmusic;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class SaveOptionsListener implements DialogInterface.OnClickListener {
	final SubscriptionOptionsClickListener owner;
	private final WPDialog confirmDialog2;
	SaveOptionsListener(SubscriptionOptionsClickListener ownerRef,
			WPDialog confirmDialog2) {
		owner = ownerRef;
		this.confirmDialog2 = confirmDialog2;
	}

	/**
	 * Writes the dialog's auto-download, daily refresh and keep count for the podcast's link, then
	 * dismisses the dialog held from construction rather than the one passed in.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		final ContentValues cv = new ContentValues();
		// The name is stored encoded; the link is both a column and the row key.
		cv.put("NAME", MediaUtils.encodedName(owner.episodeState.podcast.title));
		cv.put("LINK", owner.episodeState.url);
		cv.put("AUTO", ((CheckBox) confirmDialog2.findViewById(R.id.checkauto)).isChecked());
		cv.put("ALWAYSREFRESH", ((CheckBox) confirmDialog2.findViewById(R.id.checkdailyrefresh)).isChecked());
		// KEEP is saved as the text typed, not parsed as a number.
		cv.put("KEEP", ((TextView) confirmDialog2.findViewById(R.id.valu)).getText().toString());
		// Updates first and inserts only when no row matched: the first save for a link updates 0
		// rows and inserts, and later saves update that same row.
		if (PodcastDatabase.updateRows("SUBPODCASTOPTIONS", cv, "LINK = ?", new String[] { owner.episodeState.url }) <= 0)
			PodcastDatabase.insertRow("SUBPODCASTOPTIONS", cv);
		confirmDialog2.dismiss();
		return;
	}
}
