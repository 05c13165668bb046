/*
 * Loads purchase links for the activity's album and artist off the main thread. Before the fetch,
 * the link container is emptied and given a fresh loading label kept in statusText. Afterwards the
 * activity either shows the links or turns that same label into a no-links message. The progress
 * bar is hidden either way.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.jsoup.select.Elements;

final class PurchaseLinksTask extends AsyncTask<Void, Void, Elements> {
	final BuyAlbumActivity activity;
	PurchaseLinksTask(BuyAlbumActivity activity) {
		this.activity = activity;
	}
	@Override
	protected Elements doInBackground(Void... params) {
		Elements buyLink = null;
		try {
			// Failures are swallowed and return null, which takes the no-links path.
			buyLink = MediaUtils.fetchBuyLinks(activity, activity.albumName,
					activity.artistName);
		} catch (Exception e) {
		}
		return buyLink;
	}

	@Override
	protected void onPreExecute() {
		try {
			activity.statusText = new TextView(activity.getApplicationContext());
			activity.statusText.setText(R.string.loading);
			activity.statusText.setTypeface(FontManager.regularTypeface);
			activity.statusText.setTextColor(Color.WHITE);
			activity.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			activity.linksContainer.removeAllViews();
			activity.linksContainer.addView(activity.statusText);
		} catch (Exception e) {
		}
	}

	protected void onPostExecute(Elements result) {
		if (result != null) {
			try {
				activity.showPurchaseLinks(result);
			} catch (Exception e) {
			}
		} else {
			try {
				// Reuses the label created in onPreExecute, so that step must have run first.
				activity.statusText.setTypeface(FontManager.regularTypeface);
				activity.statusText.setTextColor(ThemeColors.dimWhite);
				activity.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				activity.statusText.setText(R.string.no_purchase_links_found);
			} catch (Exception e) {
			}
		}
		try {
			activity.progressBar.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}
}
