package app.obdevan.and.wpmusic;

/**
 * One artist image found on last.fm: the image file's url and the page it links to.
 */
final class ImageResult {
	final String url, href;

	ImageResult(String url, String href) {
		this.url = url;
		this.href = href;
	}
}
