package app.obdevan.and.wpmusic;

/** The free music archive's curators (PluginsHome opens it): FMA_ArtistList's curator grid under this name. */
public class FMA_CuratorList extends FMA_ArtistList {
}
