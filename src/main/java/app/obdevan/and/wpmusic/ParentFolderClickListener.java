/*
 * Moves the file browser up one folder unless only one path segment remains; exceptions are
 * swallowed.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

final class ParentFolderClickListener implements View.OnClickListener
{
	ParentFolderClickListener(FileBrowser these)
	{
		browser=these;
	}
	
	final FileBrowser browser;
	
	@Override
	public final void onClick(View v)
	{
		try
		{
			if (browser.pathSegments.length!=1)
			{
				browser.goUp();
			}
		}
		catch(Exception e)
		{
			
		}
	}
}
