/*
 * Click handler for removing a subscription: it builds a confirmation dialog from the subscription
 * options layout, showing the podcast's author, title and artwork. It hands the dialog's checkbox
 * to ConfirmRemoveListener, whose OK button performs the removal. Cancel goes to
 * CancelRemoveListener and leaves everything as it was.
 */
package app.obdevan.and.wpmusic;

import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.obdevan.customview.ZCheckBox;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class RemoveSubscriptionClickListener implements View.OnClickListener {
	final PodcastURLSelected podcast;
	
	RemoveSubscriptionClickListener(PodcastURLSelected podcastURLSelected) {
		podcast = podcastURLSelected;
	}

	public final void onClick(View v) {
		WPDialog confirmDialog2 = new WPDialog(podcast, podcast.fullscreenEnabled);
		confirmDialog2.setTitle(podcast
				.getString(R.string.remove_from_subscription).toUpperCase());
		View subscriptionlayout = View.inflate(podcast.getApplicationContext(),
				R.layout.subscription_options, null);
		TextView artist = (TextView) subscriptionlayout
				.findViewById(R.id.TextView_rowartist);
		TextView title = (TextView) subscriptionlayout
				.findViewById(R.id.TextView_rowsong);
		ImageView album = (ImageView) subscriptionlayout
				.findViewById(R.id.ImageView_album);
		EditText epin = (EditText) subscriptionlayout.findViewById(R.id.valu);
		// The keep-count field and its label belong to the options dialog and are hidden here.
		epin.setVisibility(View.GONE);
		subscriptionlayout.findViewById(R.id.texte)
				.setVisibility(View.GONE);
		ZCheckBox autodown = (ZCheckBox) subscriptionlayout
				.findViewById(R.id.checkauto);
		// The auto-download checkbox is reused to ask whether downloaded episodes are deleted too.
		autodown.setText(R.string.delete_downloaded_episodes);
		artist.setTypeface(AppFonts.regularTypeface);
		title.setTypeface(AppFonts.regularTypeface);
		artist.setTextColor(ThemeColors.dimWhite);
		artist.setText(podcast.episodeState.podcast.author);
		title.setText(podcast.episodeState.podcast.title);
		try {
			final String url = podcast.episodeState.podcast.artworkUrl;
			// The URL is set as the image's tag before loading; a failure leaves the artwork slot
			// as the layout draws it.
			album.setTag(url);
			podcast.playbackHelper.loadImage(
					url, album, podcast.rowHeight, 1);

		} catch (Exception exception) {

		}
		confirmDialog2.setContent(subscriptionlayout);
		confirmDialog2.setPositiveButton(R.string.OK,
				new ConfirmRemoveListener(this, autodown));
		confirmDialog2.setNegativeButton(R.string.cancel,
				new CancelRemoveListener(this));
		final Vibrator vib = (Vibrator) podcast
				.getSystemService(podcast.VIBRATOR_SERVICE);
		vib.vibrate(8);
		// Errors while showing the dialog are ignored, after the 8 ms vibration has already run.
		try {
			confirmDialog2.show();
		} catch (Exception ex) {
		}
	}
}
