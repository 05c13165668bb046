/*
 * Opens the subscription options dialog for a podcast. It fills in the author, title and artwork
 * and loads any saved auto-download, daily refresh and keep values for the podcast link from
 * SUBPODCASTOPTIONS. It then wires SaveOptionsListener and CancelOptionsListener to the buttons.
 * The fields are final and are read by those listeners, so the dialog can be opened from the
 * episode screen or from another screen that supplies a holder, helper and row height.
 */
package app.obdevan.and.wpmusic;

import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.obdevan.customview.SettingsSummaryTextView;
import app.obdevan.customview.ZCheckBox;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class SubscriptionOptionsClickListener implements View.OnClickListener {
	/**
	 * Supplies the fullscreen flag, the strings and the application context for the dialog.
	 */
	final MediaActivity podcast;
	final PodcastHolder episodeState;
	final ActivityHelper playbackHelper;
	final int rowHeight;
	SubscriptionOptionsClickListener(PodcastURLSelected podcastURLSelected) {
		// The episode screen passes its own holder, helper and row height.
		this(podcastURLSelected, podcastURLSelected.episodeState, podcastURLSelected.playbackHelper, podcastURLSelected.rowHeight);
	}

	/** For another screen of a podcast: the holder carries its link, title, author and artwork. */
	SubscriptionOptionsClickListener(MediaActivity activity, PodcastHolder holder, ActivityHelper helper, int size) {
		podcast = activity;
		episodeState = holder;
		playbackHelper = helper;
		rowHeight = size;
	}

	public final void onClick(View v) {
		// The dialog is built on the clicked view's context, while the layout is inflated from the
		// application context.
		WPDialog confirmDialog2 = new WPDialog(v.getContext(),
				podcast.fullscreenEnabled);
		confirmDialog2.setTitle(podcast
				.getString(R.string.subscription_options)
				.toUpperCase());
		// An outside touch does not close the dialog, so edits are not lost to a stray tap.
		confirmDialog2.setCanceledOnTouchOutside(false);
		View subscriptionlayout = View.inflate(podcast
				.getApplicationContext(),
				R.layout.subscription_options, null);
		TextView artist = (TextView) subscriptionlayout
				.findViewById(R.id.TextView_rowartist);
		TextView title = (TextView) subscriptionlayout
				.findViewById(R.id.TextView_rowsong);
		SettingsSummaryTextView autodownsub = (SettingsSummaryTextView) subscriptionlayout
				.findViewById(R.id.texte);
		EditText epin = (EditText) subscriptionlayout
				.findViewById(R.id.valu);
		epin.setCursorVisible(true);
		epin.setBackgroundColor(Color.WHITE);
		ZCheckBox autodown = (ZCheckBox) subscriptionlayout
				.findViewById(R.id.checkauto);
		ZCheckBox alwaysautodown = (ZCheckBox) subscriptionlayout
				.findViewById(R.id.checkdailyrefresh);
		alwaysautodown.setVisibility(View.VISIBLE);
		ImageView album = (ImageView) subscriptionlayout
				.findViewById(R.id.ImageView_album);
		title.setTypeface(AppFonts.regularTypeface);
		artist.setTypeface(AppFonts.regularTypeface);
		autodownsub.setTypeface(AppFonts.boldTypeface);
		epin.setTypeface(AppFonts.regularTypeface);
		artist.setTextColor(ThemeColors.dimWhite);
		autodownsub.setTextColor(ThemeColors.dimWhite);
		title
				.setText(episodeState.podcast.title);
		artist
				.setText(episodeState.podcast.author);
		// Defaults when no row exists for the link: keep value 1 and auto-download off; the daily
		// refresh box keeps its layout state.
		int limit = 1;
		boolean autodownsub0 = false;
		Cursor checkin = null;
		try {
			checkin = PodcastDatabase.rawQuery("SELECT AUTO, KEEP, ALWAYSREFRESH FROM SUBPODCASTOPTIONS WHERE LINK = ?",
					new String[] { String.valueOf(episodeState.url) });
			// A saved row fills the fields from columns 0 AUTO, 1 KEEP and 2 ALWAYSREFRESH, with
			// flags above 0 counting as checked. It also sets loadFailed on the holder's activity
			// when one is set.
			if (checkin.moveToFirst()) {
				if (episodeState.activity != null)
					episodeState.activity.loadFailed = true;
				epin.setText(checkin.getString(1));
				autodownsub0 = checkin.getInt(0) > 0;
				autodown.setChecked(autodownsub0);
				alwaysautodown
						.setChecked(checkin.getInt(2) > 0);
			} else {
				epin.setText(limit + "");
				autodown.setChecked(autodownsub0);
			}
		} catch (Exception exc) {

		} finally {
			// The cursor is closed whether the query succeeded, found nothing or threw.
			if (checkin != null)
				checkin.close();
		}
		try {
			// Appending "" turns a null artwork link into the text "null" instead of throwing.
			final String lnk = episodeState.podcast.artworkUrl
					+ "";
			album.setTag(lnk);
			playbackHelper.loadImage(
					lnk, album, rowHeight, 1);

		} catch (Exception exception) {

		}
		confirmDialog2.setPositiveButton(R.string.save,
				new SaveOptionsListener(this, confirmDialog2));
		confirmDialog2.setContent(subscriptionlayout);
		confirmDialog2.show();
		confirmDialog2.setNegativeButton(R.string.cancel,
				new CancelOptionsListener(this, confirmDialog2));
		confirmDialog2.setContent(subscriptionlayout);
		confirmDialog2.show();
	}
}
