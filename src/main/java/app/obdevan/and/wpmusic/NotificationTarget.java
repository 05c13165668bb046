package app.obdevan.and.wpmusic;

// Type of PlaybackService's unused "target" field; no code sets or reads it.
final class NotificationTarget {
}
