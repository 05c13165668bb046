/*
 * Handles a tap on a file browser entry. A folder is pushed onto the browser's path and scroll
 * stacks and opened at the top. A file is routed by the MIME type of its extension: video opens
 * the video player, audio is looked up in the media store and played, and anything else is
 * ignored. An exception while inspecting a file shows a no-viewer toast.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;

final class FileItemClickListener implements AdapterView.OnItemClickListener
{
	FileItemClickListener(FileBrowser these)
	{
		browser=these;
	}
	
	final FileBrowser browser;
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		if (!browser.entries.get(position).isFile)
		{
			// descend into the folder, remembering the scroll position of the current one
			browser.scrollPositions[browser.scrollPositions.length-1]=
						browser.fileList.getFirstVisiblePosition();
			// Both arrays grow by one. Existing entries are copied, and the new folder's path goes
			// last with scroll position 0, so segments [a, b] become [a, b, c].
			String[] b1 = new String[browser.pathSegments.length+1];
			int[] c = new int[browser.pathSegments.length+1];
			for (int z=0; z < b1.length; z++)
			{
				if (z<b1.length-1)
				{
					b1[z] = browser.pathSegments[z];
					c[z]=browser.scrollPositions[z];
				}
				else
				{
					b1[z] = browser.entries.get(position).path;
					c[z]=0;
				} 	 	                		
			}
			browser.pathSegments = b1;
			browser.scrollPositions=c;
			browser.openFolder(browser.pathSegments    
					[browser.pathSegments.length-1],
					browser.scrollPositions  
					[browser.pathSegments.length-1]);
			return;
		}

		File f1;
		try
		{
			f1 = new File(browser.entries.get(position).path);
			// The text after the last dot, lower-cased, is taken as the extension; a name without
			// a dot gives lastIndexOf -1, so the whole name is used.
			String t = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					f1.getName().substring(
							f1.getName().lastIndexOf(".")+1 ).toLowerCase());

			if (t==null || !t.contains("video"))
			{
				if (t!=null && t.contains("audio"))
				{
					String [] projection = new String [1];
					projection[0] =MediaStore.Audio.Media._ID;
					// The media store row is matched on a data path ending in the parent folder
					// name and the file name, with single quotes doubled so the SQL literal stays
					// intact.
					String song= f1.getParentFile().getName()+"/"+f1.getName();
					Cursor cursor = browser.getContentResolver().query(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
							MediaStore.Audio.Media.DATA+
							" LIKE '%"+ song.replaceAll("'", "''")+"'", null, null);
					if (cursor!=null)
					{
						if (cursor.getCount()> 0)
						{
							PlaybackQueue.playCursor(browser.playbackService, cursor);
							browser.startActivity(new Intent(
									browser.getApplicationContext(),PlayerActivity.class));
							cursor.close();
							return;
						}
						cursor.close();
					}
				}
				return;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			WPToast.makeText(browser.getApplicationContext(),
				R.string.no_viewer_for_this_file, Toast.LENGTH_SHORT).show();
			return;
		}
		try
		{
			Intent m = new Intent(browser.getApplicationContext(),VideoPodcastPlayer.class);
			m.putExtra("name","");         
			m.putExtra("url",browser.entries.get(position).path);
			m.putExtra("title",f1.getName()+"");
			browser.startActivity(m);

		}    	
		catch(Exception e) {  }

	}
	
	
	}
