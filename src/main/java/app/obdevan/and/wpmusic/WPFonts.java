/*
 * Holds shared typefaces loaded from font files in the app's assets as static fields. setFonts
 * must run before the fields are read, since they stay null until then.
 */
package app.obdevan.and.wpmusic;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public final class WPFonts {
	public static final String lightPath = "fonts/Hattori_Hanzo.otf";
	public static final String mediumPath = "fonts/VegurMEDIUM.otf";
	public static final String boldPath = "fonts/latobold.otf";
	public static final String regularPath = "fonts/latoregular.otf";
	public static final String hairlinePath = "fonts/latolight.otf";

	public static Typeface light;
	public static Typeface medium;
	public static Typeface bold;
	public static Typeface regular;
	public static Typeface hairline;
	
/**
 * Each typeface is created only while its field is null, so repeated calls reuse the earlier
 * instances.
 */
public static void setFonts (AssetManager manager){
	if (light==null)	{light = Typeface.createFromAsset(manager, lightPath);}
	if (bold==null)		{bold = Typeface.createFromAsset(manager, boldPath);}
	if (medium==null)	{medium = Typeface.createFromAsset(manager, mediumPath);}
	if (regular==null)	{regular = Typeface.createFromAsset(manager, regularPath);}
	if (hairline==null)	{hairline = Typeface.createFromAsset(manager, hairlinePath);}
	
}

}
