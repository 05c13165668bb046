package app.obdevan.and.wpmusic;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONException;

/**
 * Fetches one page of tracks off the UI thread and appends it to the tracks adapter.
 */
final class TracksPageTask extends AsyncTask<Integer, Integer, PagedResult> 
	{
	TracksPageTask(FMA_Higligths these) 
	{
		activity=these;
	}

	final FMA_Higligths activity;

	@Override
	protected PagedResult doInBackground(Integer... offsets)
	{
		try
		{
			return activity.api.getTracksPage(offsets[0]);
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// On any failure null goes to onPostExecute, where the null result throws inside the try,
		// the adapter stays unchanged and the request no longer counts as in flight.
		return null;
	}
             
    @Override
    protected void onPostExecute(PagedResult result)
    {
    	// Set before the shared check, so even a failed fetch counts as finished.
    	activity.curatorsLoading=true; 
    	try
		{
    		activity.curatorsPage = result.getPageCount();  
    		activity.artistsAdapter.appendJSONArray(result.getItems());
           
        }
    	catch(JSONException e){}
    	// A failed fetch brings no rows: the page is no longer in flight, and the next scroll near
    	// the end asks for it again.
    	catch(Exception e){activity.artistsHasMore=false; activity.artistsPage--;}
		try
		{               
			if (    activity.curatorsLoading
			&&activity.featuredLoaded
			&&activity.artistsLoading)
			{
				activity.loadingBar.removeAllViews();
				activity.loadingBar.setVisibility(View.GONE);
			}
		}
		catch(Exception e){}
    }
}
