/*
 * Handles a second tap on the page that is already selected. Indices 0, 1 and 2 smoothly scroll
 * the all, music and movies lists back to their first row; any other index is ignored.
 */
package app.obdevan.and.wpmusic;

import com.taltelio.android.wp7ui.widget.ReselectListener;

final class VideoBrowserScrollListener implements ReselectListener {
    final VideoBrowser browser;

    VideoBrowserScrollListener(VideoBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onReselect(int v) {
        switch (v) {
            case 0: {
                browser.pageAllList.smoothScrollToPosition(0);
                break;
            }
            case 1: {
                browser.pageMusicList.smoothScrollToPosition(0);
                break;
            }
            case 2: {
                browser.pageMoviesList.smoothScrollToPosition(0);
                break;
            }
        }
    }
}
