/*
 * Base screen that adds the grid's image size and a ProgL progress field for its subclasses.
 */
package app.obdevan.and.wpmusic;

/** A screen that shows web images in a grid through ImageLoader: their size and its progress bar. */
class ImageGridActivity extends MediaActivity {
	int imageSize;
	ProgL progress;
}
