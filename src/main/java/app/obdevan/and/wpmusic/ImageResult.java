/*
 * An immutable pair holding a thumbnail's address and the address of the full image.
 */
package app.obdevan.and.wpmusic;

/**
 * One artist image found on last.fm: its thumbnail's url and the full image it links to.
 */
final class ImageResult {
	final String url, href;

	ImageResult(String url, String href) {
		this.url = url;
		this.href = href;
	}
}
