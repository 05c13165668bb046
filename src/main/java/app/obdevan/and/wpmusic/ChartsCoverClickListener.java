/*
 * Click handler for chart pictures: it reads the URL stored under the view's R.id.img tag key and
 * sends it to a view intent.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the web page of a tapped artist or album picture. */
final class ChartsCoverClickListener implements View.OnClickListener {
	final MoreActivity activity;

	ChartsCoverClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The view must carry a String under R.id.img, or the cast fails.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag(R.id.img))));
	}
}
