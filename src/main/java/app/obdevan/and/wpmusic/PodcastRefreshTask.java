/*
 * Refreshes one podcast feed and is run by the service's executor. Constructing a task records its
 * creation time and, when the service notifies on refresh, posts a notification naming the
 * podcast. run() refreshes the feed unless its stored episode row already carries the service's
 * current refreshQd value, and reports any new episodes. The task that finds every other task
 * completed removes episodes and metadata of podcasts no longer in SUBPODCAST, starts downloads,
 * then stops the service.
 */
package app.obdevan.and.wpmusic;

import android.app.Notification;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.Log;

final class PodcastRefreshTask
    implements Comparable, Runnable {
    
    final PodcastService service;
    private final long timestamp;
    private String title;
    private String link;
    private String feedName;
    
    @Override
    public final int compareTo(Object aTask) {
        PodcastRefreshTask other = (PodcastRefreshTask)aTask;
        return timestamp < other.timestamp ? 1 : -1;
    } 
    
    public PodcastRefreshTask(PodcastService pService, String pTitle, String pLink, String pFeedName) {
        service = pService;
        // elapsedRealtime counts from boot, so the ordering is not affected by changes to the wall
        // clock.
        timestamp = SystemClock.elapsedRealtime();
        title = pTitle;
        link = pLink;
        feedName = pFeedName;
        if(service.notifyOnRefresh) {
            Notification.Builder builder = new Notification.Builder(service.getApplicationContext());
            builder.setTicker(service.getString(R.string.refreshing_podcasts));
            builder.setContentText(title);
            builder.setContentTitle(service.getString(R.string.refreshing_podcasts));
            builder.setSmallIcon(R.drawable.zpp);
            builder.setAutoCancel(true);
            builder.setOngoing(false);
            builder.setOnlyAlertOnce(true);
            Notification note = builder.build();
            // The fixed id 2 makes each new task replace the previous refresh notification instead
            // of adding another one.
            service.notificationManager.notify(2, note);
        }
    }

    @Override
    public final void run() {
        try {
            Cursor cr = DatabaseHelper.rawQuery("SELECT QD FROM PODCASTEPISODES WHERE LINK = ? LIMIT 1",
                new String[] { link });
            if(cr.getCount() > 0) {
                cr.moveToFirst();
                int state = cr.getInt(0);
                cr.close();
                // A stored row whose QD already equals refreshQd skips the network refresh. A
                // podcast with no episode rows yet is always refreshed in the else branch.
                if(state != service.refreshQd) {
                    RefreshResult result = PodcastService.refreshPodcast(service, link);
                    if(result.hasNewEpisodes) {
                        PodcastService.notifyNewEpisodes(service, title, link, feedName, 
                        service.getString(R.string.new_episodes_added), result.newEpisodes, result.totalEpisodes);
                    }
                }
            } else {
                cr.close();
                RefreshResult result = PodcastService.refreshPodcast(service, link);
                if(result.hasNewEpisodes) {
                    PodcastService.notifyNewEpisodes(service, title, link, feedName, 
                    service.getString(R.string.new_episodes_added), result.newEpisodes, result.totalEpisodes);
                }
            }
            
            // The last queued refresh cleans up and starts the downloads.
            if(service.executor.getCompletedTaskCount() == (service.executor.getTaskCount() - 1)) {
                // getTaskCount includes this still-running task, so completed == total - 1 means
                // every other submitted task has finished. Example: with 5 tasks and 4 completed,
                // this branch runs. ThreadPoolExecutor documents both counts as approximate.
                Log.i("PodcastService", "ENDED PODCAST EPISODE REFRESH");
                Log.i("PodcastService", "Cleaning SUBPODCAST");
                try {
                    Cursor cr2 = DatabaseHelper.rawQuery("SELECT NAME FROM SUBPODCAST", (String[])null);
                    StringBuilder sb = new StringBuilder();
                    if(cr2 != null && cr2.getCount() > 0) {
                        // Builds a clause such as NAME NOT IN ('Tech','Bob''s'), doubling single
                        // quotes so names with apostrophes stay inside their SQL literal.
                        sb.append("NAME NOT IN ('");
                        for(int i = 0; i < cr2.getCount(); i++) {
                            cr2.moveToPosition(i);
                            String name = cr2.getString(0);
                            // A null name appends the text null, because StringBuilder writes a
                            // null String as "null".
                            sb.append(name == null ? null : name.replace("'", "''"));
                            if(i < cr2.getCount() - 1)
                                sb.append("','");
                        }
                        sb.append("')");
                    }
                    if(cr2 != null)
                        cr2.close();
                    // The builder stays empty when SUBPODCAST has no rows or the query fails, so
                    // the length check means nothing is deleted in that case.
                    if(sb.toString().length() > 4) {
                        DatabaseHelper.deleteRows("PODCASTEPISODES", sb.toString());
                        DatabaseHelper.deleteRows("PODCASTMETA", sb.toString());
                    }
                } catch ( Exception e ) { }
                Log.i("PodcastService", "Starting Podcast Downloads.");
                try {
                    PodcastService.cleanupAndDownload(service);
                } catch ( OutOfMemoryError e ) {
                } catch( Exception e ) { }
                // The service stops after downloads are started, even when cleanup threw, because
                // each step swallows its own exceptions.
                service.stopSelf();
            }
        } catch ( Exception e ) { }
    }
    
}
