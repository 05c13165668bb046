/*
 * A plain data holder for one episode: its text fields, its publication time as a number, and
 * whether it is audio, explicit or has no preview.
 */
package app.obdevan.and.wpmusic;

/** One episode of a podcast feed, as parsed by EpisodeParseTask and stored in PODCASTEPISODES. */
final class EpisodeItem {
    String title, author, url, pubDate, duration, summary, info, fancyText, infoHtml;
    long pubDateTime;
    boolean isAudio, explicit, noPreview;
}
