/*
 * Outcome of one feed refresh: a new-episodes flag plus the counts passed on to the notification.
 */
package app.obdevan.and.wpmusic;

final class RefreshResult {
    boolean hasNewEpisodes;
    public int newEpisodes;
    public int totalEpisodes;
    final PodcastService service;
    
    RefreshResult(PodcastService pService) {
        service = pService;
    }
}
