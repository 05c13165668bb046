package app.obdevan.and.wpmusic;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * Class that handles the LOADING & CHANGING of the WP7 App Fonts
 */
public final class  AppFonts {
    
	/** Themed Typefaces **/
    public static Typeface regularTypeface; 	// Regular typeface
    public static Typeface boldTypeface; 	// Bold typeface
    public static Typeface headerTypeface;  // Header -title- typeface
    
    private static boolean forceReload = false;
    public static boolean loaded = false;
    
    /**
	 * A method that loads any available fonts / typeface on SD-Card or the default fonts if none
	 */
	public static void loadFonts(Context context){
		
		// Runs once per process while loaded stays true.
		if(!loaded){
		
			loaded = true;
			
			// With "fonts_check" off, only the bundled asset fonts are used.
			boolean fontsCheck = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("fonts_check", false);
			if(fontsCheck){
				File fontDir; // Custom fonts live in <EXT_STORAGE>/data/zplayer/fonts, or in the cache directory without external storage
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					fontDir = new File(Environment.getExternalStorageDirectory(), "/data/zplayer/fonts");
				else
					fontDir = context.getCacheDir();
				
				if(!fontDir.exists()) fontDir.mkdirs();
				String fontFile = fontDir+"/RP.ttf";
				String boldFontFile = fontDir+"/BP.ttf";
				String headerFontFile = fontDir+"/HP.ttf";
				try{
					try{
						// forceReload is false on a first load, so each font is read from its
						// file. A failing file falls back to the asset of the same name.
						if((regularTypeface==null)||(!forceReload))
							regularTypeface = Typeface.createFromFile(fontFile);
					}catch(Exception ex){
						regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/RP.ttf");
					}
					try{
						if((boldTypeface==null)||(!forceReload))
							boldTypeface = Typeface.createFromFile(boldFontFile);
					}catch(Exception ex){
						boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/BP.ttf");
					}
					try{
						if((headerTypeface==null)||(!forceReload))
							headerTypeface = Typeface.createFromFile(headerFontFile);
					}catch(Exception ex){
						headerTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/HP.ttf");
					}
					
				}catch(Exception ex){
					loadDefaultFonts(context.getAssets()); // Load default assets as a fall back
				}
				// Makes the next loadDefaultFonts replace the custom typefaces instead of keeping
				// them.
				forceReload = true;
			}else{
				loadDefaultFonts(context.getAssets());
			}
			FontManager.share();
		}
	}
	
	private static void loadDefaultFonts(AssetManager assets){
		
		// Without forceReload only missing typefaces are loaded, so fonts already set stay.
		if((boldTypeface==null)||(forceReload))
			boldTypeface = Typeface.createFromAsset(assets, "fonts/BP.ttf");
		if((regularTypeface==null)||(forceReload))
			regularTypeface = Typeface.createFromAsset(assets, "fonts/RP.ttf");
		if((headerTypeface==null)||(forceReload))
			headerTypeface = Typeface.createFromAsset(assets, "fonts/HP.ttf");
		
		forceReload = false;	
	}
}
