package app.obdevan.and.wpmusic;

/** The type of PodcastLinkSelected.podcastLoader, a field that nothing sets or reads. */
final class PodcastLoader {
}
