/*
 * Handles the choice made in an album's long-press menu, picking the action by item index: queue
 * the album's tracks, add them to a playlist, search the web for the album, confirm deleting it,
 * or edit its tags. Every branch looks the album up in the media store through the owner's adapter
 * resolver, with albumKey as the argument for ALBUM_KEY=?. The playlist, delete and edit branches
 * only build dialogs. The work is done by the listeners they hand this object and the collected
 * track ids or album key to.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;
import com.taltelio.android.wp7ui.widget.WPDialog;
import app.obdevan.customview.CustomAlertDialog;

final class AlbumMenuListener implements DialogInterface.OnClickListener{
	
		/**
		 * Reached by the listeners this class creates, which get to the adapter, resolver and
		 * activity through it.
		 */
		final LongClickMenuListener owner;
		/**
		 * Selection argument array matched against ALBUM_KEY in every query below.
		 */
		private final String[] albumKey;
		private final PlaybackService playbackService;
		private final String album;
		/**
		 * Read for fullscreen_check, defaulting to true, and passed to each WPDialog built here.
		 */
		private final SharedPreferences preferences;

	AlbumMenuListener(LongClickMenuListener owner, String[] albumKey, PlaybackService playbackService, String album, SharedPreferences preferences){
		this.owner = owner;
		this.albumKey=albumKey;
		this.playbackService = playbackService;
		this.album = album;
		this.preferences= preferences;
	}
	
	/**
	 * which is the index of the tapped menu item; an index outside 0 to 4 does nothing.
	 */
	public final void onClick(DialogInterface dialog, int which) {	
		Cursor c;
		long []list=null;
		// Write index for the id loops of cases 0 and 1; only one case runs per call, so it always
		// starts at zero.
		int i=0;
		Intent intent;
		String album;
		String artist;
		WPDialog wpDialog;
		EditText txt;
		switch(which){
			case 0:
				// Ordered by TRACK so the ids follow the album's track order; getCount sizes the
				// array so each row fills exactly one slot.
				c = owner.adapter.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						 new String[]{MediaStore.Audio.Media._ID},
						 MediaStore.Audio.Media.ALBUM_KEY+"=?", albumKey,
						 MediaStore.Audio.Media.TRACK);
				list=new long[c.getCount()];

				while(c.moveToNext()){
					list[i]=c.getInt(0);
					i++;
				}
				playbackService.enqueue(list, 3);
				WPToast.makeText(owner.adapter.activity.getApplicationContext(), owner.adapter.activity.getString(R.string.added_to_now_playing), Toast.LENGTH_SHORT).show();
				c.close();
				break;
			case 1:
				c = owner.adapter.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						 new String[]{MediaStore.Audio.Media._ID},
						 MediaStore.Audio.Media.ALBUM_KEY+"=?", albumKey,
						 MediaStore.Audio.Media.TRACK);
				list=new long[c.getCount()];
				while(c.moveToNext()){
					list[i]=c.getInt(0);
					i++;
				}
				c.close();
				// Playlists are listed by name. Slot 0 of names is reserved for the new-playlist
				// entry, so playlist row k lands at names[k+1]: with 2 playlists the dialog shows
				// 3 items.
				Cursor mCursor=owner.adapter.resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
						 new String[]{MediaStore.Audio.Playlists.NAME},
						 null,
						 null,
						 MediaStore.Audio.Playlists.NAME);
				String []names=new String[mCursor.getCount()+1];
				names[0]=owner.adapter.activity.getString(R.string.new_playlist);
				
				for(int k=0;k<mCursor.getCount(); k++){
					mCursor.moveToPosition(k);
					names[k+1]=mCursor.getString(0);
				}
				mCursor.close();
				
				CustomAlertDialog alert;
				// Devices before Honeycomb use the one-argument constructor, later ones the (byte)
				// 0 variant.
				if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
					alert = new CustomAlertDialog(owner.adapter.activity);
				}else{
					alert = new CustomAlertDialog(owner.adapter.activity, (byte) 0);
				}
				// this.album is needed because the local album declared above shadows the field.
				alert.setTitle(owner.adapter.activity.getString(R.string.add_to_playlist)+": "+this.album);
				// The picker receives the already collected ids, which is why the track cursor
				// could be closed first.
				alert.setItems(names, new PlaylistPickListener2(this, list));
				alert.show();
				break;
			case 2:
				// The query text is the artist, a space, then the album, taken from the Albums
				// table; if no row matches, the intent starts with no query extra.
				intent = new Intent("android.intent.action.WEB_SEARCH");
				c = owner.adapter.resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
						 new String[]{MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST},
						 MediaStore.Audio.Albums.ALBUM_KEY+"=?",
						 albumKey, null);
				if (c.moveToFirst()) intent.putExtra("query", c.getString(1)+" "+c.getString(0));
				c.close();
				owner.adapter.activity.startActivity(intent);
				break;
			case 3:
				c = owner.adapter.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						 new String[]{MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE},
						 MediaStore.Audio.Media.ALBUM_KEY+"=?", albumKey,
						 MediaStore.Audio.Media.TRACK);
				// The dialog is only built when the album has at least one track; otherwise
				// nothing is shown and the cursor is just closed.
				if (c.moveToFirst()){
					wpDialog = new WPDialog(owner.adapter.activity, preferences.getBoolean("fullscreen_check", true));			    		
					wpDialog.setTitle(owner.adapter.activity.getString(R.string._delete_album).toUpperCase()+"?");
					wpDialog.setCancelable(true);
					StringBuilder sb = new StringBuilder();
					sb.append("<b>"+c.getString(0)+"</b>");
					sb.append("<br>");
					sb.append("<font color=\"grey\">"+c.getString(1)+"</font>");
					sb.append("<br><br>");
					// Album and artist come from the first row. The count shows the number of
					// rows, e.g. TRACKS [12]:, followed by every title in track order.
					sb.append("<font color=\"grey\">"+owner.adapter.activity.getString(R.string.tracks).toUpperCase()+" ["+c.getCount()+"]"+":"+"</font>");
					sb.append("<br>");
					for(int n=0; n<c.getCount(); n++){
						c.moveToPosition(n);
						sb.append("<font color=\"grey\">"+"<b>"+c.getString(2)+"</b>"+"</font>");
						sb.append("<br>");
					}
					
					// The message is built as HTML and rendered with Html.fromHtml, giving the
					// bold and grey styling.
					wpDialog.setMessage(Html.fromHtml(sb.toString()));
					// Deletion itself is left to DeleteAlbumListener with the same album key.
					wpDialog.setPositiveButton(owner.adapter.activity.getString(R.string.OK), new DeleteAlbumListener(this, albumKey));
					wpDialog.setNegativeButton(owner.adapter.activity.getString(R.string.cancel), new CancelAlbumListener(this));
					wpDialog.show();
				}
				c.close();
				break;
			case 4:
				wpDialog = new WPDialog(owner.adapter.activity, preferences.getBoolean("fullscreen_check", true));
				wpDialog.setTitle(owner.adapter.activity.getString(R.string.editomatic));
				wpDialog.setCancelable(true);
				// The edit form is inflated from edit_album_layout and fills the whole dialog.
				View view = owner.adapter.activity.getLayoutInflater().inflate(R.layout.edit_album_layout, null);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				view.setLayoutParams(params);
				// These stay null when the Albums query finds no row, leaving the fields and hints
				// empty.
				album=null;
				artist=null;
				String year = null;
				c = owner.adapter.resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
						 new String[]{MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.FIRST_YEAR},
						 MediaStore.Audio.Albums.ALBUM_KEY+"=?", albumKey,
						 null);
		    	if (c.moveToFirst()){
		    		album = c.getString(0);
		    		artist = c.getString(1);
		    		year = c.getString(2);
		    	}
		    	c.close();
		 
		    	TextView headerTxt = (TextView)view.findViewById(R.id.al_hd);
				headerTxt.setTypeface(AppFonts.boldTypeface);

				headerTxt.setText(view.getContext().getString(R.string.album).toUpperCase());
				headerTxt = (TextView)view.findViewById(R.id.art_hd);
				headerTxt.setText(view.getContext().getString(R.string.artist).toUpperCase());
				headerTxt.setTypeface(AppFonts.boldTypeface);
				
				headerTxt = (TextView)view.findViewById(R.id.al_yr);
				
				headerTxt.setText(view.getContext().getString(R.string.year).toUpperCase());
				headerTxt.setTypeface(AppFonts.boldTypeface);
				
				// progress_t starts as a small disclaimer line; it and the hidden seek bar are
				// handed to the save listener.
				headerTxt = (TextView)view.findViewById(R.id.progress_t);
				headerTxt.setTypeface(AppFonts.regularTypeface);
				headerTxt.setText(R.string.id3_desclaimer);
				headerTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
				
		    	// Indeterminate and hidden while the form is shown.
		    	CustomSeekbar parent = (CustomSeekbar)view.findViewById(R.id.frame);
		    							    	
		    	parent.setIndeterminate(true);
		    	parent.setVisibility(View.GONE);
		    	
		    	txt = (EditText)view.findViewById(R.id.edit_album);
		    	txt.setTypeface(AppFonts.regularTypeface);
				txt.setText(album);
				txt.setHint(album);
				txt.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);

		    	txt = (EditText)view.findViewById(R.id.edit_artist);
		    	txt.setTypeface(AppFonts.regularTypeface);
		    	txt.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
		    	txt.setText(artist);
		    	txt.setHint(artist);
		    	
		    	txt = (EditText)view.findViewById(R.id.edit_year);
		    	txt.setTypeface(AppFonts.regularTypeface);
		    	txt.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
		    	// The year field accepts only numeric input.
		    	txt.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		    	txt.setText((year));
		    	txt.setHint((year));
		    	
		    	wpDialog.setContent(view);
		    	// The save listener gets the same EditText instances, looked up again by id, plus
		    	// the status views, the dialog and the key, so it can read the edited values.
		    	wpDialog.setPositiveButton(owner.adapter.activity.getString(R.string.OK), new EditAlbumSaveListener(this, (EditText)view.findViewById(R.id.edit_artist),
		    																											  (EditText)view.findViewById(R.id.edit_album),
		    																											  (EditText)view.findViewById(R.id.edit_year),
		    																											  parent, 
		    																											  (TextView)view.findViewById(R.id.progress_t),
		    																											  wpDialog, albumKey));
				wpDialog.setNegativeButton(owner.adapter.activity.getString(R.string.cancel), new EditAlbumCancelListener(this));
				wpDialog.show();
				break;
		}
	}
}
