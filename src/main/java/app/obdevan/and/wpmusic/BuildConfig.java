package app.obdevan.and.wpmusic;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
