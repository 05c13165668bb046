package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.AbsListView;

/**
 * Pages the tracks list on scroll. artistsHasMore marks a request in flight, and genresOffset
 * holds the item count last seen.
 */
final class TracksScrollListener implements AbsListView.OnScrollListener
{
	TracksScrollListener (FMA_Higligths these) 
	{
		activity=these;
	}

	final FMA_Higligths activity;

	@Override
	public void onScroll(AbsListView view, int fvi, int vic, int tic)
	{
		// the requested page has arrived once the item count grows
		if (activity.artistsHasMore && tic>activity.genresOffset)
		{
			activity.artistsHasMore= false;
			activity.genresOffset=tic;

		}
		// near the end of the list: request the next page
		if (!activity.artistsHasMore && (tic-vic)<=(fvi+5))
		{
			// artistsPage is pre-incremented per request, so paging stops when it reaches
			// curatorsPage from the last result.
			if (activity.artistsPage<activity.curatorsPage)
			{

				activity.loadingBar.addView(new ProgL(activity.getApplicationContext()));
				activity.loadingBar.setVisibility(View.VISIBLE);
				activity.curatorsLoading=false;
				new TracksPageTask(activity).execute(++activity.artistsPage);
				activity.artistsHasMore=true;
			}
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState){}
}
