package app.obdevan.and.wpmusic;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONException;

/**
 * Fetches one page of albums off the UI thread and appends it to the albums adapter.
 */
final class AlbumsPageTask extends AsyncTask<Integer, Integer, PagedResult>
{
	AlbumsPageTask(FMA_Higligths these)
	{
		activity=these;
	}

	final FMA_Higligths activity;

	@Override
	protected PagedResult doInBackground(Integer... offsets)
	{
		try
		{
			return activity.api.getAlbumsPage(offsets[0]);

		}
		catch(Exception e)
		{
			
		}
		return null;
	}

	@Override
	protected void onPostExecute(PagedResult result)
	{
		// Set before the shared check, so even a failed fetch counts as finished.
		activity.artistsLoading=true; 
		try
		{
			activity.genresPageCount = result.getPageCount();
			activity.genresAdapter.appendJSONArray(result.getItems());

		}
		catch(JSONException e)
		{
		
		}
		catch(Exception e)
		{
			// A failed fetch brings no rows: the page is no longer in flight, and the next scroll
			// near the end asks for it again.
			activity.pivotSnapEnabled=false;
			activity.genresPageToLoad--;
		}

		try
		{                
			// The loading bar is removed only when the tracks, featured and albums loads have all
			// finished.
			if (    activity.curatorsLoading
					&&activity.featuredLoaded
					&&activity.artistsLoading)
			{
				activity.loadingBar.removeAllViews();
				activity.loadingBar.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
		
		}
	}
}
