/*
 * Pairs a PodcastURLSelected activity with a podcast and its URL; both public fields start as
 * null.
 */
package app.obdevan.and.wpmusic;

final class PodcastHolder {
	final PodcastURLSelected activity;
    public PodcastInfo podcast;
    public String url;

    private PodcastHolder(PodcastURLSelected activity) {
		this.activity = activity;

    }

    PodcastHolder(PodcastURLSelected activity, byte unused) {
		this(activity);
    }
}
