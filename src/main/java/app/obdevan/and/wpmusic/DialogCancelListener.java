/*
 * Cancel handler for the video delete confirmation; it only dismisses the dialog.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener{
	
	final VideoMenuListener menu;
	
	DialogCancelListener(VideoMenuListener menu){
		this.menu = menu;
    }
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
