package app.obdevan.and.wpmusic;

/**
 * Marker interface without any methods.
 * */
public interface MarkerInterface {}
