/*
 * Loads the album wall off the main thread by downloading the page at the wall's URL and picking
 * out its img elements. Each usable element becomes an AlbumItem, and the items feed a new
 * AlbumGridAdapter. A progress dialog is shown before the fetch and hidden after it. A failed
 * fetch installs a single-column empty-state grid instead.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

final class AlbumLoadTask extends AsyncTask<Void, Void, Elements>
{
	final AlbumWall albumWall;
	AlbumLoadTask(AlbumWall caller)
	{
		super();
		this.albumWall = caller;
	}
	@Override
	protected Elements doInBackground(Void... arg0)
	{
		try
		{
			// Any network or parse failure returns null, which onPostExecute treats as the empty
			// state. The 10000 ms timeout bounds the wait.
			return Jsoup.connect(this.albumWall.url).timeout(10000).ignoreContentType(true).get().select("img");
		} catch (Exception e)
		{
			return null;
		}
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		this.albumWall.progress.show();
	}
	
	@Override
	protected void onPostExecute(Elements result)
	{
		super.onPostExecute(result);
		this.albumWall.progress.hide();
		if (result != null)
		{
			List<AlbumItem> items = new ArrayList<AlbumItem>();
			for (Element e : result)
			{
				AlbumItem item = new AlbumItem(this.albumWall);
				item.url = e.attr("src");
				try
				{
					item.id = Integer.valueOf(e.attr("idy"));
				} catch (NumberFormatException ex)
				{
					// Images without a numeric idy attribute are skipped, as are images with an
					// empty src.
					continue;
				}
				if (item.url.length() > 0)
				{
					// Asks for a smaller image: a src containing 600x600 is rewritten to its
					// 200x200 variant.
					item.url = item.url.replaceAll("600x600", "200x200"); 
					items.add(item);
				}
			}
			this.albumWall.adapter = 
					new AlbumGridAdapter(this.albumWall, items);
			this.albumWall.albumGrid.setAdapter(this.albumWall.adapter);
			this.albumWall.albumGrid.setOnItemClickListener(this.albumWall.adapter);
			albumWall.title.setText("ALBUMS PLAYING ON ZPLAYER".toUpperCase());
			
		} else
		{
			albumWall.albumGrid.setNumColumns(1);
			albumWall.albumGrid.setAdapter(new EmptyStateAdapter(albumWall));
		}
	}
}
