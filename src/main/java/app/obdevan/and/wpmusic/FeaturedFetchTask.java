/*
 * Fetches the featured-albums XML with jsoup in the background and passes its album elements to
 * the curators adapter. featuredLoaded is set even when the fetch fails. The shared loading bar is
 * hidden only when curatorsLoading and artistsLoading are also true, so whichever of the three
 * loads finishes last clears it.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;
import android.view.View;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

final class FeaturedFetchTask extends AsyncTask<Void, Integer, Elements>
{
	FeaturedFetchTask(FMA_Higligths these) 
	{
		activity=these;
	}

	final FMA_Higligths activity;

	@Override
	protected Elements doInBackground(Void... s)
	{
		try
		{
			Document document = Jsoup.connect("http://player-host.example/zplayer/fmafeatured.xml").get();
			return document.select("album");
		}
		catch(Exception e)
		{

		}
		return null; 
	}

	@Override
	protected void onPostExecute(Elements result) 
	{     
		activity.featuredLoaded=true;
		if (result!=null)
		{
			try
			{
				activity.curatorsAdapter.setResults(result);
			}
			catch(Exception e)
			{
			}
		}            
		try
		{                
			if  (activity.curatorsLoading
					&&activity.featuredLoaded
					&&activity.artistsLoading)
			{
				activity.loadingBar.removeAllViews();
				activity.loadingBar.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{

		}
	}
}
