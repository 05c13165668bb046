/*
 * Holds one album's image URL and numeric id for the grid.
 */
package app.obdevan.and.wpmusic;

final class AlbumItem
{
	AlbumItem (AlbumWall caller)
	{
		albumWall = caller;
	}
	int id;
	final AlbumWall albumWall;
	String url;
}
