/*
 * Puts the album and artist extras in the headers and starts PurchaseLinksTask. showPurchaseLinks
 * then turns each returned link element into a text row whose tag holds the link's absolute
 * address. Clicking a row opens that address with ACTION_VIEW.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/** Lists where an album can be bought (intent extras "album" and "artist"); a tapped link opens in the browser. */
public class BuyAlbumActivity extends Activity implements View.OnClickListener {
	String albumName, artistName;
	TextView statusText;
	LinearLayout linksContainer;
	View progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_album);
		// String.valueOf turns a missing extra into "null", so the header calls below never get a
		// null.
		albumName = String.valueOf(getIntent().getStringExtra("album"));
		artistName = String.valueOf(getIntent().getStringExtra("artist"));
		((TextView) findViewById(R.id.TextView_small_header)).setText(artistName.toUpperCase());
		((TextView) findViewById(R.id.TextView_large_header)).setText(albumName.toLowerCase());
		linksContainer = (LinearLayout) findViewById(R.id.LinearLayout01);
		progressBar = findViewById(R.id.loadingbar);
		new PurchaseLinksTask(this).execute();
	}

	final void showPurchaseLinks(Elements links) {
		// Earlier rows are cleared, so repeated calls replace the list rather than append to it.
		linksContainer.removeAllViews();
		for (Element link : links) {
			TextView row = new TextView(getApplicationContext());
			row.setText(link.text());
			// jsoup's "abs:href" resolves the link against the document's base address.
			row.setTag(link.attr("abs:href"));
			row.setTypeface(FontManager.regularTypeface);
			row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			row.setTextColor(ThemeColors.accentColor);
			row.setOnClickListener(this);
			linksContainer.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the link rows use this listener, so the tag is always the address string set for
		// the row.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag())));
	}
}
