/*
 * Counts the file browser's selected entries and lists their names, one per line, as HTML in a
 * confirmation dialog. The confirm button is labelled with the count and wired to
 * ConfirmDeleteListener; the cancel button is wired to CancelDeleteListener.
 */
package app.obdevan.and.wpmusic;

import android.text.Html;
import android.view.View;

final class DeleteClickListener implements View.OnClickListener
{
	DeleteClickListener(FileBrowser these)
	{
		browser = these;
	}
	
	final FileBrowser browser;
	
	@Override
	public final void onClick(View v)
	{
		int selection=0;
		StringBuilder builder = new StringBuilder();
		for (FileEntry f:browser.entries)
		{
			if (f.selected)
			{
				selection++;
				builder.append(f.name+"<br>");
			}
		}
		// The bottom bar stays visible only while at least one entry is selected.
		browser.bottomBar.setVisibility(selection>0 ? View.VISIBLE :View.GONE);
		final com.taltelio.android.wp7ui.widget.WPDialog dash = new com.taltelio.android.wp7ui.widget.WPDialog(browser,browser.fullscreenEnabled);    
		dash.setCancelable(true);
		dash.setCanceledOnTouchOutside(true);
		dash.setTitle(browser.getString(R.string.permanently_delete_file).toUpperCase());
		dash.setMessage(Html.fromHtml(builder.toString()));
		dash.setPositiveButton(browser.getString(R.string._delete)+" "+selection,
			new ConfirmDeleteListener(this,dash));
		dash.setNegativeButton(R.string.cancel,new CancelDeleteListener(this,dash));
		dash.show();
	}
}
