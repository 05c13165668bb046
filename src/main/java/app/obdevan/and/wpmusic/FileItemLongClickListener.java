/*
 * On a long press, shows an options menu for the entry. At the top level, where only one path
 * segment exists, nothing is shown and the press is not consumed. Files offer select or unselect,
 * rename, delete and info, handled by FileOptionsClickListener. Folders offer rename and delete,
 * handled by FolderOptionsClickListener.
 */
package app.obdevan.and.wpmusic;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import app.obdevan.customview.CustomAlertDialog;

final class FileItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	FileItemLongClickListener (FileBrowser these)
	{
		browser=these;
	}
	
	final FileBrowser browser;
	
	public final boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) 
	{
		if (browser.pathSegments.length>1)
		{
			CustomAlertDialog fileselector=null;
			// Below Honeycomb the one-argument constructor is used; newer releases pass an extra
			// byte argument.
			if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
			{
				fileselector = new CustomAlertDialog(browser);
			}
			else
			{
				fileselector = new CustomAlertDialog(browser,(byte) 0);
			}
			fileselector.setTitle(browser.entries.get(position).name);
			if (browser.entries.get(position).isFile)
			{
				fileselector.setItems(new String[]{
				(browser.entries.get(position).selected)
				? browser.getString(R.string.unselect_)
				:browser.getString(R.string.select_),
													
				browser.getString(R.string.rename), 				   
				browser.getString(R.string.delete_),
			   	browser.getString(R.string.info)},
                                
				new FileOptionsClickListener(this, position));
				
			}
			else
			{
				fileselector.setItems(new String[]{
				browser.getString(R.string.rename),
                browser.getString(R.string.delete_)},
				new FolderOptionsClickListener(this,position));
				
			}
			fileselector.show();
			return true;
		}
		return false;
	}
}
