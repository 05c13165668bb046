package app.obdevan.and.wpmusic;

/**
 * Usage tracker field of MainHome; nothing is tracked.
 */
final class Tracker {
}
