/*
 * Hook that ArtLoader calls before looking for art beyond MediaStore.
 */
package app.obdevan.and.wpmusic;

public interface ArtPreparer {
    public void prepare();
}
