/*
 * Click handler for EventSelected's performer views. The tag must be a String array with at least
 * two entries, the id first and the name second, which become EventArtistSelected's extras.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

/** A tapped performer of EventSelected (tag: artist id and name) opens that artist's concerts. */
final class ContentClickListener implements View.OnClickListener {
	final EventSelected activity;

	ContentClickListener(EventSelected activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String[] artist = (String[]) v.getTag();
		activity.startActivity(new Intent(activity, EventArtistSelected.class).putExtra("artistid", artist[0])
				.putExtra("artistname", artist[1]));
	}
}
