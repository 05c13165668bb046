package app.obdevan.and.wpmusic;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;

import java.io.File;

/** Registers the media-library stand-in for authority "media" and fills it from stubs/media/library.tsv. */
public final class MediaLibrary {
	public static MediaProvider install() throws Exception {
		final MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class, "media");
		provider.load(new File("stubs/media/library.tsv"));
		return provider;
	}
}
