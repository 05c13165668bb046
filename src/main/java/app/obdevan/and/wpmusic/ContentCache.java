package app.obdevan.and.wpmusic;

/**
 * The rows of the home panorama's "new" list.
 */
final class ContentCache extends DataCache {
}
