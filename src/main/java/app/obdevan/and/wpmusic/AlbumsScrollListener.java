package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.AbsListView;

/**
 * Pages the albums list on scroll. pivotSnapEnabled marks a request in flight, and selectedTab
 * holds the item count last seen.
 */
final class AlbumsScrollListener implements AbsListView.OnScrollListener
{
	AlbumsScrollListener (FMA_Higligths these)
	{
		activity=these;
	}

	final FMA_Higligths activity;

	@Override
	public void onScroll(AbsListView view, int fvi, int vic, int tic)
	{
		// the requested page has arrived once the item count grows
		if (activity.pivotSnapEnabled && tic>activity.selectedTab)
		{
			activity.pivotSnapEnabled= false;
			activity.selectedTab=tic;

		}
		// near the end of the list: request the next page
		if (!activity.pivotSnapEnabled && (tic-vic)<=(fvi+5))
		{
			// genresPageToLoad is pre-incremented per request, so paging stops when it reaches
			// genresPageCount from the last result.
			if (activity.genresPageToLoad<activity.genresPageCount)
			{

				activity.loadingBar.addView(new ProgL(activity.getApplicationContext()));
				activity.loadingBar.setVisibility(View.VISIBLE);
				activity.artistsLoading=false;
				new AlbumsPageTask(activity).execute(++activity.genresPageToLoad);
				activity.pivotSnapEnabled=true;
			}
		}
	}


	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
