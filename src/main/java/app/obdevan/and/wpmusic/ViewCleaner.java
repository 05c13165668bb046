package app.obdevan.and.wpmusic;

/** The helpers of MediaUtils under the name some screens use. */
public class ViewCleaner extends MediaUtils {
}
